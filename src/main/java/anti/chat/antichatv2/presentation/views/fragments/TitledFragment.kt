/*
 * Contract for fragments that supply a String through observeState().
 */
package anti.chat.antichatv2.presentation.views.fragments

interface TitledFragment : PurchaseMarker {
    fun observeState(): String
}
