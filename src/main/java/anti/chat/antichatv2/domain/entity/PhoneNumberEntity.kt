/*
 * Single-field Gson model carrying a phone string under the "phone" key; it is non-null at
 * construction, and equality, hash and toString rest on that string alone.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PhoneNumberEntity(@field:SerializedName("phone") @field:Expose val phone: String) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is PhoneNumberEntity) false else phone == other.phone
    }

    override fun hashCode(): Int {
        return phone.hashCode()
    }

    override fun toString(): String {
        return "PhoneNumberEntity(phone=$phone)"
    }

}
