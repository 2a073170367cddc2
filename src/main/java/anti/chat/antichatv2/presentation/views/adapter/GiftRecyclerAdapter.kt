/*
 * Binds a list of gifts into purchase cards showing the name, antitoken and karma prices, a karma
 * bonus tinted by gift type and an image rendered off the main thread. onBindViewHolder maps the
 * gift type to a color, builds the texts, starts an IO job through launchAsync keyed by position
 * that renders a HIGH quality image and posts it back on the main dispatcher, then wires the two
 * purchase buttons to their separate click listeners.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.GiftEntity
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener

import fm.chatty.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GiftRecyclerAdapter(private val mGiftEntityList: List<GiftEntity>,
                          private val onPurchaseAntitokenClickListener: ItemClickListener<in GiftEntity>,
                          private val onPurchaseKarmaClickListener: ItemClickListener<in GiftEntity>,
                          private val giftImageRepository: BitmapRenderer<GiftImageEntity>,
                          private val context: Context,
                          private val giftNameMapper: Converter<in GiftType, String>) : BaseRecyclerViewAdapter<GiftEntity, GiftRecyclerAdapter.GiftViewHolder>() {

    override fun getItemName(position: Int): String {
        return mGiftEntityList[position].toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.adapter_gift, parent, false)
        return GiftViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mGiftEntityList.size
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val gift = mGiftEntityList[position]

        val giftType = gift.giftType
        val karmaSign = context.getString(R.string.KARMASIGN)
        val antitokenSign = context.getString(R.string.ANTITOKEN)
        val colorId: Int

        // The when has no else branch, so it must cover every GiftType; adding a type needs a
        // color here, and both diamond types share purple.
        colorId = when (giftType) {
            GiftType.ROSE -> R.color.colorGreen
            GiftType.TEDDY -> R.color.colorOrange
            GiftType.HEART -> R.color.colorRed
            GiftType.DIAMOND, GiftType.DIAMOND_10 -> R.color.colorPurple
        }

        val giftColor = ContextCompat.getColor(context, colorId)
        var giftName = giftNameMapper.convert(giftType)

        // Only the ten-pack diamond is prefixed, so a converted name "Diamond" becomes "10x
        // Diamond".
        if(giftType == GiftType.DIAMOND_10)
            giftName = "10x $giftName"

        // Sign and price are joined without a space: with sign S and price 50, the button reads
        // the GET_FOR text followed by " S50".
        val payWithAntiTokenText = "${context.getString(R.string.GET_FOR)} $antitokenSign${gift.antiTokenPrice}"
        val payWithKarmaText = "${context.getString(R.string.GET_FOR)} $karmaSign${gift.karmaPrice}"
        val antiTokenPriceText = "$antitokenSign${gift.antiTokenPrice}"
        val karmaBonusText = "${context.getString(R.string.KARMA)} +$karmaSign${gift.karmaBonus}"

        // The image is rendered on the IO dispatcher and only set on Main when the renderer
        // returns a bitmap; a null result leaves whatever the image view already showed.
        launchAsync(Dispatchers.IO, position) {
            val requestImageParam = GiftImageEntity(giftType, QualityLevel.HIGH)
            val bitmap = giftImageRepository.render(requestImageParam)
            if (bitmap != null) {
                withContext(Dispatchers.Main) {
                    holder.ivPurchase.setImageBitmap(bitmap)
                }
            }
        }

        holder.tvPurchaseAntitoken.text = payWithAntiTokenText
        holder.tvPurchaseKarma.text = payWithKarmaText
        holder.tvPriceAntitoken.text = antiTokenPriceText
        holder.tvName.text = giftName
        holder.tvKarma.text = karmaBonusText
        holder.tvKarma.setTextColor(giftColor)

        // Stroke tinting is skipped when the container background is not a GradientDrawable,
        // because the cast throws and the exception is ignored.
        try {
            val drawable = holder.rlGiftImageContainer.background as GradientDrawable
            drawable.setStroke(3, giftColor)
        } catch (ignored: Exception) {
        }

        // Each listener captures this bind's position and gift, so a rebind replaces both
        // listeners with fresh ones.
        holder.tvPurchaseAntitoken.setOnClickListener { view -> onPurchaseAntitokenClickListener.onItemClick(view, position, gift) }
        holder.tvPurchaseKarma.setOnClickListener { view -> onPurchaseKarmaClickListener.onItemClick(view, position, gift) }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView does not hand one
     * row's holder to a different position.
     */
    override fun getItemViewType(position: Int): Int{
        return position
    }

    class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val rlGiftImageContainer: ViewGroup = itemView.findViewById(R.id.rlGiftImageContainer)
        internal val ivPurchase: ImageView = itemView.findViewById(R.id.ivGiftPurchase)
        internal val tvPurchaseAntitoken: TextView = itemView.findViewById(R.id.tvGiftPurchaseAntitoken)
        internal val tvName: TextView = itemView.findViewById(R.id.tvGiftName)
        internal val tvKarma: TextView = itemView.findViewById(R.id.tvGiftKarmaBonus)
        internal val tvPriceAntitoken: TextView = itemView.findViewById(R.id.tvGiftPriceAntitoken)
        internal val tvPurchaseKarma: TextView = itemView.findViewById(R.id.tvGiftPurchaseKarma)
    }
}
