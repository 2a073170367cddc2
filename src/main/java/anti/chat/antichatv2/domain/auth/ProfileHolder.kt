/*
 * Exposes the account's connection state as LiveData and accepts listeners for result events.
 */
package anti.chat.antichatv2.domain.auth

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.data.model.ConnectionState
import anti.chat.antichatv2.domain.listener.ResultListener

interface ProfileHolder {
    fun observeAccount(): LiveData<ConnectionState>
    fun addEventListener(listener: ResultListener)
}
