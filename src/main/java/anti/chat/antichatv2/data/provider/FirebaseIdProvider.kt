/*
 * Returns the FirebaseInstanceId singleton on each get and keeps no reference of its own.
 */
package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.flow.Supplier
import com.google.firebase.iid.FirebaseInstanceId

class FirebaseIdProvider : Supplier<FirebaseInstanceId> {

    override fun get() = getFirebaseInstance()

    fun getFirebaseInstance(): FirebaseInstanceId = FirebaseInstanceId.getInstance()
}
