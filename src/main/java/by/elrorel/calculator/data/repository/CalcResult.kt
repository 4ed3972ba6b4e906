/*
 * Three outcomes of a calculation request: the parsed response, a server-reported message, or a
 * transport failure message.
 */
package by.elrorel.calculator.data.repository

import by.elrorel.calculator.data.model.CalcResponse

sealed class CalcResult {
    data class Success(val data: CalcResponse) : CalcResult()
    data class ApiError(val message: String) : CalcResult()
    data class NetworkError(val message: String) : CalcResult()
}
