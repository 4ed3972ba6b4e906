/*
 * Holds the multi-step form as Compose state and moves between steps 0 to 4, checking pipe length
 * when leaving step 1. On submit it builds a CalcRequest, sets Loading, and replaces that with
 * Result or Error once the repository returns. The UI changes form, step, uiState and pipeLenError
 * only through these methods.
 */
package by.elrorel.calculator.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.elrorel.calculator.data.model.CalcRequest
import by.elrorel.calculator.data.repository.CalcRepository
import by.elrorel.calculator.data.repository.CalcResult
import kotlinx.coroutines.launch

class CalculatorViewModel : ViewModel() {

    private val repo = CalcRepository()

    var form by mutableStateOf(FormState())
        private set

    var step by mutableStateOf(0) // 0-4
        private set

    var uiState by mutableStateOf<UiState>(UiState.Form)
        private set

    // Сообщения об ошибках полей
    var pipeLenError by mutableStateOf<String?>(null)
        private set

    fun updateForm(update: (FormState) -> FormState) {
        form = update(form)
    }

    fun nextStep() {
        // Only step 1 is gated; an invalid length leaves the step unchanged and sets pipeLenError.
        if (step == 1 && !validatePipeLen()) return
        if (step < 4) step++
    }

    fun prevStep() { if (step > 0) step-- }

    private fun validatePipeLen(): Boolean {
        val v = form.pipeLen.toDoubleOrNull()
        // Blank or non-numeric text and zero or negative values all fail, for example "0" or
        // "abc".
        return if (v == null || v <= 0) {
            pipeLenError = "Укажите длину трубопровода"
            false
        } else { pipeLenError = null; true }
    }

    fun submit() {
        if (!validatePipeLen()) { step = 1; return }

        val req = CalcRequest(
            app = form.app.apiValue,
            pipeLen = form.pipeLen.toDouble(),
            diam = form.diam,
            // Для кровли изоляция не нужна
            noIns = if (form.app == AppType.ROOF) true else form.noIns,
            insTh = form.insTh,
            insLa = form.insLa,
            tIn = form.tIn,
            tOut = form.tOut,
            volt = form.volt,
            brk = form.brk
        )

        // Set before launching so the UI leaves the form while the request runs.
        uiState = UiState.Loading
        viewModelScope.launch {
            uiState = when (val r = repo.calculate(req)) {
                is CalcResult.Success -> UiState.Result(r.data)
                is CalcResult.ApiError -> UiState.Error(r.message)
                is CalcResult.NetworkError -> UiState.Error(r.message)
            }
        }
    }

    fun resetToForm() {
        step = 0
        uiState = UiState.Form
    }
}
