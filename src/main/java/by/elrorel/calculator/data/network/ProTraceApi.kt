/*
 * Declares one suspending Retrofit POST that sends a CalcRequest as the body and hands back the
 * raw HTTP Response.
 */
package by.elrorel.calculator.data.network

import by.elrorel.calculator.data.model.CalcRequest
import by.elrorel.calculator.data.model.CalcResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ProTraceApi {
    @POST("calculator/api_calc.php")
    suspend fun calculate(@Body request: CalcRequest): Response<CalcResponse>
}
