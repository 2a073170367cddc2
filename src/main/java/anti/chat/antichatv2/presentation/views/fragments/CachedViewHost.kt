/*
 * Marker interface that adds no members of its own beyond PurchaseMarker.
 */
package anti.chat.antichatv2.presentation.views.fragments

interface CachedViewHost : PurchaseMarker {

}
