/*
 * Stamps every outgoing request with the app version as its User-Agent before passing it down the
 * OkHttp chain, using header() so any existing User-Agent value is replaced rather than
 * duplicated.
 */
package anti.chat.antichatv2.domain.servercall.interceptor

import anti.chat.antichatv2.domain.config.AppSettings
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class UserAgentInterceptor(
    private val buildConfigReader: AppSettings
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val initialRequest = chain.request()
        val requestWithUserAgent = initialRequest.newBuilder()
            .header("User-Agent", buildConfigReader.appVersion)
            .build()
        return chain.proceed(requestWithUserAgent)
    }
}
