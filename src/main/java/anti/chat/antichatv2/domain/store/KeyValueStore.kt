package anti.chat.antichatv2.domain.store

interface KeyValueStore<Key, Value> {

    /**
     * An absent key returns null.
     */
    suspend fun get(key: Key): Value?

    suspend fun put(key: Key, value: Value)

}
