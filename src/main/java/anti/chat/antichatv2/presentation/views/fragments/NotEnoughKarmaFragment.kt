/*
 * Tells the user that their karma balance falls short of a product price and offers three ways on.
 * The price travels through the arguments into IntIdViewModelFactory in onCreate. The view model,
 * created lazily from that factory, supplies a live profile whose karma fills an HTML message
 * template. The three buttons close the screen, open a help page in a web view dialog, or move on
 * to the purchase screen.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id.btnKarmaBuy
import fm.chatty.R.id.btnKarmaEarn
import fm.chatty.R.id.btnKarmaOk
import fm.chatty.R.id.tvNotEnoughKarmaMessage
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.IntIdViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.DialogViewModel
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import fm.chatty.R

/**
 * Fragment displayed when user has insufficient balance
 */
class NotEnoughKarmaFragment : BaseFragment2() {
    private lateinit var notEnoughKarmaViewModelFactory: IntIdViewModelFactory
    /**
     * Lazy so the factory assigned in onCreate exists before the view model is first built in
     * onActivityCreated.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, notEnoughKarmaViewModelFactory).get(NotEnoughKarmaViewModelClass.viewModelClass)
    }
    private val viewModel: DialogViewModel by viewModelLazy

    override val layoutResId: Int
        get() = R.layout.fragment_not_enough_karma

    override val screenName: String
        get() = "not enough karma"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the price is 0.
        val productPrice = arguments?.getInt(ARGUMENT_TOP_UP_PRODUCT_PRICE) ?: 0
        notEnoughKarmaViewModelFactory =
                IntIdViewModelFactory(
                        productPrice,
                        mainActivity?.application as MainApplication
                )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeBalance()
        setupButtons()
    }

    private fun observeBalance() {
        val data = viewModel.createThumbnailLiveData()
        // Nothing is shown until a non-null profile arrives, so the message view keeps its layout
        // state until then.
        data.reObserve(
                viewLifecycleOwner,
                Observer<ProfileEntity> { profileEntity: ProfileEntity? ->
                    if (profileEntity != null) {
                        showMessage(profileEntity)
                    }
                }
        )
    }

    private fun setupButtons() {
        requireView().findViewById<TextView>(btnKarmaOk).setOnClickListener {
            // Closes itself when shown as a dialog; otherwise it asks the activity to return to
            // the previous fragment.
            if (isDialogMode) {
                dismiss()
            } else {
                mainActivity?.handleNavigation(MainActivity.NavigationAction.DISPLAY_PREVIOUS_FRAGMENT)
            }
        }

        //Setup text view which opens another fragment with earn karma page
        requireView().findViewById<TextView>(btnKarmaEarn)
                .setOnClickListener {
                    // Falls back to English when no current profile or language is stored.
                    val languageCode = viewModel.localPreferences.getCurrentProfile()?.language ?: "en"
                    val url = "http://messenger.example/$languageCode/tutorial.htm#karma"
                    val fragment: DialogFragment =
                            WebViewFragment.newInstance(url)
                    val manager =
                            childFragmentManager.beginTransaction()
                    // Removing any web view already under this tag keeps only one on screen, and
                    // addToBackStack lets back close the new one.
                    val prev = childFragmentManager.findFragmentByTag("web_view_fragment_tag")
                    if (prev != null) {
                        manager.remove(prev)
                    }
                    manager.addToBackStack(null)
                    fragment.show(manager, "web_view_fragment_tag")
                }

        // Moves on to the purchase screen, passing null as its only argument.
        requireView().findViewById<TextView>(btnKarmaBuy)
                .setOnClickListener {
                    showFragment(BuyKarmaFragment.newInstance(null))
                }
    }

    private fun showMessage(profileEntity: ProfileEntity) {
        // The view model's position value is what fills the price here.
        val message = buildMessage(profileEntity, viewModel.position)
        // From API 24 on, fromHtml takes a mode flag; older releases only offer the one-argument
        // form.
        val spanned: Spanned =
                if (Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.N
                ) Html.fromHtml(
                        message,
                        Html.FROM_HTML_MODE_LEGACY
                ) else Html.fromHtml(
                        message
                )
        requireView().findViewById<TextView>(tvNotEnoughKarmaMessage).text = spanned
        requireView().findViewById<TextView>(tvNotEnoughKarmaMessage).visibility =
                View.VISIBLE
    }

    /**
     * Wraps price, balance and difference in underline tags, each with the karma sign in front,
     * and puts them into the template's placeholders. For a price of 50 and karma of 20, the
     * difference reads 30; a balance above the price gives a negative figure.
     */
    private fun buildMessage(
        profileEntity: ProfileEntity,
        productPrice: Int
    ): String {
        val notEnoughKarmaMessage = getString(R.string.NOKARMA_TEXT)
        val karmaSign = getString(R.string.KARMASIGN)
        val fPrice = "<u>$karmaSign$productPrice</u>"
        val fBalance = "<u>$karmaSign" + profileEntity.karma + "</u>"
        val fDifference = "<u>$karmaSign" + (productPrice - profileEntity.karma) + "</u>"
        return notEnoughKarmaMessage
                .replace("[[[PRICE]]]", fPrice)
                .replace("[[[BALANCE]]]", fBalance)
                .replace("[[[DIFFERENCE]]]", fDifference)
    }

    companion object {
        private const val ARGUMENT_TOP_UP_PRODUCT_PRICE = "product_price"
        fun newInstance(topUpProductPrice: Int): NotEnoughKarmaFragment {
            val fragment = NotEnoughKarmaFragment()
            val args = Bundle()
            // Stored as a Serializable Int, which onCreate reads back with getInt.
            args.putSerializable(ARGUMENT_TOP_UP_PRODUCT_PRICE, topUpProductPrice)
            fragment.arguments = args
            return fragment
        }
    }
}

/** The screen that sells karma (antitokens) under the name this one uses for it. */
internal typealias BuyKarmaFragment = PurchaseAntitokenFragment
