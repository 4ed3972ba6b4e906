package by.elrorel.calculator.ui

import by.elrorel.calculator.data.model.CalcResponse

/**
 * What the screen shows: the wizard while Form, Loading or Error, the result screen for Result.
 */
sealed interface UiState {
    data object Form : UiState
    data object Loading : UiState
    data class Result(val data: CalcResponse) : UiState
    data class Error(val message: String) : UiState
}
