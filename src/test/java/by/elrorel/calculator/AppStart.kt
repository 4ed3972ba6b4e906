package by.elrorel.calculator

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The app's start on this machine, where Robolectric is the Android host (no phone, no emulator).
 * Not a test: surefire runs it only when named, `mvn test -Dtest=AppStart -Dsteps="…"`.
 * It launches MainActivity through the launcher entry, does the steps separated by ";" (a text taps
 * that control, "Label=value" picks that option in the dropdown labelled Label or types the value
 * into that field), and prints the texts on the screen after each step.
 */
@RunWith(AndroidJUnit4::class)
class AppStart {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        launchApp()
        show("start")
        System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            val parts = step.split('=', limit = 2)
            when {
                parts.size == 2 -> enter(parts[0].trim(), parts[1].trim())
                step == "Рассчитать" -> rule.calculate()
                else -> rule.tap(step)
            }
            show(step)
        }
    }

    private fun enter(field: String, value: String) {
        val node = rule.onNode(hasText(field)).fetchSemanticsNode()
        // A dropdown's field is read-only; an editable one takes the typed text.
        if (node.config.getOrNull(SemanticsProperties.IsEditable) == true) rule.type(field, value)
        else rule.pick(field, value)
    }

    private fun show(step: String) {
        println("── $step")
        // A tapped link opens its page in another app: show where it leads.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            ?.let { println("   → ${it.action} ${it.dataString}") }
        rule.onAllNodes(SemanticsMatcher("any") { true }).fetchSemanticsNodes().forEach { node ->
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
            // ● marks the chosen option card or a ticked checkbox.
            val mark = if (node.config.getOrNull(SemanticsProperties.Selected) == true ||
                node.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On) "● " else ""
            if (texts.isNotEmpty()) println("   $mark" + texts.joinToString(" | "))
        }
    }
}
