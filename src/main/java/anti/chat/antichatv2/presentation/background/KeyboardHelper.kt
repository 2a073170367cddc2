/*
 * Shows and hides the soft keyboard through the system InputMethodManager, from a stateless
 * singleton. requestKeyboardFocus focuses a view, asks for the keyboard and moves an EditText
 * cursor to the end. hideKeyboard closes the keyboard for an activity's window. Both log any
 * exception instead of throwing it.
 */
package anti.chat.antichatv2.presentation.background

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import anti.chat.antichatv2.presentation.application.logging.Logger

object KeyboardHelper {
    /** The helper itself, for callers that reach it as KeyboardHelper.instance. */
    val instance: KeyboardHelper get() = this

    /**
     * Request keyboard input focus on [view]
     * @param view the View requesting focus
     * @param context the context
     */
    fun requestKeyboardFocus(view: View, context: Context) {
        try {
            // The keyboard is requested only if the view actually takes focus; otherwise nothing
            // happens.
            if (view.requestFocus()) {
                Logger.debug("Requesting keyboard focus for view id [${view.id}]")
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // showSoftInput returns false when the request is not honoured, and the forced
                // toggle is then used as a fallback.
                if (!imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                }

                if (view is EditText) {
                    // Places the cursor after the last character, so text of length 5 gets
                    // selection 5.
                    view.text?.run { view.setSelection(this.length) }
                }
            }

        } catch (e: Exception) {
            Logger.error("Unable to set focus on elements view id [${view.id}]. Error: ${e.message}")
        }
    }

    /**
     * Hide the keyboard on [activity]
     * @param activity the Activity
     */
    @Suppress("DEPRECATION")
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) {
            Logger.debug("Unable to hide keyboard, activity is null")
            return
        }
        try {
            Logger.debug("Hiding keyboard for activity [${activity.javaClass.simpleName}]")
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                (activity.currentFocus ?: View(activity)).windowToken, 0
            )
        } catch (e: Exception) {
            Logger.error("Unable to hide keyboard on activity [${activity.javaClass.simpleName}]")
            e.printStackTrace()
        }
    }
}
