/*
 * Builds an avatar bitmap from asset images in three stages. First, a base image is loaded and
 * padded vertically. Next, accessory images are layered onto it, placed by coordinates and z order
 * read from a coordinates database keyed by avatar number. Finally, the result is scaled and
 * centered on a square canvas or on a background loaded from a raw resource. The quality level
 * chooses the asset subfolder and a multiplier of 1, 2 or 3 that is applied to every stored
 * coordinate. The finished bitmap goes to the BaseImageRepository, which is built with a loader
 * that the bitmap-loader provider creates for AvatarImage.
 */
package anti.chat.antichatv2.data.repository

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import anti.chat.antichatv2.data.database.dao.AvatarCoordinatesDao
import anti.chat.antichatv2.domain.auth.BitmapLoaderProvider
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AccessoryInfo
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.background.ImageTransformer
import anti.chat.antichatv2.presentation.connection.AvatarDatabaseLocator
import timber.log.Timber
import java.io.IOException
import java.util.Comparator
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AvatarBitmapBuilder(
        avatarCache: BitmapLoaderProvider,
        internalImageStorage: ImageRepository<AvatarImage>,
        private val avatarEntityAssetMapper: Converter<AvatarImage, ImageAssetEntity<AvatarImage>>,
        private val avatarEntityAccessoryInfoMapper: Converter<AvatarImage, List<AccessoryInfo>>,
        private val accessoryInfoImageAssetMapper: Converter<AccessoryInfo, ImageAssetEntity<AccessoryInfo>>,
        private val imageProcessor: ImageTransformer,
        private val assetManager: AssetManager,
        private val context: Context,
        private val buildConfigReader: AppSettings) : BaseImageRepository<AvatarImage>(
        avatarCache.createLoader(AvatarImage::class.java), internalImageStorage) {

    /**
     * Returns null when composing fails, when the background cannot be loaded for a blessed
     * avatar, or when scaling fails. Otherwise it returns the canvas bitmap with the avatar drawn
     * in its center.
     */
    override suspend fun loadBitmap(avatar: AvatarImage): Bitmap? {
        Timber.i("Building bitmap for Avatar [$avatar]")
        val resources = context.resources
        // The database is looked up on every call and may be null. In that case every coordinate
        // falls back to 0.0 and each accessory is skipped with a warning.
        val avatarCoordinatesDao = AvatarDatabaseLocator.createCoordinatesDatabase(context)?.coordinatesDao()
        val avatarEntity = avatar.avatar
        val accessories = avatarEntityAccessoryInfoMapper.convert(avatar)
        Timber.i("Avatar has following accessories: [$accessories]")
        // The coordinates are read off the main thread, whichever dispatcher the caller runs on.
        val avatarWithAccessories: Bitmap? = withContext(Dispatchers.IO) { composeAvatarBitmap(avatar, accessories, accessoryInfoImageAssetMapper, avatarCoordinatesDao, resources) }

        var resultBitmap: Bitmap? = null
        if (avatarWithAccessories != null) {
            // A blessed avatar is drawn on the decoded background, which is requested mutable so
            // that a Canvas can draw on it, and the background's size sets the canvas size.
            // Otherwise a blank square is created whose side is the larger dimension: 200x300
            // gives 300x300.
            resultBitmap = if (avatarEntity.blessed) {
                loadBlessedBackground(avatar.quality, true, resources) ?: return null
            } else {
                // The config is non-null here because the composed bitmap takes its config from
                // the base image, and that image is copied to ARGB_8888.
                Bitmap.createBitmap(if (avatarWithAccessories.width > avatarWithAccessories.height) avatarWithAccessories.width else avatarWithAccessories.height,
                                    if (avatarWithAccessories.width > avatarWithAccessories.height) avatarWithAccessories.width else avatarWithAccessories.height,
                                    avatarWithAccessories.config!!)
            }
            val canvas = Canvas(resultBitmap)
            var trimmedAvatarImage = trimTransparentBorder(avatarWithAccessories)
            // Scale so that the diagonal of the avatar fits the canvas width
            val scaleFactor = canvas.width / sqrt((trimmedAvatarImage.height.toDouble().pow(2.0)) + trimmedAvatarImage.width.toDouble().pow(2.0))
            val scaledHeight = trimmedAvatarImage.height * scaleFactor
            val scaledWidth = trimmedAvatarImage.width * scaleFactor
            // The scaled size is truncated to whole pixels, so 359.9 becomes 359.
            trimmedAvatarImage = imageProcessor.scale(trimmedAvatarImage, scaledWidth.toInt(), scaledHeight.toInt())?: return null
            // Centering with the numbers above gives an x offset of (600-360)/2 = 120 and a y
            // offset of (600-480)/2 = 60.
            canvas.drawBitmap(trimmedAvatarImage, (resultBitmap.width - trimmedAvatarImage.width) / 2.0f,
                              (resultBitmap.height - trimmedAvatarImage.height) / 2.0f, null)
        }
        return resultBitmap
    }

    /**
     * Builds a canvas as wide as the base image and adds vertical insets for the avatar's stored
     * latitude and longitude. It then draws the base image shifted down by the top inset and draws
     * the accessories in ascending z order over it.
     */
    private fun composeAvatarBitmap(avatar: AvatarImage,accessories:List<AccessoryInfo>,accessoryAssetMapper: Converter<AccessoryInfo, ImageAssetEntity<AccessoryInfo>>, avatarCoordinatesDao: AvatarCoordinatesDao?, resources: Resources): Bitmap? {
        val baseAvatarImage = loadBaseBitmap(avatar, buildConfigReader) ?: return null
        val key = "a" + avatar.avatar.avatarNumber
        val resolutionMultiplier = when (avatar.quality) {
            QualityLevel.SMALL -> 1
            QualityLevel.MEDIUM -> 2
            QualityLevel.HIGH -> 3
        }
        val latitude = avatarCoordinatesDao?.getLatitude(key) ?: 0.0
        val longitude = avatarCoordinatesDao?.getLongitude(key) ?: 0.0
        // Extra room above and below the base image for accessories reaching outside of it
        val topInset = if (latitude >= 0) 0.0f else (resolutionMultiplier.toDouble() * abs(latitude)).toFloat()
        // Example: longitude 120 at multiplier 3 gives 360. Against a base height of 300, 60 rows
        // are added at the bottom, and the canvas height becomes 300+30+60 = 390.
        val insetRightBottom = if (resolutionMultiplier.toDouble() * abs(longitude) > baseAvatarImage.height) (resolutionMultiplier.toDouble() * abs(longitude)) - baseAvatarImage.height else 0.0
        val composedAvatar = Bitmap.createBitmap(baseAvatarImage.width, (baseAvatarImage.height.toFloat() + topInset + insetRightBottom.toFloat()).roundToInt(), baseAvatarImage.config!!)
        val canvas = Canvas(composedAvatar)
        canvas.drawBitmap(baseAvatarImage,
                          0f,
                          topInset,
                          null)
        // sortedWith is stable, so accessories with equal z keep their converted order. Each
        // accessory gets the same top inset as the base image so that stored y values stay
        // relative to the base.
        accessories.sortedWith(AccessoryScoreComparator(avatarCoordinatesDao, key)).forEach { accessory ->
            drawAccessory(avatar, accessoryAssetMapper.convert(accessory), avatarCoordinatesDao, resources, canvas, 0f, topInset)
        }
        return composedAvatar
    }

    /**
     * The asset path is the prefix taken from the settings' supportEmail value plus a subfolder
     * chosen by the asset's own resolution type, not the avatar's quality. The folder is the root
     * for SMALL, hd for MEDIUM and xhd for HIGH. A missing file name or an IOException yields
     * null.
     */
    private fun loadBaseBitmap(avatar: AvatarImage, buildConfigReader: AppSettings): Bitmap? {
        val avatarAsset = avatarEntityAssetMapper.convert(avatar)
        if (avatarAsset.fileName == null) {
            Timber.e("No resource file for avatar [$avatar]. Makes sure that avatar resource exists in application. Returning null.")
            return null
        }
        val avatarPath = buildConfigReader.supportEmail
        val avatarFilePath: String = when (avatarAsset.imageResolutionType) {
            QualityLevel.SMALL -> avatarPath + "/" + avatarAsset.fileName
            QualityLevel.MEDIUM -> avatarPath + "/hd/" + avatarAsset.fileName
            QualityLevel.HIGH -> avatarPath + "/xhd/" + avatarAsset.fileName
        }
        try {
            val inputStream = assetManager.open(avatarFilePath)
            // The copy makes the bitmap mutable ARGB_8888, and composeAvatarBitmap and loadBitmap
            // rely on this config when they create the bitmaps built from it.
            return inputStream.use { BitmapFactory.decodeStream(it) }.copy(Bitmap.Config.ARGB_8888, true)
        } catch (exception: IOException) {
            exception.printStackTrace()
            Timber.e("Unable to decode stream of asset file [$avatarFilePath] into Bitmap. Error: ${exception.message}")
        }
        return null
    }

    /**
     * Stored coordinates are looked up by avatar key and accessory name. Example at MEDIUM with a
     * top inset of 30: stored x=10, y=20, w=30, h=40 become x=20, y=70, w=60, h=80. With no
     * coordinates found, nothing is drawn and a warning is logged.
     */
    private fun drawAccessory(avatar: AvatarImage, accessory: ImageAssetEntity<AccessoryInfo>, avatarCoordinatesDao: AvatarCoordinatesDao?, resources: Resources, canvas: Canvas, insetLeft: Float, insetTop: Float) {
        Timber.i("Drawing [${accessory.imageEntity}] on canvas")
        val key = "a" + avatar.avatar.avatarNumber
        var accessoryInfoData = avatarCoordinatesDao?.findCoordinates(key, accessory.imageEntity.name)

        val resolutionMultiplier = when (avatar.quality) {
            QualityLevel.SMALL -> 1
            QualityLevel.MEDIUM -> 2
            QualityLevel.HIGH -> 3
        }
        accessoryInfoData = accessoryInfoData?.copy(x = (accessoryInfoData.x * resolutionMultiplier) + insetLeft,
                                                              y = insetTop + (accessoryInfoData.y * resolutionMultiplier),
                                                              width = accessoryInfoData.width * resolutionMultiplier,
                                                              height = accessoryInfoData.height * resolutionMultiplier)

        if (accessoryInfoData != null) {
            val accessoryBitmap = try {
                // The prefix comes from the settings' privacyUrl value, and the subfolder follows
                // the accessory's own resolution type.
                val accessoryPath = buildConfigReader.privacyUrl
                val accessoryAssets = resources.assets
                val fileSpec: String = when (accessory.imageResolutionType) {
                    QualityLevel.SMALL -> accessoryPath + "/" + accessory.fileName
                    QualityLevel.MEDIUM -> accessoryPath + "/hd/" + accessory.fileName
                    QualityLevel.HIGH -> accessoryPath + "/xhd/" + accessory.fileName
                }
                // If the stream decodes to null, accessoryBitmap is null and nothing is drawn. Any
                // exception, for example a missing asset file, is logged and the accessory is
                // skipped.
                val drawable = accessoryAssets?.open(fileSpec)?.use { BitmapFactory.decodeStream(it) }
                if (drawable != null) {
                    imageProcessor.scale(drawable,
                                         accessoryInfoData.width.toInt(),
                                         accessoryInfoData.height.toInt())
                } else {
                    null
                }

            } catch (exception: Exception) {
                exception.printStackTrace()
                Timber.e("Unable to decode [${accessory.imageEntity}] into drawable bitmap. Error: ${exception.message}")
                return
            }
            if (accessoryBitmap != null) {
                val matrix = Matrix()
                // setTranslate followed by preRotate means each point is rotated first and moved
                // second. The rotation pivot is therefore in the accessory bitmap's own pixels.
                matrix.setTranslate(accessoryInfoData.x.toFloat(), accessoryInfoData.y.toFloat())
                accessoryInfoData.rotation?.run {
                    // Inside run, x and y are the rotation's own members. The pivot is scaled by
                    // the multiplier and gets no inset, while the angle in degrees is left
                    // unscaled.
                    matrix.preRotate(degrees.toFloat(), x.toFloat() * resolutionMultiplier.toFloat(), y.toFloat() * resolutionMultiplier.toFloat())
                }
                canvas.drawBitmap(accessoryBitmap, matrix, null)
            }
        } else {
            Timber.w("No accessory coordinates found for [${accessory.imageEntity}]")
        }
    }

    /**
     * The resource name is blessed followed by nothing, x2 or x3 for SMALL, MEDIUM or HIGH, looked
     * up in the package named by the settings. If the identifier is not found, openRawResource
     * throws, and the method logs the error and returns null.
     */
    private fun loadBlessedBackground(quality: QualityLevel, inMutable: Boolean, resources: Resources): Bitmap? {
        var blessedBitmap: Bitmap? = null
        try {
            val qualityMarker = when (quality) {
                QualityLevel.SMALL -> ""
                QualityLevel.MEDIUM -> "x2"
                QualityLevel.HIGH -> "x3"
            }
            val inputStream = resources.openRawResource(resources.getIdentifier("blessed$qualityMarker", "raw", buildConfigReader.packageName))
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inMutable = inMutable
            blessedBitmap = inputStream.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e("Unable to load avatar background [blessed] file. Error: [${e.message}]")
        }
        return blessedBitmap
    }

    // Orders accessories by their stored z coordinate so lower layers are drawn first
    class AccessoryScoreComparator<T>(private val avatarCoordinatesDao: AvatarCoordinatesDao?, private val key: String) : Comparator<T> {
        /**
         * Each comparison runs two coordinate lookups. An accessory with no row, or a null DAO,
         * sorts as z = 0.0, so negative z values are drawn before it.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as AccessoryInfo).run { avatarCoordinatesDao?.findCoordinates(key, name)?.run { z } ?: 0.0 },
                                 (o2 as AccessoryInfo).run { avatarCoordinatesDao?.findCoordinates(key, name)?.run { z } ?: 0.0 })
        }
    }
}
