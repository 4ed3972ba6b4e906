/*
 * Assembles, once per process, the Retrofit service used by the repository. It reads the base URL
 * from a system property, uses an OkHttp client that logs full bodies with 15-second connect and
 * read timeouts, and converts JSON with Gson.
 */
package by.elrorel.calculator.data.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    // -Dcalc.baseUrl points the app at another server, such as the stand-in in stubs/.
    private val BASE_URL = System.getProperty("calc.baseUrl", "https://www.calc-service.example/")

    private val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }

    private val client = OkHttpClient.Builder()
        .addInterceptor(logging)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Retrofit rejects a base URL without a trailing slash.
     */
    val api: ProTraceApi = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ProTraceApi::class.java)
}
