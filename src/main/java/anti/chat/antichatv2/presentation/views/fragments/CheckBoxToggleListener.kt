/*
 * Inverts the given checkbox's checked state on each click; a null box makes clicks do nothing.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.view.View
import android.widget.CheckBox

internal class CheckBoxToggleListener(val box: CheckBox?) : View.OnClickListener{
    override fun onClick(v: View?) {
        box?.let {
            box.isChecked = box.isChecked.not()
        }
    }
}
