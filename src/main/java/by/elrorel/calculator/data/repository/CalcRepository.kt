/*
 * Turns one calculation call into a CalcResult. A 2xx body with ok set is Success, any other reply
 * is ApiError carrying the server's error text when available, and exceptions thrown during the
 * call become NetworkError.
 */
package by.elrorel.calculator.data.repository

import by.elrorel.calculator.data.model.CalcRequest
import by.elrorel.calculator.data.model.CalcResponse
import by.elrorel.calculator.data.network.RetrofitClient
import com.google.gson.Gson
import java.io.IOException

class CalcRepository {

    suspend fun calculate(request: CalcRequest): CalcResult {
        return try {
            val response = RetrofitClient.api.calculate(request)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.ok) {
                    CalcResult.Success(body)
                } else {
                    CalcResult.ApiError(body?.error ?: "Неизвестная ошибка сервера")
                }
            } else {
                // Пытаемся достать сообщение об ошибке из тела ответа
                val errBody = response.errorBody()?.string()
                // An error body is also read as CalcResponse; malformed or empty text gives null,
                // so the status-code message is used.
                val errorMsg = try {
                    Gson().fromJson(errBody, CalcResponse::class.java)?.error
                } catch (_: Exception) { null }
                CalcResult.ApiError(errorMsg ?: "Ошибка запроса (${response.code()})")
            }
        } catch (e: IOException) {
            // IOException, which covers timeouts and lost connections, is matched before the
            // generic catch so it gets the fixed message.
            CalcResult.NetworkError("Нет соединения с сервером. Проверьте интернет и попробуйте снова.")
        } catch (e: Exception) {
            CalcResult.NetworkError("Не удалось выполнить расчёт: ${e.message}")
        }
    }
}
