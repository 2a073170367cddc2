/*
 * Shows a gift catalogue for a profile and turns a tapped gift into a purchase attempt. onCreate
 * builds the view model factory from the fragment arguments, and the view model is created lazily
 * on first use, so nothing may touch giftViewModel before onCreate has run. onActivityCreated
 * fills the list and then subscribes to three streams: the currency balance, the purchase outcome
 * and the sender and receiver header. Each list row has two click listeners, one per currency, and
 * each asks the view model to validate a purchase; the result comes back through purchaseState and
 * picks the next screen.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.entity.GiftEntity
import anti.chat.antichatv2.domain.model.CurrencyType
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.GiftViewModel
import anti.chat.antichatv2.presentation.factory.ProfileListViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.GiftRecyclerAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import com.google.android.material.appbar.AppBarLayout
import de.hdodenhof.circleimageview.CircleImageView
import fm.chatty.R

class GiftFragment : BaseFragment2(), CachedViewHost, TitledFragment {

	/**
	 * Creation waits until first access because the factory is a lateinit set in onCreate; reading
	 * the view model earlier throws UninitializedPropertyAccessException.
	 */
	private val giftViewModelLazy = lazy {
		ViewModelProvider(this, giftViewModelFactory).get(GiftViewModelClass.getViewModelClass())
	}

	private lateinit var giftViewModelFactory: ProfileListViewModelFactory

	companion object {
		/**
		 * The gift list is stored even when null, and onCreate then reads back null.
		 */
		fun newInstance(profileId: String,
		                dialogId: String?,
		                giftList: ArrayList<GiftType>? = null
		): GiftFragment {
			val giftFragment = GiftFragment()
			val args = Bundle()
			args.putString("profile_id", profileId)
			args.putString("dialog_id", dialogId)
			args.putSerializable("gift_explicit_list", giftList)
			giftFragment.arguments = args
			return giftFragment
		}
	}

	override val layoutResId: Int = R.layout.fragment_gift
	override val screenName: String = "gifts"
	/**
	 * Reading the title creates the view model, so it is valid only after onCreate.
	 */
	override fun observeState(): String
		= giftViewModel.title
	
	private val giftViewModel: GiftViewModel by giftViewModelLazy

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A missing profile_id becomes an empty string rather than null.
		val profileId = arguments?.getString("profile_id") ?: ""
		val dialogId = arguments?.getString("dialog_id")
		// The safe cast yields null when the entry is absent or is not an ArrayList.
		val giftExplicitList = arguments?.getSerializable("gift_explicit_list") as? ArrayList<GiftType>
		// This requires mainActivity to be set at this point, because a null application cannot
		// pass the cast to MainApplication.
		giftViewModelFactory = ProfileListViewModelFactory(
				profileId,
				dialogId,
				mainActivity?.application as MainApplication,
				giftExplicitList
		)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// When the view is inflated without a container, the options menu is turned off and
		// hidden.
		val hasContainer = container != null
		setHasOptionsMenu(hasContainer)
		setMenuVisibility(hasContainer)
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		setupGiftList()
		observeGiftViewModel()
	}

	private fun observeGiftViewModel() {
		// The text joins resource strings and values. For example, 5 antiTokens and 12 karma give
		// "<YOU_HAVE> <ANTITOKEN>5 <KARMASIGN>12".
		giftViewModel.profileLiveData
				.reObserve(
						viewLifecycleOwner,
						Observer {
							it?.apply {
								requireView().findViewById<TextView>(ViewIds.tvCurrencyAmounts).text =
										"${getString(R.string.YOU_HAVE)} " +
												"${getString(R.string.ANTITOKEN)}$antiTokens " +
												"${getString(R.string.KARMASIGN)}$karma"
							}
						}
				)
		giftViewModel.purchaseState
				.reObserve(
						viewLifecycleOwner,
						Observer {
							// Handling runs only when consume() returns a value, and is skipped
							// when it returns null.
							it?.consume()?.apply {
								val gift = requestEntity.giftEntity
								// OK opens the purchase process, the two shortage codes open a
								// top-up screen or a karma dialog, and any other code shows its
								// message in a short toast.
								when (response) {
									ResultCode.OK -> showDialog(GiftPurchaseProcessFragment.newInstance(
											                            giftViewModel.profileId,
											                            giftViewModel.recipientId,
											                            gift,
											                            requestEntity.currencyEntity
									                            ),
									                            false
									)
									ResultCode.ERROR_NOT_ENOUGH_ANTITOKENS -> {
										showFragment(PurchaseAntitokenFragment.newInstance(gift.giftType))
									}
									ResultCode.ERROR_NOT_ENOUGH_KARMA -> {
										showDialog(NotEnoughKarmaFragment.newInstance(gift.karmaPrice))
									}
									else -> Toast.makeText(fragmentContext, response.message, Toast.LENGTH_SHORT)
											.show()
								}
							}
						}
				)
		giftViewModel.headerInfo
				.reObserve(
						viewLifecycleOwner,
						Observer {
							it?.run {
								requireView().apply {
									findViewById<CircleImageView>(ViewIds.ivGiftPresenter)
											?.setImageBitmap(profileSenderBitmap)
									findViewById<TextView>(ViewIds.tvGiftPresenterName)
											?.text = profileSender?.profileName
									findViewById<CircleImageView>(ViewIds.ivGiftReceiver)
											?.setImageBitmap(profileReceiverBitmap)
									findViewById<TextView>(ViewIds.tvGiftReceiverName)
											?.text = profileReceiver?.profileName
									// The progress bar and the central icon are exclusive: while
									// loading the bar shows and the icon is hidden, and the
									// reverse once loading ends.
									val visibilityProgressBar = if (isLoading) View.VISIBLE else View.INVISIBLE
									val visibilityCentralIcon = if (isLoading) View.INVISIBLE else View.VISIBLE
									// Each side shows only when both its profile and its bitmap
									// are present. INVISIBLE keeps the space reserved, so the
									// layout does not shift when they arrive.
									val visibilityPresenterInfo =
											if (profileSender != null && profileSenderBitmap != null) {
												View.VISIBLE
											}
											else {
												View.INVISIBLE
											}
									val visibilityReceiverInfo =
											if (profileReceiver != null && profileReceiverBitmap != null) {
												View.VISIBLE
											}
											else {
												View.INVISIBLE
											}
									findViewById<LinearLayout>(ViewIds.containerGiftReceiver)
											?.visibility = visibilityReceiverInfo
									findViewById<LinearLayout>(ViewIds.containerGiftPresenter)
											?.visibility = visibilityPresenterInfo
									findViewById<ProgressBar>(ViewIds.pbGiftPresenterInfo)
											?.visibility = visibilityProgressBar
									findViewById<ImageView>(ViewIds.ivGiftCentralIcon)
											?.visibility = visibilityCentralIcon
								}
							}
						}
				)
	}

	private fun setupGiftList() {
		// An existing layout manager, for example one set in the layout XML, is kept.
		requireView().findViewById<RecyclerView>(ViewIds.rvGifts)?.run {
			if (layoutManager == null) {
				layoutManager = LinearLayoutManager(fragmentContext)
			}
			// toList() hands the adapter a separate copy, so later changes to the view model's
			// gifts do not reach it.
			adapter = buildAdapter(giftViewModel.gifts.toList(), requireContext())
		}
		// The purchase app bar is removed (GONE) when profileId equals the loaded profile's
		// objectId, and shown in every other case.
		val visibility = if (giftViewModel.profileId == giftViewModel.profile.objectId)
			View.GONE
		else
			View.VISIBLE
		requireView().findViewById<AppBarLayout>(ViewIds.appBarGiftPurchase)?.visibility = visibility
	}

	private fun buildAdapter(gifts: List<GiftEntity>, context: Context): GiftRecyclerAdapter {
		// The two listeners differ only in the currency they capture.
		val antiTokensItemClickListener = createItemClickListener(CurrencyType.ANTITOKEN)
		val karmaItemClickListener = createItemClickListener(CurrencyType.KARMA)
		return GiftRecyclerAdapter(
				gifts,
				antiTokensItemClickListener,
				karmaItemClickListener,
				giftViewModel.getGiftImageRenderer(),
				context,
				giftViewModel.giftTypeNameMapper
		)
	}

	private fun createItemClickListener(currencyType: CurrencyType) =
			object : ItemClickListener<GiftEntity> {
				// The view and the position are ignored. Only the tapped entity and the captured
				// currency go to validation.
				override fun onItemClick(view: View, pos: Int, item: GiftEntity) {
					giftViewModel.requestGiftPurchaseValidation(item, currencyType)
				}

			}
}
