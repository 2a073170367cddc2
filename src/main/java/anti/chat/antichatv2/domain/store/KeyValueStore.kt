package anti.chat.antichatv2.domain.store

interface KeyValueStore<Key, Value> {

    /**
     * No missing-key result is declared, so each implementation decides what an absent key
     * returns.
     */
    suspend fun get(key: Key): Value

    suspend fun put(key: Key, value: Value)

}
