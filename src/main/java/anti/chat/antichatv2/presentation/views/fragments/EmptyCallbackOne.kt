/*
 * A no-op callback object; invoking it does nothing.
 */
package anti.chat.antichatv2.presentation.views.fragments

internal object EmptyCallbackOne : () -> Unit {

    override fun invoke() {
        // do nothing
    }
}
