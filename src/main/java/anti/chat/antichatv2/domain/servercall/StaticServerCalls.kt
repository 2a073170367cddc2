/*
 * Downloads a sticker file by name as a raw ResponseBody; Retrofit percent-encodes the name into
 * the path.
 */
package anti.chat.antichatv2.domain.servercall

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

import okhttp3.ResponseBody

interface StaticServerCalls {
    @GET("stickers/{stickerName}")
    fun getStickerImage(@Path("stickerName") stickerName: String): Call<ResponseBody>
}
