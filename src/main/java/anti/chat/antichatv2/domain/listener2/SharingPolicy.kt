/*
 * Visibility controls keyed by contact id, by id list or by MessageListener, plus a default
 * visibility and an on/off switch. getVisibilityName and getHiddenList read back a label and an id
 * list for each Visibility.
 */
package anti.chat.antichatv2.domain.listener2

import anti.chat.antichatv2.domain.listener.MessageListener

interface SharingPolicy {
    fun setDefaultVisibility(visibility: Visibility)
    fun setVisibilityFor(contactId: String, visibility: Visibility)
    fun setListVisibility(contactIds: List<String>, visibility: Visibility)
    fun setEnabled(enabled: Boolean)

    fun addContactVisibility(contact: MessageListener, visibility: Visibility)
    fun setContactVisibility(contact: MessageListener, visibility: Visibility)

    fun addListVisibility(contacts: List<String>, visibility: Visibility)
    fun getVisibilityName(visibility: Visibility): String
    fun getHiddenList(visibility: Visibility): List<String>
}
