package by.elrorel.calculator

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider

/** Starts the app as a launcher does: the intent comes from the manifest's MAIN/LAUNCHER entry. */
fun launchApp(): ActivityScenario<MainActivity> {
    val ctx = ApplicationProvider.getApplicationContext<Context>()
    return ActivityScenario.launch(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!)
}

/** Taps the control showing [text], scrolling it into Robolectric's small screen first. */
fun ComposeTestRule.tap(text: String) {
    onNodeWithText(text).performScrollTo().performClick()
    waitForIdle()
}

/** Replaces the text of the field labelled [field]. */
fun ComposeTestRule.type(field: String, text: String) {
    onNodeWithText(field).performScrollTo().performTextReplacement(text)
}

/** Opens the dropdown labelled [field] and picks [option] in its menu. */
fun ComposeTestRule.pick(field: String, option: String) {
    tap(field)
    onNode(hasText(option) and hasAnyAncestor(isPopup())).performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

/** Taps "Рассчитать" and waits until the answer has arrived and the button no longer counts. */
fun ComposeTestRule.calculate() {
    tap("Рассчитать")
    waitUntil(15_000) { onAllNodes(hasText("Считаем…")).fetchSemanticsNodes().isEmpty() }
}
