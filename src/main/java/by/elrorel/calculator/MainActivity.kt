/*
 * Runs the calculator UI in one activity. Inside the app theme and a full-size surface, it gets
 * the view model and picks a screen from its uiState: a Result state shows the result screen, and
 * any other state shows the input wizard. The result screen's back action calls resetToForm to
 * return to the form.
 */
package by.elrorel.calculator

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import by.elrorel.calculator.ui.CalculatorViewModel
import by.elrorel.calculator.ui.UiState
import by.elrorel.calculator.ui.screens.CalculatorWizard
import by.elrorel.calculator.ui.screens.ResultScreen
import by.elrorel.calculator.ui.theme.ProTraceCalculatorTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ProTraceCalculatorTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    // viewModel() returns the same instance across recompositions and
                    // configuration changes, so the wizard's progress survives rotation.
                    val vm: CalculatorViewModel = viewModel()
                    when (val state = vm.uiState) {
                        is UiState.Result -> ResultScreen(state.data, onBack = vm::resetToForm)
                        else -> CalculatorWizard(vm)
                    }
                }
            }
        }
    }
}
