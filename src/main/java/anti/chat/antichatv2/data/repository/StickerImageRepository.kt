/*
 * Supplies sticker bitmaps to BaseImageRepository, trying the copy bundled in the app's assets
 * first and the remote static server second. Both paths key on the trimmed sticker id. Each path
 * catches its own errors and returns null, so loadBitmap returns null only when neither source
 * yields a decodable image.
 */
package anti.chat.antichatv2.data.repository

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import anti.chat.antichatv2.domain.auth.BitmapLoaderProvider
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.domain.servercall.StaticServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import okhttp3.ResponseBody
import java.io.IOException

class StickerImageRepository(
    cacheManager: BitmapLoaderProvider,
    stickerInternalImageStorage: ImageRepository<StickerEntity>,
    private val resources: Resources,
    private val buildConfigReader: AppSettings,
    private val staticServerCallsProvider: SuspendFetcher<StaticServerCalls>,
    private val serverCallsExecutor: SuspendServerCalls
) : BaseImageRepository<StickerEntity>(
    cacheManager.createLoader(
        StickerEntity::class.java), stickerInternalImageStorage) {

    override suspend fun loadBitmap(imageInfo: StickerEntity): Bitmap? {

        val fromAssets = loadBitmapFromAssets(imageInfo, buildConfigReader)

        // The remote call runs only when the asset read gave null, whether from a missing file, a
        // read error or an undecodable image.
        return fromAssets ?: getStickerFromUrl(imageInfo, staticServerCallsProvider)

    }

    private fun getStickerName(imageInfo: StickerEntity): String {
        // Trimming keeps stray spaces in stored ids out of both the asset file name and the server
        // request.
        return imageInfo.id.trim()
    }

    private suspend fun getStickerFromUrl(imageInfo: StickerEntity, staticServerCallsProvider: SuspendFetcher<StaticServerCalls>): Bitmap? {

        var stickerName: String = getStickerName(imageInfo)

        var sticker: Bitmap? = null

        // A fresh call builder is fetched for each download. getStickerImage only builds the
        // request, and serverCallsExecutor sends it.
        val serverCallBuilder = staticServerCallsProvider.fetch()

        val statement = serverCallBuilder.getStickerImage(stickerName)

        val fetchResult = serverCallsExecutor.execute(statement)

        if (fetchResult.success) {

            try {

                // A response of another type throws ClassCastException here, which the catch below
                // logs like a decode failure. use closes the body even when decoding throws, and
                // decodeStream returns null for data it cannot read.
                val downloadedSticker: ResponseBody? = fetchResult.response as ResponseBody?

                sticker = downloadedSticker?.use { BitmapFactory.decodeStream(it.byteStream()) }

            } catch (e: Exception) {

                Timber.e("Unable to decode sticker [$stickerName] file stream. Error: [" + e.message + "]")

            }

        } else {
            Timber.d("Unable to fetch sticker [$stickerName] from remote static server")
        }

        return sticker

    }

    private fun loadBitmapFromAssets(imageInfo: StickerEntity, settings: AppSettings): Bitmap? {

        var result: Bitmap? = null

        val stickerName: String = getStickerName(imageInfo)

        var footerId: String = settings.footerText

        // The footerText setting is the file suffix, added only when the id does not already end
        // with it, ignoring case. With suffix S, id smile becomes smileS, while smileS stays as
        // is.
        val stickerFileName: String = if (stickerName.endsWith(footerId, true)) stickerName else stickerName + footerId

        // The headerTitle setting names the asset folder that holds the stickers.
        var stickerAssetPath: String = settings.headerTitle

        try {

            // AssetManager.open throws an IOException for a missing file, so the IOException
            // branch below is the usual outcome for a sticker that is not bundled.
            result = resources.assets?.open("$stickerAssetPath/$stickerFileName")?.use { BitmapFactory.decodeStream(it) }

        } catch (ex: Resources.NotFoundException) {

            Timber.e("Sticker with id [$stickerName] not found in assets")

        } catch (ex: IOException) {

            ex.printStackTrace()

            Timber.e("IOException reading [$stickerName] from assets")

        } catch (ex: Exception) {

            ex.printStackTrace()

            Timber.e("Error getting bitmap of sticker with id [$stickerName]")

        }

        return result

    }

}
