/*
 * Loads avatar accessory coordinates from a JSON asset into the local coordinates database.
 * importAccessoryCoordinates reads the whole asset named by AppSettings and walks it as avatar
 * name, then accessory name, then numeric fields, building AvatarInfo objects that hold Accessory
 * entries. It then flattens them into AvatarInfoData rows and inserts them through coordinatesDao.
 * initializeAccessoryCoordinatesDatabaseFile runs that import and then initializes
 * AvatarDatabaseLocator again. Exceptions during reading, parsing or saving are logged and
 * reported as false instead of propagating.
 */
package anti.chat.antichatv2.presentation.database

import android.content.Context
import anti.chat.antichatv2.data.model.AvatarInfoData
import anti.chat.antichatv2.data.model.RotationData
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AvatarCoordinates.AccessoryProperties
import anti.chat.antichatv2.domain.entity.AvatarCoordinates.Accessory
import anti.chat.antichatv2.domain.entity.AvatarCoordinates.Rotation
import anti.chat.antichatv2.domain.entity.AvatarCoordinates.AvatarInfo
import anti.chat.antichatv2.presentation.connection.AvatarDatabaseLocator
import timber.log.Timber
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Date

class DatabaseImporter {

    suspend fun initializeAccessoryCoordinatesDatabaseFile(context: Context, buildConfigReader: AppSettings) {
        Timber.i("Initializing accessory coordinates database")
        importAccessoryCoordinates(context, buildConfigReader)
        // Runs whatever the import returned, so the locator is initialized even when the import
        // failed.
        AvatarDatabaseLocator.initialize(context)
    }

    suspend fun importAccessoryCoordinates(context: Context, buildConfigReader: AppSettings): Boolean {
        try {
            val fileName = buildConfigReader.accessoryCoordinatesFileName
            Timber.i("Reading accessories coordinates from JSON file [$fileName]")
            val inputStream: InputStream = context.assets.open(fileName)
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val charset = Charset.defaultCharset()
            val json = String(buffer, charset)
            Timber.i("Reading accessories coordinates from JSON file [$fileName] finished")
            val jsonObject = JSONObject(json)
            // Expected shape: {"avatarA": {"hat":
            // {"x":1,"y":2,"w":3,"h":4,"z":0,"r":{"x":0.5,"y":0.5,"r":90}}}}, with avatar names at
            // the top level and accessory names one level down.
            val avatarNames = jsonObject.keys()
            val coordinates = mutableListOf<AvatarInfo>()
            Timber.i("Mapping JSON file to avatar coordinates info objects")
            while (avatarNames.hasNext()) {
                val avatarName = avatarNames.next()
                val accessories: MutableList<Accessory> = mutableListOf()
                val map = jsonObject.getJSONObject(avatarName)
                val accessoryNames = map.keys()
                val avatar = jsonObject.get(avatarName) as JSONObject
                while (accessoryNames.hasNext()) {
                    val accessoryName = accessoryNames.next()
                    val accessory = avatar.get(accessoryName) as JSONObject
                    // An absent key makes JSONObject.get throw, which aborts the whole import
                    // through the outer catch; only a present but non-numeric value falls back to
                    // 0.0.
                    val x = readOptionalDouble(accessory,"x") ?: 0.0
                    val y = readOptionalDouble(accessory,"y") ?: 0.0
                    val w = readOptionalDouble(accessory,"w") ?: 0.0
                    val h = readOptionalDouble(accessory,"h") ?: 0.0
                    val z = readOptionalDouble(accessory,"z") ?: 0.0
                    var rotation: Rotation? = null
                    // An "r" value that is not an object is logged, and the accessory is kept with
                    // a null rotation.
                    if (accessory.has("r")) {
                        var rotationJson:JSONObject?=null
                        try {
                            rotationJson = accessory.get("r") as JSONObject
                        } catch (ccException:ClassCastException) {
                            Timber.e("'r' param in coordinates is not JSONObject in [{$avatarName: {$accessoryName: { r }}]")
                        }
                        rotationJson?.let { rotationJson ->
                            val rotationX = readOptionalDouble(rotationJson,"x") ?: 0.0
                            val rotationY = readOptionalDouble(rotationJson,"y") ?: 0.0
                            val rotationDegrees = readOptionalDouble(rotationJson, "r") ?: 0.0
                            // Rotation takes degrees first, then x and y, so the example above
                            // gives Rotation(90.0, 0.5, 0.5).
                            rotation = Rotation(rotationDegrees, rotationX, rotationY)
                        }
                    }
                    accessories.add(Accessory(accessoryName, AccessoryProperties(x, y, w, h, z, rotation)))
                }
                coordinates.add(AvatarInfo(avatarName, accessories))
            }
            Timber.i("Mapping JSON file to avatar coordinates info objects completed")

            // The locator is initialized before the database is requested; a null database ends
            // the import with false and saves nothing.
            AvatarDatabaseLocator.initialize(context)
            val database = AvatarDatabaseLocator.createCoordinatesDatabase(context)
            if (database == null) {
                Timber.e("Unable save mapped avatar accessory coordinates to local database because database was not yet initialized")
                return false
            }
            val avatarCoordinates = mutableListOf<AvatarInfoData>()
            Timber.i("Mapping avatar coordinates info objects to database entities")
            // Flattens the tree into one row per avatar and accessory pair, so two avatars with
            // three accessories each give six AvatarInfoData rows.
            coordinates.forEach { entry ->
                entry.accessoryList.forEach { accessoryCoordinates ->
                    val bounds = accessoryCoordinates.accessoryProperties
                    avatarCoordinates.add(
                        AvatarInfoData(
                            entry.name,
                            accessoryCoordinates.name,
                            bounds.x,
                            bounds.y,
                            bounds.w,
                            bounds.h,
                            bounds.z,
                            bounds.r?.let {
                                // A null rotation stays null in the row.
                                RotationData(it.r, it.x, it.y)
                            }
                        )
                    )
                }
            }
            Timber.i("Mapping avatar coordinates info objects to database entities completed")
            Timber.i("Saving avatar coordinates info objects to database")
            // All rows go in through one insertAll call after every accessory has been parsed, so
            // a parse failure saves nothing.
            database.coordinatesDao().insertAll(avatarCoordinates)
            Timber.i("Saving avatar coordinates info objects to database completed")
            return true
        } catch (ex: IOException) {
            Timber.e("JSON parse ended with IOException ${ex.message} [${Date()}]")
            ex.printStackTrace()
            return false
        } catch (ex: Exception) {
            // Any other exception is logged here and also returns false. This covers a
            // JSONException from malformed JSON or a missing key, and a ClassCastException from an
            // avatar or accessory that is not an object.
            Timber.e("JSON parse ended with error ${ex.message} [${Date()}]")
            ex.printStackTrace()
            return false
        }
    }

    /**
     * Returns the value as a Double when org.json parsed it as a Double or an Int; anything else,
     * such as a string, JSONObject.NULL or a Long, is logged and gives null.
     */
    private fun readOptionalDouble(obj: JSONObject, key:String): Double? {
        val floatObj: Any? = obj.get(key)
        return if (floatObj != null) {
            if (floatObj is Double) {
                floatObj
            } else if (floatObj is Int) {
                floatObj.toDouble()
            } else {
                Timber.e("Accessory [$key] in [$obj] is not a number. Value: [$floatObj]")
                null
            }
        } else null
    }
}
