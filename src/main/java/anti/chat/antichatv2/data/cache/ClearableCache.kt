package anti.chat.antichatv2.data.cache

import anti.chat.antichatv2.domain.store.KeyValueStore

/**
 * A [KeyValueStore] kept in [map] that can be emptied at once with [clear].
 */
abstract class ClearableCache<K, V>(protected val map: MutableMap<K, V>) : KeyValueStore<K, V> {

    fun clear() {
        map.clear()
    }
}
