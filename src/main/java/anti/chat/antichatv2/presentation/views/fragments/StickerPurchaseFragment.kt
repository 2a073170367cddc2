/*
 * Screen for buying a single sticker set, chosen by the id that newInstance stores in the fragment
 * arguments. onCreate reads that id back and builds the view model factory with it and the
 * application; the view model is then created lazily, on the first observeLogout() call made while
 * observers are attached in onActivityCreated. Four streams drive the UI: loading toggles a
 * dialog, purchase results become snackbars and sometimes open follow-up screens, the sticker set
 * fills the preview grid and the price buttons, and the profile shows the user's balances. Tapping
 * a price calls purchaseSticker with the matching currency, and its outcome comes back through the
 * purchase-result stream.
 */
package anti.chat.antichatv2.presentation.views.fragments

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.presentation.viewmodel.loading
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import anti.chat.antichatv2.domain.entity.StickerSetEntity
import anti.chat.antichatv2.domain.model.CurrencyType
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.StickerPurchaseViewModel
import anti.chat.antichatv2.presentation.factory.StickerSetViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.StickerListAdapter
import anti.chat.antichatv2.presentation.views.layoutManager.GridLayoutManagerNoPredictiveAnimations

import com.google.android.material.snackbar.Snackbar

import fm.chatty.R

import kotlinx.android.synthetic.main.fragment_sticker_purchase.*

private val VIEW_MODEL = StickerPurchaseViewModel::class.java

class StickerPurchaseFragment : AuthFragment(), CachedViewHost, Avatar {

    companion object {
        /**
         * The id is stored under the "sticker_set_id" key, which onCreate reads back, so the value
         * is still there when the framework recreates the fragment from its arguments.
         */
        fun newInstance(stickerSetId: String): StickerPurchaseFragment {
            val fragment = StickerPurchaseFragment()

            val args = Bundle()
            args.putString("sticker_set_id", stickerSetId)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Set in onCreate; reading cachedViewModel before then throws
     * UninitializedPropertyAccessException, because the lazy block uses this factory.
     */
    private lateinit var stickerPurchaseFragmentViewModelFactory: StickerSetViewModelFactory

    // View model is created on first access, after the factory has been set up in onCreate
    private val cachedViewModel = lazy {
        ViewModelProviders.of(this, stickerPurchaseFragmentViewModelFactory).get(VIEW_MODEL)
    }

    /**
     * Returns the view model, and the first call is what creates it.
     */
    private fun observeLogout(): StickerPurchaseViewModel = cachedViewModel.value

    /**
     * Joins the two strings with a space and leaves a trailing space after the second.
     */
    override fun observeState(): String? {
        return "${getString(R.string.PURCHASE)} ${getString(R.string.NEW_STICKER)} "
    }

    override val layoutResId: Int
        get() = R.layout.fragment_sticker_purchase
    override val screenName: String
        get() = "Sticker set purchase"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id becomes an empty string rather than null before it reaches the factory.
        val stickerSetId = arguments?.getString("sticker_set_id").orEmpty()
        // The hard cast needs mainActivity to be present here; a null activity makes the cast
        // throw.
        stickerPurchaseFragmentViewModelFactory = StickerSetViewModelFactory(stickerSetId, (mainActivity?.application as MainApplication))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The grid layout is set before the observers are attached, so the adapter created in the
        // sticker-set observer goes into a list that already has a layout manager.
        setupRecyclerView()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        // Four columns, scrolling vertically, not reversed.
        val layoutManager = GridLayoutManagerNoPredictiveAnimations(
            context,
            4,
            GridLayoutManager.VERTICAL,
            false
        )
        rvStickerPurchasePreview?.layoutManager = layoutManager
    }

    private fun observeViewModel() {
        // Only true shows the dialog; both false and null hide it.
        observeLogout().loading.reObserve(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading == true) showLoadingDialog() else hideLoadingDialog()
        })
        // Only a non-null result of consume() is handled, so a null event, or one whose consume()
        // yields null, shows nothing.
        observeLogout().purchaseResultLiveData.reObserve(viewLifecycleOwner, Observer { event ->
            event?.consume()
                ?.let {

                    // Every branch of the when below assigns all three values, which lets them be
                    // vals.
                    val textId: Int
                    val duration: Int
                    val color: Int
                    // OK gives a short green snackbar; the four known errors and any other code
                    // give a long snackbar in the error colour, and unlisted codes fall back to
                    // ERROR_TRY_LATER.
                    when (it) {
                        ResultCode.OK -> {
                            textId = R.string.STICKER_PURCHASE_DONE
                            duration = Snackbar.LENGTH_SHORT
                            color = R.color.colorGreen
                        }
                        ResultCode.ERROR_PURCHASE_STICKER_ALREADY_PURCHASED -> {
                            textId = R.string.STICKER_PURCHASE_ALREADY_PURCHASED
                            duration = Snackbar.LENGTH_LONG
                            color = R.color.colorPrimaryError
                        }
                        ResultCode.ERROR_PURCHASE_STICKER_INVALID_ID -> {
                            textId = R.string.STICKER_PURCHASE_INVALID_ID
                            duration = Snackbar.LENGTH_LONG
                            color = R.color.colorPrimaryError
                        }
                        ResultCode.ERROR_NOT_ENOUGH_ANTITOKENS -> {
                            textId = R.string.ANTITOKEN_NOT_ENOUGH
                            duration = Snackbar.LENGTH_LONG
                            color = R.color.colorPrimaryError
                        }
                        ResultCode.ERROR_NOT_ENOUGH_KARMA -> {
                            textId = R.string.NOKARMA_HEADER
                            duration = Snackbar.LENGTH_LONG
                            color = R.color.colorPrimaryError
                        }
                        else -> {
                            textId = R.string.ERROR_TRY_LATER
                            duration = Snackbar.LENGTH_LONG
                            color = R.color.colorPrimaryError
                        }
                    }
                    // The snackbar needs mainActivity, but the follow-up screens below open
                    // whether or not it was shown.
                    mainActivity?.createSnackbar(textId, duration, color)?.show()
                    // With too few antitokens, the BuyKarmaFragment screen is pushed after the
                    // message.
                    if (it == ResultCode.ERROR_NOT_ENOUGH_ANTITOKENS) {
                        showFragment(BuyKarmaFragment.newInstance(null))
                    }
                    if (it == ResultCode.ERROR_NOT_ENOUGH_KARMA) {
                        // Reads the current sticker set without observing it and falls back to 0
                        // if none has loaded yet; for example, a priceKarma of 50 passes 50 to the
                        // dialog.
                        val karma = observeLogout().createThumbnailLiveData()
                            .value?.priceKarma ?: 0
                        showDialog(NotEnoughKarmaFragment.newInstance(karma))
                    }
                }
        })
        // A null emission leaves the screen unchanged.
        observeLogout().createThumbnailLiveData().reObserve(viewLifecycleOwner, Observer { stickerSet ->
            if (stickerSet == null) return@Observer

            bindPurchaseOptions(stickerSet, context)

            val stickerList = stickerSet.stickerList
            // The first emission creates the adapter from a mutable copy of the list; later
            // emissions hand the new list to updateItems on the existing adapter.
            if (rvStickerPurchasePreview?.adapter == null) {
                val imageListAdapter = StickerListAdapter(
                    stickerList.toMutableList(),
                    null,
                    observeLogout().staticRepository
                )
                rvStickerPurchasePreview?.adapter = imageListAdapter
            } else {
                (rvStickerPurchasePreview?.adapter as StickerListAdapter).updateItems(
                    stickerList
                )
            }
        })

        // Produces "YOU_HAVE ANTITOKEN<antiTokens> KARMASIGN<karma>" with each sign joined
        // directly to its number; for example, 12 antitokens and 30 karma end in "…12 …30".
        observeLogout().currencyLiveData.reObserve(viewLifecycleOwner, Observer { authentication ->
            if (authentication == null) return@Observer
            val options =
                "${getString(R.string.YOU_HAVE)} ${getString(R.string.ANTITOKEN)}${authentication.antiTokens} ${getString(
                    R.string.KARMASIGN
                )}${authentication.karma}"
            tvCurrencyAmounts?.text = options
        })
    }

    /**
     * An unpurchased set shows both price buttons. Because getTextFormat already ends in a space
     * and the template adds another, a priceKarma of 100 gives "GET_FOR", two spaces, then the
     * karma sign followed by 100.
     */
    private fun bindPurchaseOptions(stickerSet: StickerSetEntity, context: Context?) {
        if (!stickerSet.purchased) {
            val karmaSign = context?.getString(R.string.KARMASIGN)
            val antitokenSign = context?.getString(R.string.ANTITOKEN)
            val getTextFormat = "${context?.getString(R.string.GET_FOR)} "
            val purchaseKarmaText = "$getTextFormat $karmaSign${stickerSet.priceKarma}"
            val purchaseCurrencyText = "$getTextFormat $antitokenSign${stickerSet.priceTokens}"
            tvStickerSetPurchaseKarma?.text = purchaseKarmaText
            tvStickerSetPurchaseAntitoken?.text = purchaseCurrencyText
            // Listeners are set again on each emission and replace the previous ones, so one tap
            // triggers one purchase call.
            tvStickerSetPurchaseKarma?.setOnClickListener {
                observeLogout().purchaseSticker(CurrencyType.KARMA)
            }
            tvStickerSetPurchaseAntitoken?.setOnClickListener {
                observeLogout().purchaseSticker(CurrencyType.ANTITOKEN)
            }
            // Both containers are set in each branch, so a set that turns purchased on a later
            // emission switches from the buttons to the purchased view.
            containerStickerSetAlreadyPurchased?.visibility = View.GONE
            containerStickerSetPurchaseButtons?.visibility = View.VISIBLE
        } else {
            containerStickerSetAlreadyPurchased?.visibility = View.VISIBLE
            containerStickerSetPurchaseButtons?.visibility = View.GONE
        }
    }
}

// The view model's members under the names this screen reads
private val StickerPurchaseViewModel.purchaseResultLiveData: LiveData<ConsumableEvent<ResultCode>> get() = getPurchaseResultLiveData()
/**
 * Each call reads getStickerSetLiveData; the fragment both observes this stream and reads its
 * current value for the karma price.
 */
private fun StickerPurchaseViewModel.createThumbnailLiveData(): LiveData<StickerSetEntity> = getStickerSetLiveData()
/** The signed-in profile, whose karma and antitokens the screen shows. */
private val StickerPurchaseViewModel.currencyLiveData: LiveData<AuthenticationEntity?> get() = profileLiveData

