/*
 * Shows the progress and outcome of buying a gift for another user, either as a dialog or as a
 * full screen. newInstance packs the receiver, dialog id, gift and currency into the arguments,
 * and onCreate turns them into a view model factory. onActivityCreated starts the purchase once
 * and subscribes to the view model's state and gift image. Each state goes through renderState,
 * which switches the progress bar, result icon, message and retry button. On success, renderState
 * either opens the private chat or leaves after two seconds, as a job under the "purchase_success"
 * key that onDestroy stops.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.entity.GiftEntity
import anti.chat.antichatv2.domain.model.CurrencyType as CurrencyEntity
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.GiftViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.GiftPurchaseViewModel
import fm.chatty.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class GiftPurchaseProcessFragment : BaseFragment2() {

    companion object {

        /**
         * The `message` argument is stored under "dialog_id", and onCreate reads it back as the
         * dialog id.
         */
        fun newInstance(
            receiverUserId: String,
            message: String?,
            giftEntity: GiftEntity,
            currency: CurrencyEntity
        ) = GiftPurchaseProcessFragment().apply {
            arguments = Bundle().apply {
                putString("gift_receiver_id", receiverUserId)
                putString("dialog_id", message)
                putSerializable("gift_entity", giftEntity)
                putSerializable("gift_currency", currency)
            }
        }

    }

    private lateinit var giftPurchaseProcessViewModelFactory: GiftViewModelFactory
    /**
     * The view model outlives configuration changes, so its isSuccessful and isProcessing flags
     * survive a rotation. The factory must be assigned in onCreate before first access.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            giftPurchaseProcessViewModelFactory
        ).get(VIEW_MODEL_GIFT_PROCESS)
    }
    override val screenName get() = "gift_purchase_process"

    /**
     * Built on first access from renderState, aimed at the image view present at that moment. It
     * scales to 1.2 and back for 500 ms each way, and repeats until it is ended.
     */
    private val pulseAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofPropertyValuesHolder(
            view?.findViewById<ImageView>(ViewIds.ivGiftProcessImage),
            PropertyValuesHolder.ofFloat("scaleX", 1.2f),
            PropertyValuesHolder.ofFloat("scaleY", 1.2f)
        ).apply {
            duration = 500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
        }
    }

    override val layoutResId = R.layout.dialog_gift_purchase_progress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing receiver or dialog id becomes an empty string.
        val giftReceiverId = arguments?.getString("gift_receiver_id") ?: ""
        val dialogId = arguments?.getString("dialog_id") ?: ""
        // The gift and currency are required: a missing entry makes these non-null casts throw.
        val giftEntity = arguments?.getSerializable("gift_entity") as GiftEntity
        val giftCurrency = arguments?.getSerializable("gift_currency") as CurrencyEntity
        giftPurchaseProcessViewModelFactory = GiftViewModelFactory(
            getMainActivity()?.application as MainApplication,
            giftReceiverId, dialogId, giftEntity, giftCurrency
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindRetryButton()
        observeViewModel()
        // Starts the purchase only when it hasn't already finished successfully and isn't running.
        // This stops a recreated view from charging twice.
        if (!viewModel.isSuccessful && !viewModel.isProcessing) {
            viewModel.processGiftPurchaseInBackground()
        }
    }

    override fun onDestroy() {
        stopUiJob("purchase_success")
        super.onDestroy()
    }

    private fun bindRetryButton() {
        view?.findViewById<Button>(ViewIds.btnGiftPurchaseRetry)?.setOnClickListener {
            // Retries are ignored while a purchase is already in flight.
            if (!viewModel.isProcessing) {
                viewModel.processGiftPurchaseInBackground()
            }
        }
    }

    private fun observeViewModel() {
        reObserve(
            viewModel.state,
            viewLifecycleOwner,
            Observer { viewState ->
                viewState?.let {
                    // While the purchase is running, the user can't dismiss the dialog.
                    isCancelable = !it.isProcessing
                    renderState(it, requireContext())
                }
            }
        )
        reObserve(
            viewModel.getGiftBitmap(),
            viewLifecycleOwner,
            Observer { giftImage ->
                val imageVisibility = if (giftImage != null) View.VISIBLE else View.GONE
                giftImage?.let {
                    view?.findViewById<ImageView>(ViewIds.ivGiftProcessImage)?.setImageBitmap(it)
                }
                view?.findViewById<RelativeLayout>(ViewIds.containerGiftProcessImage)
                    ?.visibility = imageVisibility
            }
        )
    }

    private fun renderState(
        viewState: GiftPurchaseViewModel.GiftPurchaseState,
        context: Context
    ) {
        // These defaults are the state while the purchase is running: result image and label
        // hidden, and retry gone. The branches below only change what differs.
        var progressVisibility = View.INVISIBLE
        var retryButtonVisibility = View.GONE
        var processStateLabelVisibility = View.INVISIBLE
        var purchaseResultImageVisibility = View.INVISIBLE
        var processStateLabelText = ""
        var pulseAnimationOn = false
        val dialog = viewState.dialogEntity
        if (viewState.isProcessing) {
            progressVisibility = View.VISIBLE
            pulseAnimationOn = true
        } else {
            val result: String?
            val resultIcon: Int
            val resultColor: Int
            // Success shows a green check with no text and keeps the label hidden. Failure shows a
            // red cross with the view model's userMessage, and reveals the label and the retry
            // button.
            if (viewState.isSuccessful) {
                resultColor = R.color.colorGreen
                resultIcon = R.drawable.baseline_check_circle_outline_white_48
                result = null
            } else {
                resultColor = R.color.colorRed
                resultIcon = R.drawable.baseline_cancel_white_48
                result = viewState.userMessage
                processStateLabelVisibility = View.VISIBLE
                retryButtonVisibility = View.VISIBLE
            }
            result?.apply {
                view?.findViewById<TextView>(ViewIds.tvGiftProcessState)?.text = result
            }
            val colorValue = ContextCompat.getColor(context, resultColor)
            view?.findViewById<ImageView>(ViewIds.ivGiftPurchaseResult)?.setImageResource(resultIcon)
            // MULTIPLY tints the white icon with the result colour, so the same drawable shows
            // green or red.
            view?.findViewById<ImageView>(ViewIds.ivGiftPurchaseResult)?.setColorFilter(
                colorValue,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
            processStateLabelText = result ?: ""
            view?.findViewById<TextView>(ViewIds.tvGiftProcessState)?.setTextColor(colorValue)
            purchaseResultImageVisibility = View.VISIBLE
        }
        view?.findViewById<ImageView>(ViewIds.ivGiftPurchaseResult)?.visibility =
                purchaseResultImageVisibility
        view?.findViewById<ProgressBar>(ViewIds.pbGiftPurchase)?.visibility = progressVisibility
        view?.findViewById<Button>(ViewIds.btnGiftPurchaseRetry)?.visibility =
                retryButtonVisibility
        view?.findViewById<TextView>(ViewIds.tvGiftProcessState)?.text = processStateLabelText
        view?.findViewById<TextView>(ViewIds.tvGiftProcessState)?.visibility =
                processStateLabelVisibility

        // This runs on every successful state delivered, not only on the first.
        if (viewState.isSuccessful) {
            // For a private dialog the chat opens straight away. Otherwise the user sees the check
            // mark for 2 seconds before the screen closes.
            if (dialog != null && dialog.type == DialogType.PRIVATE) {
                showFragment(ChatFragment.newInstance(dialog.id), false, true)
            } else {
                // Leave the screen after a short pause
                launchUiJob("purchase_success") {
                    withContext(kotlinx.coroutines.Dispatchers.Default) {
                        delay(2000)
                    }
                    // In dialog mode the dialog is dismissed; otherwise it acts as a back press on
                    // the hosting activity.
                    if (isDialogMode) dismiss()
                    else getMainActivity()?.onBackPressed()
                }
            }
        }

        // The pulse runs only while processing. Any final state ends it.
        if (pulseAnimationOn) pulseAnimator.start() else pulseAnimator.end()

    }
}
