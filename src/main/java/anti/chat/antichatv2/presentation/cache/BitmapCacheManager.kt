/*
 * Hands out one in-memory Bitmap store per key class, all held by a single shared manager, and
 * empties those stores on a fixed interval. provide builds the manager on its first call and
 * returns that same object afterwards. createLoader looks up the store registered for a class and
 * creates a map-backed one when none exists. The init block starts a coroutine on GlobalScope that
 * waits sessionTimeout ms, clears each registered store, and then repeats for as long as the
 * process runs.
 */
package anti.chat.antichatv2.presentation.cache

import android.graphics.Bitmap
import anti.chat.antichatv2.data.cache.ClearableCache
import anti.chat.antichatv2.domain.auth.BitmapLoaderProvider
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.store.KeyValueStore
import anti.chat.antichatv2.presentation.application.logging.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps simple [ClearableCache] object for [Bitmap] data.
 * Clears cache every [AppSettings.sessionTimeout]
 */
class BitmapCacheManager private constructor(buildConfigReader: AppSettings) : BitmapLoaderProvider {

    /**
     * Only one instance of [BitmapCacheManager] allowed
     */
    companion object {
        /**
         * Only the AppSettings passed to the first provide call is used; later calls ignore their
         * argument.
         */
        private var instance: BitmapLoaderProvider? = null

        /**
         * Provide an instance of [BitmapCacheManager]
         */
        fun provide(buildConfigReader: AppSettings): BitmapLoaderProvider {
            val cacheManager = instance
            if (cacheManager != null) {
                return cacheManager
            }

            val newManager = BitmapCacheManager(buildConfigReader)
            instance = newManager

            return newManager
        }
    }

    /**
     * Maps each key class to its store; a concurrent map lets the clearing coroutine iterate over
     * it while callers add entries.
     */
    private val cache = ConcurrentHashMap<Class<*>, ClearableCache<*, Bitmap>>()

    init {
        GlobalScope.launch {
            val repeatInterval = buildConfigReader.sessionTimeout

            Logger.debug("Bitmap cache clearing is initialized. Repeat interval: [$repeatInterval] ms")
            // The first clear runs one full interval after start, not at startup; with a 60000 ms
            // timeout, clears happen at 60 s, 120 s, and so on.
            delay(repeatInterval)
            while (true) {
                cache.values.forEach { it.clear() }

                Logger.debug("Clearing Bitmap cache")
                delay(repeatInterval)
            }
        }
    }

    /**
     * Creates empty [ClearableCache] or returns existing one for given class
     */
    override fun <ClassType : Any> createLoader(classType: Class<ClassType>): KeyValueStore<ClassType, Bitmap> {
        return getOrCreateCache(classType)
    }

    private fun <T : Any> getOrCreateCache(classType: Class<T>): ClearableCache<T, Bitmap> {
        // The store found under classType was created for that same class, so the unchecked cast
        // matches its type.
        val classCache = cache[classType] as? ClearableCache<T, Bitmap>
        if (classCache != null) {
            return classCache
        }

        val newClassCache = createCache<T>()
        cache[classType] = newClassCache

        return newClassCache
    }

    /**
     * Every store is really typed over Any and cast to T, so keys of any type land in the same
     * backing map.
     */
    private fun <T : Any> createCache(): ClearableCache<T, Bitmap> =
        MapBitmapCache(ConcurrentHashMap()) as ClearableCache<T, Bitmap>

    /**
     * In-memory cache backed by the map of [ClearableCache]
     */
    private class MapBitmapCache(map: MutableMap<Any, Bitmap>) : ClearableCache<Any, Bitmap>(map) {

        // Returns null on a miss, including right after a periodic clear.
        override suspend fun get(key: Any): Bitmap? {
            return map[key]
        }

        override suspend fun put(key: Any, value: Bitmap) {
            map[key] = value
        }
    }
}
