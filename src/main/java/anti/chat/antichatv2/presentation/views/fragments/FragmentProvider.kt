/*
 * Lets an implementer return the BaseFragment2 that acts as the parent navigation fragment.
 */
package anti.chat.antichatv2.presentation.views.fragments

interface FragmentProvider {
    fun getParentNavigationFragment(): BaseFragment2
}
