/*
 * Holds one shared Gson instance, created when the object is first accessed.
 */
package anti.chat.antichatv2.data.provider

import com.google.gson.Gson

object GsonHolder {
	val gson: Gson = Gson()
}
