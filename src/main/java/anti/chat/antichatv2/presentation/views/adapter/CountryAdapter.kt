/*
 * Shows each CountryEntity as a row with its name and its code, formatted through the
 * COUNTRY_CODE_PLACEHOLDER string. getView reuses a recycled row when one is given and finds its
 * views through the ViewHolder kept in the row's tag.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import anti.chat.antichatv2.domain.entity.CountryEntity
import fm.chatty.R

class CountryAdapter(context: Context, private val countryList: List<CountryEntity>) : ArrayAdapter<CountryEntity>(context,  R.layout.adapter_country_list, countryList) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowView: View
        val holder: ViewHolder
        // A new row gets its holder stored as the tag; a recycled row must have been made here,
        // because its tag is cast back to ViewHolder.
        if(convertView == null) {
            val itemLayout = R.layout.adapter_country_list
            val inflaterService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            rowView = inflaterService.inflate(itemLayout, parent, false)
            holder = ViewHolder(rowView)
            rowView.tag = holder
        } else {
            rowView = convertView
            holder = rowView.tag as ViewHolder
        }
        holder.countryCodeView.text = context.getString(R.string.COUNTRY_CODE_PLACEHOLDER, countryList[position].code)
        holder.countryNameView.text = countryList[position].name
        return rowView
    }

    private class ViewHolder(view: View){
        val countryCodeView : TextView = view.findViewById(R.id.tvCountryCode)
        val countryNameView : TextView = view.findViewById(R.id.tvCountryName)
    }
}
