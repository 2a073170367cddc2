/*
 * Shows a list of token purchase offers in a RecyclerView; each row has an optional value label, a
 * coin icon, a type description and a price. mTokenList is the one list used for item count,
 * binding and selection, and updateItems replaces it through the base adapter's diff-driven
 * replaceItems. Selection is kept as an index: setSelectedItem looks the item up and redraws every
 * row, and onBindViewHolder outlines the row whose position matches. Row clicks go to the optional
 * clickListener with the position and item captured at bind time.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.EntityItemDiffCallback
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity
import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity.PurchaseType
import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity.PurchaseValueType
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R

class AntitokenPurchaseAdapter(
    private val mTokenList: MutableList<PurchaseInfoWrapper<AntitokenPurchaseEntity>>,
    private val resources: Resources,
    private val buildConfigReader: AppSettings,
    private val clickListener: ItemClickListener<PurchaseInfoWrapper<AntitokenPurchaseEntity>>?
) : BaseRecyclerViewAdapter<PurchaseInfoWrapper<AntitokenPurchaseEntity>, AntitokenPurchaseAdapter.AntitokenPurchaseViewHolder>() {

    /**
     * Null until setSelectedItem runs. If the item is not in the list, indexOf stores -1, which
     * matches no row, so no row is outlined.
     */
    private var selectedPosition: Int? = null

    fun updateItems(newItemList: List<PurchaseInfoWrapper<AntitokenPurchaseEntity>>) {
        // The callback gets both the current backing list and the new one, so changes are worked
        // out against what the rows show now.
        val diffCallback = EntityItemDiffCallback(mTokenList, newItemList)
        replaceItems(mTokenList, newItemList, diffCallback)
    }

    override fun getItemName(position: Int): String {
        // Falls back to the position as text when the SKU is null; for example, the third row
        // gives "2".
        return mTokenList[position].skuDetails.sku ?: position.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AntitokenPurchaseViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_antitoken_purchase, parent, false)
        return AntitokenPurchaseViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mTokenList.size
    }

    override fun onBindViewHolder(holder: AntitokenPurchaseViewHolder, position: Int) {
        val currentItem = mTokenList[position]
        val purchaseEntity = currentItem.purchaseEntity
        // NONE gives no label id, and the value view is then left untouched.
        val valueLabelId = when (purchaseEntity.valueType) {
            PurchaseValueType.NONE -> null
            PurchaseValueType.GREAT -> R.string.GREAT_VALUE
            PurchaseValueType.BEST -> R.string.BEST_VALUE
        }
        val iconBitmap = getBankIconBitmap(purchaseEntity)
        val purchaseTypeText = getPurchaseTypeText(purchaseEntity)
        val priceText = purchaseEntity.price
        if (null != valueLabelId) {
            holder.valueView.visibility = View.VISIBLE
            holder.valueView.setText(valueLabelId)
        }
        holder.iconView.setImageBitmap(iconBitmap)
        holder.typeView.text = purchaseTypeText
        holder.priceView.text = priceText
        // The listener is optional, and the position and item are the ones captured at this bind,
        // not looked up at click time.
        holder.container.setOnClickListener { clickListener?.onItemClick(it, position, currentItem) }
        // Rows other than the selected one have their background cleared, so a reused view does
        // not keep an outline from another position.
        if (null != selectedPosition && position == selectedPosition) {
            holder.container.setBackgroundResource(R.drawable.rounded_green_stroke)
        } else {
            holder.container.background = null
        }
    }

    private fun getPurchaseTypeText(purchaseEntity: AntitokenPurchaseEntity): String {
        val templateId = when (purchaseEntity.purchaseType) {
            PurchaseType.BIT -> R.string.ANTITOKEN_BIT
            PurchaseType.ROLL -> R.string.ANTITOKEN_ROLL
            PurchaseType.PLENTY -> R.string.ANTITOKEN_PLENTY
            PurchaseType.BAG -> R.string.ANTITOKEN_BAG
        }
        val templateString = resources.getString(templateId)
        val tokenWordString = "${resources.getString(R.string.ANTITOKEN)}${purchaseEntity.amount}"
        // Fills the placeholder in the type template with the ANTITOKEN string followed directly
        // by the amount, with no separator. For example, amount 50 gives that word with 50 right
        // after it. The match ignores case.
        return templateString.replace("[[[$]]]", tokenWordString, true)
    }

    private fun getBankIconBitmap(purchaseEntity: AntitokenPurchaseEntity): Bitmap {
        // The icon name is built from the purchase type's size, so size 3 gives coins3. It is
        // looked up in the raw resources of the configured package and decoded from the resource
        // stream into a new bitmap on every bind.
        val iconResourceName = "coins${purchaseEntity.purchaseType.size}"
        val iconResourceId: Int = resources.getIdentifier(iconResourceName, "raw", buildConfigReader.packageName)
        val backgroundInputStream = resources.openRawResource(iconResourceId)
        return BitmapFactory.decodeStream(backgroundInputStream)
    }

    fun setSelectedItem(selectedItem: PurchaseInfoWrapper<AntitokenPurchaseEntity>) {
        // Refreshes the whole list because both the previously selected row and the new one must
        // redraw their background.
        selectedPosition = mTokenList.indexOf(selectedItem)
        notifyDataSetChanged()
    }

    /**
     * Looks up the five row views once per inflated item view, so binding does not repeat
     * findViewById.
     */
    class AntitokenPurchaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: ViewGroup
        val valueView: TextView
        val iconView: ImageView
        val typeView: TextView
        val priceView: TextView

        init {
            container = view.findViewById(R.id.llAntitokenPurchaseContainer)
            valueView = view.findViewById(R.id.tvAntitokenPurchaseValue)
            iconView = view.findViewById(R.id.ivAntitokenPurchaseIcon)
            typeView = view.findViewById(R.id.tvAntitokenPurchaseType)
            priceView = view.findViewById(R.id.tvAntitokenPurchasePrice)
        }
    }

    /**
     * Gives each position its own view type, so RecyclerView only reuses a holder for the position
     * it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
