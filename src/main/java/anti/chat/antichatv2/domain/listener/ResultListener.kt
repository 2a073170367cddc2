package anti.chat.antichatv2.domain.listener

import anti.chat.antichatv2.data.model.ConnectionState

/**
 * A generic result callback interface with a single method
 */
interface ResultListener {
    /**
     * Each call delivers only a ConnectionState, not an arbitrary result value.
     */
    fun onResult(result: ConnectionState?)
}
