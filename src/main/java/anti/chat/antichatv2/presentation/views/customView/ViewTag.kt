/*
 * Marker interface with no members. Implementing it adds no behaviour.
 */
package anti.chat.antichatv2.presentation.views.customView

interface ViewTag
