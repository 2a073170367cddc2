/*
 * Declares a nullable, read-write search filter that implementers keep.
 */
package anti.chat.antichatv2.presentation.viewmodel

interface DialogListProvider {
    var searchFilter: String?
}
