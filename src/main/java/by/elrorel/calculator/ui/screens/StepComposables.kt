/*
 * Builds the input forms for a five-step calculator wizard, covering application type, pipe,
 * insulation, temperatures and power supply. Every step composable is stateless: it draws the
 * values it is given and reports each change through a callback, so the caller owns all the data
 * and decides what happens next. Each fixed choice goes through DropdownField, which pairs a
 * Double value with a visible label and only ever emits values from its own list. The only local
 * state is whether a dropdown menu is open.
 */
package by.elrorel.calculator.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import by.elrorel.calculator.ui.AppType

/**
 * Text shown under each application card. A constant with no entry here gets an empty description
 * line.
 */
private val appDescriptions = mapOf(
    AppType.INSIDE to "Кабель ELEKTRA 11HTM2-CT — допущен к контакту с питьевой водой. Вводится через сальник, длина = длине трубы.",
    AppType.OUTSIDE to "SRL и SLL под теплоизоляцией, 10–40 Вт/м. Длина кабеля варьируется укладкой витками.",
    AppType.ROOF to "Открытая прокладка под УФ: только SRL-CR и SLL-CR. Теплоизоляция не требуется.",
)

// ─── Step 1: Применение ──────────────────────────────────────────────────────

@Composable
fun StepApplication(selected: AppType, onSelect: (AppType) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // There is one card per AppType constant, in declaration order, so adding a constant adds
        // a card automatically.
        AppType.entries.forEach { opt ->
            val isSelected = opt == selected
            // The whole card is selectable, so a tap anywhere on it reports the choice. Tapping
            // the card that is already selected calls onSelect again with the same value.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(isSelected, onClick = { onSelect(opt) }),
                colors = CardDefaults.cardColors(
                    containerColor = if (isSelected)
                        MaterialTheme.colorScheme.primaryContainer
                    else MaterialTheme.colorScheme.surface
                ),
                border = BorderStroke(
                    1.dp,
                    if (isSelected) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.outlineVariant
                ),
            ) {
                Row(Modifier.padding(14.dp), verticalAlignment = Alignment.Top) {
                    // The radio button repeats the card's callback, so both tap targets behave the
                    // same way.
                    RadioButton(isSelected, onClick = { onSelect(opt) })
                    Spacer(Modifier.width(8.dp))
                    Column(verticalArrangement = Arrangement.Top) {
                        Text(opt.label, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(2.dp))
                        // A missing description falls back to an empty string instead of failing.
                        Text(
                            appDescriptions[opt] ?: "",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }
    }
}

// ─── Step 2: Трубопровод ─────────────────────────────────────────────────────

private val diamOptions = listOf(
    15.0 to "15 мм (½\")",    20.0 to "20 мм (¾\")",
    25.0 to "25 мм (1\")",    32.0 to "32 мм (1¼\")",
    40.0 to "40 мм (1½\")",   50.0 to "50 мм (2\")",
    80.0 to "80 мм (3\")",    100.0 to "100 мм (4\")",
    150.0 to "150 мм (6\")",  200.0 to "200 мм (8\")",
    250.0 to "250 мм (10\")", 300.0 to "300 мм (12\")",
)

/**
 * Pipe length stays as raw text, so partly typed input such as "12," is kept. The caller parses it
 * and passes back an error message. A non-null error shows that message and puts the field into
 * its error state.
 */
@Composable
fun StepPipe(
    pipeLen:  String,
    diam:     Double,
    error:    String?,
    onPipeLenChange: (String) -> Unit,
    onDiamChange:    (Double) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        OutlinedTextField(
            value = pipeLen,
            onValueChange = onPipeLenChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Длина трубы, м") },
            supportingText = { error?.let { Text(it) } },
            isError = error != null,
            singleLine = true,
        )
        // The selected diameter must equal one of the diamOptions keys exactly, for example 32.0.
        // Any other value leaves the field blank.
        DropdownField(
            label    = "Наружный диаметр трубы",
            options  = diamOptions,
            selected = diam,
            onSelect = onDiamChange,
        )
    }
}

// ─── Step 3: Изоляция ────────────────────────────────────────────────────────

private val insThOptions = listOf(
    10.0 to "10 мм",  20.0 to "20 мм", 30.0 to "30 мм",
    40.0 to "40 мм",  50.0 to "50 мм", 75.0 to "75 мм",
    100.0 to "100 мм", 120.0 to "120 мм", 150.0 to "150 мм",
)

/**
 * Keys are conductivity values, and the callback receives the number (e.g. 0.023), not the
 * material name.
 */
private val insLaOptions = listOf(
    0.038 to "Минеральная вата (λ=0,038)",
    0.036 to "Стеклянная вата (λ=0,036)",
    0.023 to "Пористый полиуретан (λ=0,023)",
    0.035 to "Пористая резина (λ=0,035)",
    0.037 to "Пористый полиэтилен (λ=0,037)",
)

@Composable
fun StepInsulation(
    app:      AppType,
    noIns:    Boolean,
    insTh:    Double,
    insLa:    Double,
    onNoInsChange: (Boolean) -> Unit,
    onInsThChange: (Double) -> Unit,
    onInsLaChange: (Double) -> Unit,
) {
    // The ROOF case shows only a note. The noIns, insTh and insLa values the caller holds are left
    // untouched, so they may still hold earlier choices.
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        when {
            app == AppType.ROOF -> {
                Text(
                    "Открытая прокладка под УФ — расчёт теплоизоляции не требуется.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            else -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Ticking the box only reports the new flag. The dropdowns disappear once the
                    // caller passes noIns back as true.
                    Checkbox(checked = noIns, onCheckedChange = onNoInsChange)
                    Spacer(Modifier.width(6.dp))
                    Text("Без теплоизоляции (открытая прокладка)")
                }
                // When the dropdowns are hidden, their thickness and material values stay in the
                // caller's state, unchanged.
                if (!noIns) {
                    DropdownField("Толщина изоляции", insThOptions, insTh, onInsThChange)
                    DropdownField("Материал изоляции", insLaOptions, insLa, onInsLaChange)
                }
            }
        }
    }
}

// ─── Step 4: Температура ─────────────────────────────────────────────────────

private val tInOptions  = listOf(5.0 to "+5 °C (защита от замерзания)", 10.0 to "+10 °C", 15.0 to "+15 °C")
/**
 * All keys are negative. Matching is by exact equality, so -12.0 would show an empty field.
 */
private val tOutOptions = listOf(-10.0 to "−10 °C", -15.0 to "−15 °C", -20.0 to "−20 °C", -25.0 to "−25 °C", -30.0 to "−30 °C")

@Composable
fun StepTemperature(
    tIn:  Double,
    tOut: Double,
    onTInChange:  (Double) -> Unit,
    onTOutChange: (Double) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        // Each dropdown shows and changes one value independently. Nothing here checks that tIn is
        // above tOut.
        DropdownField("Поддерживаемая температура в трубе", tInOptions,  tIn,  onTInChange)
        DropdownField("Мин. температура окружающей среды",  tOutOptions, tOut, onTOutChange)
    }
}

// ─── Step 5: Электросеть ─────────────────────────────────────────────────────

private val voltOptions = listOf(230.0 to "230 В (однофазная)", 400.0 to "400 В (трёхфазная)")
/**
 * Breaker ratings in amperes. Like the voltage, they are passed on unchanged, and any calculation
 * is done by the caller.
 */
private val brkOptions  = listOf(10.0 to "10 А", 16.0 to "16 А", 20.0 to "20 А", 25.0 to "25 А", 32.0 to "32 А")

@Composable
fun StepPower(
    volt: Double,
    brk:  Double,
    onVoltChange: (Double) -> Unit,
    onBrkChange:  (Double) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        DropdownField("Напряжение сети",          voltOptions, volt, onVoltChange)
        DropdownField("Автомат защиты, А (тип C)", brkOptions,  brk,  onBrkChange)
    }
}

// ─── Общий компонент: выпадающий список ─────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropdownField(
    label:    String,
    options:  List<Pair<Double, String>>,
    selected: Double,
    onSelect: (Double) -> Unit,
) {
    // Only the open/closed flag is remembered, once per dropdown instance. It survives
    // recomposition but resets when the field leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    // With diamOptions and selected = 20.0, this yields the 20 мм label. If a value appears twice,
    // the first pair wins, and a value with no match gives an empty string.
    val selectedLabel = options.firstOrNull { it.first == selected }?.second ?: ""
    // Tapping the anchor toggles the menu through this callback.
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // The field is read-only and ignores typing, so its text changes only when the caller
        // passes a new selected value. menuAnchor ties the menu position to this field.
        OutlinedTextField(
            value         = selectedLabel,
            onValueChange = {},
            readOnly      = true,
            label         = { Text(label) },
            trailingIcon  = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier      = Modifier.fillMaxWidth().menuAnchor(),
        )
        // Dismissing the menu only closes it and never calls onSelect.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // A click reports the option's value, then closes the menu. The label updates only
            // after the caller feeds the value back as selected.
            options.forEach { (value, optLabel) ->
                DropdownMenuItem(
                    text    = { Text(optLabel) },
                    onClick = { onSelect(value); expanded = false },
                )
            }
        }
    }
}
