package anti.chat.antichatv2.data.provider

import android.app.Application

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import okhttp3.OkHttpClient

/**
 * Provides a [Picasso] instance.
 *
 * @property application The application instance for context.
 * @property okHttpClient The [OkHttpClient] instance for network requests.
 * @property debugEnabled Debug flag passed to the Picasso builder.
 */
class PicassoProvider(
    private val application: Application,
    private val okHttpClient: OkHttpClient?,
    private val debugEnabled: Boolean
) : anti.chat.antichatv2.domain.flow.Supplier<Picasso> {

    /**
     * Retrieves a configured instance of [Picasso].
     *
     * @return A [Picasso] instance, using the OkHttp downloader when a client is given.
     */
    override fun get(): Picasso {
        // A new Picasso instance is built on every call.
        return createPicasso()
    }

    /**
     * Builds a [Picasso] instance with the provided OkHttp client and debug flag.
     *
     * @return A configured [Picasso] instance.
     */
    fun createPicasso(): Picasso {
        val picassoBuilder = Picasso
            .Builder(application)
            .indicatorsEnabled(debugEnabled)

        // With a null client no downloader is set, leaving Picasso to pick its own default when
        // build runs.
        okHttpClient?.let {
            picassoBuilder.downloader(OkHttp3Downloader(it))
        }
        return picassoBuilder.build()
    }
}
