/*
 * Shows one checkbox per language and toggles the selected flag in the backing mutable list when
 * the user presses it. The listener reacts only while the button is pressed, so setting isChecked
 * during binding does not count as a toggle. A toggle stores a copy of the entity with the flag
 * flipped at its position, passes that copy to the click listener and then refreshes the whole
 * list.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import anti.chat.antichatv2.domain.entity.LanguageSelectionEntity
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener

import timber.log.Timber

import fm.chatty.R

class LanguageSelectionAdapter(private val mLanguageSelectionList: MutableList<LanguageSelectionEntity>, private val onClickListener: ItemClickListener<in LanguageSelectionEntity>) : BaseRecyclerViewAdapter<LanguageSelectionEntity, LanguageSelectionAdapter.LanguageViewHolder>() {

    /**
     * Items are named by their language code.
     */
    override fun getItemName(position: Int): String {
        return mLanguageSelectionList[position].languageEntity.code
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.adapter_checkbox_list, parent, false)
        return LanguageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mLanguageSelectionList.size
    }

    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val checkBox: CheckBox = itemView.findViewById(R.id.cbLanguage)
    }

    override fun onBindViewHolder(languageSelectionViewHolder: LanguageViewHolder, position: Int) {
        val languageSelection = mLanguageSelectionList[position]
        val listener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            try {
                if (buttonView.isPressed) {
                    // The flag is flipped from the entity captured at bind time, not from
                    // isChecked; notifyDataSetChanged then rebinds, so the next toggle reads the
                    // stored copy.
                    val languageSelection1 = languageSelection.copy(isSelected = !languageSelection.isSelected)
                    mLanguageSelectionList[position] = languageSelection1
                    onClickListener.onItemClick(buttonView, position, languageSelection1)
                    notifyDataSetChanged()
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                Timber.e("Unable to process click on checkbox. Error: " + exception.message)
            }
        }
        // The listener is attached before isChecked is set, which leaves the isPressed check as
        // the only guard against the bind being treated as a toggle.
        languageSelectionViewHolder.checkBox.setOnCheckedChangeListener(listener)
        languageSelectionViewHolder.checkBox.text = languageSelection.languageEntity.language
        languageSelectionViewHolder.checkBox.isChecked = languageSelection.isSelected
    }
}
