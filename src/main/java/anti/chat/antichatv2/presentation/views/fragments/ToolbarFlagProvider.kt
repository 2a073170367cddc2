/*
 * Lets an implementer report whether back navigation is currently allowed.
 */
package anti.chat.antichatv2.presentation.views.fragments

interface ToolbarFlagProvider {
    fun canNavigateBack(): Boolean
}
