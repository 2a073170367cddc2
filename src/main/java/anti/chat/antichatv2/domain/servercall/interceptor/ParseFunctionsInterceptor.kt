/*
 * Rewrites outgoing OkHttp requests. Calls whose URL path has a "functions" segment get the app
 * version merged into their JSON body. Each request then gets an X-Parse-Installation-Id header
 * whenever an installation can be fetched. intercept runs appendVersionToBody, which reads the
 * body through readBodyAsString, and then hands the resulting request to addInstallationIdHeader
 * before proceeding.
 */
package anti.chat.antichatv2.domain.servercall.interceptor

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.InstallationEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class ParseFunctionsInterceptor(
    private val buildConfigReader: AppSettings,
    private val installationProvider: SuspendFetcher<InstallationEntity?>
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val body = request.body()
        // Cloud function calls get the app version added to their JSON body
        if (request.url().pathSegments().contains("functions")) {
            val newBody = appendVersionToBody(body)
            // A null result, from a body that is not a JSON object, keeps the original request;
            // otherwise post() also sets the method to POST.
            newBody?.let { request = request.newBuilder().post(it).build() }
        }
        val finalRequest = addInstallationIdHeader(request)
        return chain.proceed(finalRequest)
    }

    private fun appendVersionToBody(body: RequestBody?): RequestBody? =
        try {
            // An empty or null body becomes {"version": ...}, while {"a":1} becomes
            // {"a":1,"version": ...}.
            val jsonParams = readBodyAsString(body)
                .let { if (it.isEmpty()) JSONObject() else JSONObject(it) }
            jsonParams.put("version", buildConfigReader.appVersion)
            RequestBody.create(MediaType.parse("application/json"), jsonParams.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

    private fun addInstallationIdHeader(request: Request): Request =
        request.newBuilder().apply {
            // runBlocking holds the OkHttp thread until the fetch returns; a null installation
            // adds no header.
            runBlocking { installationProvider.fetch() }
                ?.let { addHeader("X-Parse-Installation-Id", it.installationId) }
            method(request.method(), request.body())
        }.build()

    private fun readBodyAsString(body: RequestBody?): String =
        try {
            val buffer = Buffer()
            // A null body writes nothing, so the buffer reads back as an empty string.
            body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
}
