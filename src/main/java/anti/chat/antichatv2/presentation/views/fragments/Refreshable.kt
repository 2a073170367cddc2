/*
 * A contract for screens whose contents can be reloaded on request.
 */
package anti.chat.antichatv2.presentation.views.fragments

interface Refreshable {
    fun refresh()
}
