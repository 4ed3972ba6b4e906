/*
 * Renders a five-step input wizard whose state lives entirely in CalculatorViewModel. The screen
 * reads the step index, the form values, the pipe-length error and the submit state from the view
 * model. Every field edit goes back through vm.updateForm as a copy of the whole form. The top bar
 * holds a clickable title that opens a web page and a progress bar. The body shows a step header,
 * an error card when needed, the animated step content and the navigation buttons. On the last
 * step the forward button becomes a submit button, which is disabled while a calculation is
 * loading.
 */
package by.elrorel.calculator.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import by.elrorel.calculator.ui.CalculatorViewModel
import by.elrorel.calculator.ui.UiState

/**
 * Wizard из 5 шагов:
 *  1) Область применения → 2) Параметры трубопровода →
 *  3) Теплоизоляция → 4) Температурный режим → 5) Электропитание.
 */
private val stepTitles = listOf(
    "Область применения",
    "Параметры трубопровода",
    "Теплоизоляция",
    "Температурный режим",
    "Электропитание",
)

/**
 * Recomposes whenever the observed view model values change. stepTitles[vm.step] assumes the view
 * model keeps step within 0..4. An index outside that range would throw here, even though the when
 * below sends any index above 3 to the power step.
 */
@Composable
fun CalculatorWizard(vm: CalculatorViewModel) {
    val form = vm.form
    val uiState = vm.uiState
    // The context is captured during composition because the clickable lambda is not composable
    // and cannot read LocalContext itself.
    val ctx = LocalContext.current

    Scaffold(
        topBar = {
            Column {
                TopAppBar(
                    title = {
                        Text(
                            "Калькулятор кабеля ProTrace",
                            modifier = Modifier.clickable {
                                ctx.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"))
                                )
                            }
                        )
                    }
                )
                // Progress runs from 0.2 on the first step to 1.0 on the last.
                LinearProgressIndicator(
                    progress = { (vm.step + 1) / stepTitles.size.toFloat() },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    ) { pad ->
        Column(
            modifier = Modifier
                .padding(pad)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // The header counts steps from one, so step index 2 shows "Шаг 3 из 5 ·
            // Теплоизоляция".
            Text(
                "Шаг ${vm.step + 1} из ${stepTitles.size} · ${stepTitles[vm.step]}",
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(16.dp))

            // uiState is a local val, so Kotlin can smart-cast it to read message. The error card
            // and the buttons below also see the same state within one composition.
            if (uiState is UiState.Error) {
                ErrorCard(uiState.message)
                Spacer(Modifier.height(12.dp))
            }

            // The transition is keyed on the step index, so only a step change animates. The
            // lambda reads current rather than vm.step, so outgoing content keeps rendering its
            // own step while it animates out.
            AnimatedContent(targetState = vm.step, label = "step") { current ->
                when (current) {
                    // Each callback gets the new value and passes a copy-transform to updateForm,
                    // so the form is replaced as a whole rather than mutated in place.
                    0 -> StepApplication(form.app) { v -> vm.updateForm { it.copy(app = v) } }
                    // The pipe step is the only one given a validation error to display, taken
                    // from vm.pipeLenError.
                    1 -> StepPipe(
                        pipeLen = form.pipeLen,
                        diam = form.diam,
                        error = vm.pipeLenError,
                        onPipeLenChange = { v -> vm.updateForm { it.copy(pipeLen = v) } },
                        onDiamChange = { v -> vm.updateForm { it.copy(diam = v) } },
                    )
                    // The insulation step also gets form.app, so what it shows can depend on the
                    // application chosen in step 1.
                    2 -> StepInsulation(
                        app = form.app,
                        noIns = form.noIns,
                        insTh = form.insTh,
                        insLa = form.insLa,
                        onNoInsChange = { v -> vm.updateForm { it.copy(noIns = v) } },
                        onInsThChange = { v -> vm.updateForm { it.copy(insTh = v) } },
                        onInsLaChange = { v -> vm.updateForm { it.copy(insLa = v) } },
                    )
                    3 -> StepTemperature(
                        tIn = form.tIn,
                        tOut = form.tOut,
                        onTInChange = { v -> vm.updateForm { it.copy(tIn = v) } },
                        onTOutChange = { v -> vm.updateForm { it.copy(tOut = v) } },
                    )
                    else -> StepPower(
                        volt = form.volt,
                        brk = form.brk,
                        onVoltChange = { v -> vm.updateForm { it.copy(volt = v) } },
                        onBrkChange = { v -> vm.updateForm { it.copy(brk = v) } },
                    )
                }
            }

            Spacer(Modifier.height(24.dp))

            // Top alignment keeps both buttons level when one is taller, for example while the
            // submit button shows its spinner.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // On the first step an empty Spacer fills the left slot. This lets SpaceBetween
                // keep the forward button at the right edge.
                if (vm.step > 0) {
                    OutlinedButton(onClick = { vm.prevStep() }) {
                        Icon(Icons.Default.ChevronLeft, contentDescription = null)
                        Spacer(Modifier.width(4.dp))
                        Text("Назад")
                    }
                } else {
                    Spacer(Modifier)
                }
                // Indexes 0 to 3 get a next button that calls nextStep. Only index 4 gets the
                // submit button.
                if (vm.step < stepTitles.size - 1) {
                    Button(onClick = { vm.nextStep() }) {
                        Text("Далее")
                        Spacer(Modifier.width(4.dp))
                        Icon(Icons.Default.ChevronRight, contentDescription = null)
                    }
                } else {
                    // The button is disabled while the state is Loading, so repeated taps cannot
                    // call submit again before a result arrives. The same check switches the
                    // spinner and the label.
                    Button(
                        onClick = { vm.submit() },
                        enabled = uiState !is UiState.Loading,
                    ) {
                        if (uiState is UiState.Loading) {
                            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                            Spacer(Modifier.width(8.dp))
                        }
                        Text(if (uiState is UiState.Loading) "Считаем…" else "Рассчитать")
                    }
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Error banner drawn in the theme's error container colors. It is internal, so other screens in
 * the module can reuse it.
 */
@Composable
internal fun ErrorCard(message: String) {
    Card(
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.errorContainer
        )
    ) {
        Text(message, modifier = Modifier.padding(12.dp),
            color = MaterialTheme.colorScheme.onErrorContainer)
    }
}
