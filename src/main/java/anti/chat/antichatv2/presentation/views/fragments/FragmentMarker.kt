/*
 * Declares an empty interface with no members, so implementing it only tags a type.
 */
package anti.chat.antichatv2.presentation.views.fragments

interface FragmentMarker
