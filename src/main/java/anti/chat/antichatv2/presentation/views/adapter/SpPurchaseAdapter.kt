/*
 * Shows subscription offers in a RecyclerView, one card per wrapper that pairs a SPPurchaseEntity
 * (highlight type, billing period, discount) with billing SkuDetails (price text and micros).
 * onCreateViewHolder inflates the card and caches its five views in PurchaseViewHolder.
 * onBindViewHolder casts to that holder, and bindPurchase maps the entity's enums to colors, a
 * title and visibilities, then fills in the plan and price text. The constructor list is the
 * backing store: updateItems diffs it against a new list through StatusDiffCallback and hands both
 * lists to the base class's replaceItems. Clicks go to the optional listener with the position and
 * the item.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.StatusDiffCallback
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper
import anti.chat.antichatv2.domain.entity.SPPurchaseEntity
import anti.chat.antichatv2.domain.model.OfferHighlight
import anti.chat.antichatv2.domain.model.SubscriptionPeriod
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import com.android.billingclient.api.SkuDetails as o
import fm.chatty.R

/**
 * Count, bind and click code all read the constructor's mutable list directly.
 */
class SpPurchaseAdapter(
    private val mSpItemsList: MutableList<PurchaseInfoWrapper<SPPurchaseEntity>>,
    private val context: Context,
    private val listener: ItemClickListener<PurchaseInfoWrapper<SPPurchaseEntity>>?
) : BaseRecyclerViewAdapter<PurchaseInfoWrapper<SPPurchaseEntity>, RecyclerView.ViewHolder>() {

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_sp_purchase, parent, false)
        return PurchaseViewHolder(view)
    }

    override fun getItemCount(): Int = mSpItemsList.size
    /**
     * Builds the diff from the current backing list and the new one, then passes the backing list
     * itself to replaceItems as the target.
     */
    fun updateItems(newItemList: List<PurchaseInfoWrapper<SPPurchaseEntity>>) {
        val diffCallback = StatusDiffCallback(mSpItemsList, newItemList)
        replaceItems(mSpItemsList, newItemList, diffCallback)
    }

    override fun getItemName(position: Int): String {
        // Returns the SKU id, or the position as text when the id is null, for example "2" for the
        // third row.
        return mSpItemsList[position].skuDetails.sku ?: position.toString()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates PurchaseViewHolder instances.
        bindPurchase(holder as PurchaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
            = inflateViewHolder(parent, viewType)

    fun bindPurchase(holder: PurchaseViewHolder, position: Int) {
        val wrapper = mSpItemsList[position]
        val purchase = wrapper.purchaseEntity

        // All three enum values are matched without an else branch, so adding an OfferHighlight
        // value stops these when expressions from compiling until each one handles it.
        val backgroundColorRes: Int = when (purchase.purchaseType) {
            OfferHighlight.MOST_POPULAR -> ContextCompat.getColor(context, R.color.colorGold)
            OfferHighlight.MOST_BENEFICIAL -> ContextCompat.getColor(context, R.color.colorRed)
            OfferHighlight.NONE -> ContextCompat.getColor(context, R.color.colorPrimaryDark)
        }

        val titleRes: Int = when (purchase.purchaseType) {
            OfferHighlight.MOST_POPULAR -> R.string.MOST_POPULAR
            OfferHighlight.MOST_BENEFICIAL -> R.string.MOST_BENEFICIAL
            OfferHighlight.NONE -> R.string.NONE
        }

        // Despite the Res suffix, this value and the next hold resolved color ints from
        // ContextCompat, not resource ids, and every highlight gets the same inverse text color.
        val typeColorRes: Int = when (purchase.purchaseType) {
            OfferHighlight.MOST_POPULAR -> ContextCompat.getColor(context, R.color.colorPrimaryTextInverse)
            OfferHighlight.MOST_BENEFICIAL -> ContextCompat.getColor(context, R.color.colorPrimaryTextInverse)
            OfferHighlight.NONE -> ContextCompat.getColor(context, R.color.colorPrimaryTextInverse)
        }

        val discountColorRes: Int = when (purchase.purchaseType) {
            OfferHighlight.MOST_POPULAR -> ContextCompat.getColor(context, R.color.colorPrimaryTextInverse)
            OfferHighlight.MOST_BENEFICIAL -> ContextCompat.getColor(context, R.color.colorPrimaryTextInverse)
            OfferHighlight.NONE -> ContextCompat.getColor(context, R.color.colorPrimaryTextInverse)
        }

        // Plain offers hide the badge, and the other two show it with their title.
        val typeViewVisibility: Int = when (purchase.purchaseType) {
            OfferHighlight.NONE -> View.GONE
            else -> View.VISIBLE
        }

        // The discount tag is hidden only for weekly plans and is shown for every longer period.
        val discountViewVisibility: Int = when (purchase.billingPeriod) {
            SubscriptionPeriod.ONE_WEEK -> View.GONE
            else -> View.VISIBLE
        }

        holder.typeView.apply {
            setTextColor(typeColorRes)
            setText(titleRes)
            setBackgroundColor(backgroundColorRes)
        }

        holder.discountView.apply {
            setTextColor(discountColorRes)
            setBackgroundColor(backgroundColorRes)
            visibility = discountViewVisibility
        }

        holder.typeView.visibility = typeViewVisibility

        // With discountPercentage 30 this gives "-30%". The text is set even when the view is
        // hidden.
        holder.discountView.text = "-" + purchase.discountPercentage + "%"

        holder.planView.text = formatPlanLabel(wrapper)

        holder.priceView.text = formatTotal(wrapper.skuDetails)

        // position is captured at bind time, but the item is read from the list again when the
        // click happens.
        holder.container.setOnClickListener {
            listener?.onItemClick(it, position, mSpItemsList[position])
        }
    }

    /**
     * Puts the TOTAL label in front of the store-formatted price string, for example "<TOTAL>
     * $9.99".
     */
    private fun formatTotal(skuDetails: o): String
        = context.getString(R.string.TOTAL) + " " + skuDetails.price

    /**
     * Builds the plan line from the length, the period label, the per-week price with its currency
     * symbol, and the WEEK label.
     */
    private fun formatPlanLabel(wrapper: PurchaseInfoWrapper<SPPurchaseEntity>): String {
        var period: String = context.getString(R.string.SPW_LABEL)
        val month: String = context.getString(R.string.SPM_LABEL)
        val sel: String = context.getString(R.string.WEEK)
        // Weekly and monthly plans both show 1, and the period label below tells them apart.
        val length: Int = when (wrapper.purchaseEntity.billingPeriod) {
            SubscriptionPeriod.ONE_WEEK,
            SubscriptionPeriod.ONE_MONTH        -> 1
            SubscriptionPeriod.THREE_MONTHS     -> 3
            SubscriptionPeriod.TWELVE_MONTHS    -> 12
        }
        // Only ONE_WEEK keeps the SPW label, and every other period switches to the SPM label.
        when (wrapper.purchaseEntity.billingPeriod) {
            SubscriptionPeriod.ONE_WEEK     -> Unit
            else                            -> period = month
        }
        // Number of weeks covered by the billing period
        var sofarx: Int = when (wrapper.purchaseEntity.billingPeriod) {
            SubscriptionPeriod.ONE_WEEK     -> 1
            SubscriptionPeriod.ONE_MONTH    -> 4
            SubscriptionPeriod.THREE_MONTHS -> 14
            SubscriptionPeriod.TWELVE_MONTHS-> 52
        }

        // Micros to whole cents per week, then back to currency units
        val oneWeekPrice: Double = (wrapper.skuDetails.priceAmountMicros / 10000 / sofarx).toDouble() / 100
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        val priceAsString: String = String.format("%.2f", oneWeekPrice)

        // Keep only the currency symbol of the formatted price
        val priceWithCurrency = wrapper.skuDetails.price
            .replace("[\\d,.\\s]".toRegex(), "")
            .plus(priceAsString)

        val monthLabels: String = "$length $period $priceWithCurrency / $sel"
        return monthLabels
    }

    /**
     * Looks up the card's views once per holder, so each bind reuses them without searching the
     * layout again.
     */
    class PurchaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val v: View = view
        val container: ViewGroup = v.findViewById(R.id.rlSPPurchaseContainer)
        val planView: TextView = v.findViewById(R.id.tvSPPurchasePlan)
        val priceView: TextView = v.findViewById(R.id.tvSPPurchasePrice)
        val discountView: TextView = v.findViewById(R.id.tvSPPurchaseDiscount)
        val typeView: TextView = v.findViewById(R.id.tvSPPurchaseType)
    }
}
