/*
 * Holds an address book's contacts as a mutable list that Gson maps from the JSON key contacts.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class AddressBookEntity(

  @SerializedName(value = "contacts")
  @Expose
  val contacts: MutableList<AddressBookContact> = ArrayList()
) {
  /**
   * Replaces the generated toString so it prints only the contact count.
   */
  override fun toString() = "Address book. Contacts [${contacts.size}]"
}
