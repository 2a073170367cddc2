/*
 * Shows the message color screen: a grid of colors, a tinted text preview with the user's avatar,
 * and a button that requests the chosen color. onCreate builds the view model factory, and the
 * lazily created view model is first read in onActivityCreated. That method fills the grid, wires
 * the click handlers and then registers the observers. Tapping a cell passes its index to the view
 * model, and the selected-index observer then marks the cell, tints the preview and points the
 * button at that color. The view model's result event leads to a success toast and closing the
 * screen, a karma dialog, or an error toast, while the purchased flag and the profile's VIP flag
 * decide whether the button, the locked notice or the "your color" label is shown.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import anti.chat.antichatv2.data.model.BitmapAvatar
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.presentation.viewmodel.getLoadingLiveData
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.model.ChatColor
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.ViewBackgroundTinter
import anti.chat.antichatv2.presentation.viewmodel.EleventhTargetViewModel
import anti.chat.antichatv2.presentation.factory.EleventhViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.MessageColorAdapter
import anti.chat.antichatv2.presentation.views.customView.InnerGridView
import fm.chatty.R
import timber.log.Timber

/**
 * Screen for selecting message color for users
 */
class MessageColorFragment : BaseFragment2(), CachedViewHost, TitledFragment {
    override val layoutResId: Int get() = R.layout.fragment_message_colors

    /**
     * Created on first read, which happens in onActivityCreated. It needs
     * colorSelectViewModelFactory, so onCreate must have set that lateinit field first, or the
     * read throws.
     */
    private val viewModel: EleventhTargetViewModel by lazy {
        ViewModelProviders.of(this, colorSelectViewModelFactory).get(ColorSelectModelHolder.getViewModelClass())
    }

    override val screenName: String get() = "profile edit"

    /**
     * Text shown while message colors are locked, with the karma requirement
     */
    private val lockedMessageLazy = lazy {
        // Built on first access only and then cached, so the price is read once. With a price of
        // 50 this joins the locked, requirements and karma-sign strings, then 50, then the super
        // powers string, with the separators shown.
        getString(R.string.LOCKED) + ". " +
                getString(R.string.REQUIREMENTS) + ": " + getString(R.string.KARMASIGN) +
                viewModel.getAppSettings().getMessageColorPrice() + ", " + getString(R.string.SUPER_POWERS)
    }
    private val lockedMessage: String by lockedMessageLazy

    /**
     * Cached like the locked message. With a price of 50 the button reads the get-for string, a
     * space, the karma sign and 50.
     */
    private val buyLabelLazy = lazy {
        getString(R.string.GET_FOR) + " " + getString(R.string.KARMASIGN) + viewModel.getAppSettings().getMessageColorPrice()
    }
    private val buyLabel: String by buyLabelLazy

    /**
     * Assigned in onCreate, and the viewModel lazy reads it.
     */
    private lateinit var colorSelectViewModelFactory : EleventhViewModelFactory

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The grid adapter must be set before the click handlers and observers run, because both
        // cast the grid's adapter to MessageColorAdapter.
        createLoadingDialog(requireContext())
        setupClickListeners()
        // Registered last, so values that LiveData delivers at registration already find the
        // adapter and labels in place.
        observeViewModel()
    }

    override fun observeState(): String {
        return getString(R.string.SETTINGS_COLOR)
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory is built from the hosting activity's application object, cast to
        // MainApplication.
        val app = getMainActivity()?.application as MainApplication

        colorSelectViewModelFactory = EleventhViewModelFactory(app)
    }

    /**
     * Starts to observe view model's live data
     */
    private fun observeViewModel() {
        viewModel.getLoading().observe(viewLifecycleOwner, Observer {
            // True shows the loading dialog; false or null hides it.
            if (it == true) showLoadingDialog() else hideLoadingDialog()
        })

        viewModel.getAvatar().reObserve(viewLifecycleOwner, Observer { avatar ->
            if (avatar != null) {
                requireView().findViewById<ImageView>(ViewIds.ivMessageColorPreviewAvatar).setImageBitmap(avatar.getAvatarBitmap())
            }
        })

        viewModel.getColorChangeResult().reObserve(viewLifecycleOwner, Observer { event ->
            val resultCode = event?.consume()
            // A null event, or a null value from consume(), leads to no action.
            if (resultCode != null) {
                Timber.i("Received color change response: [$resultCode]")
                when (resultCode) {
                    // Success shows a short OK toast and leaves the screen.
                    ResultCode.OK -> {
                        Toast.makeText(getFragmentContext(), R.string.OK, Toast.LENGTH_SHORT).show()
                        closeScreen()
                    }
                    // Removes any earlier karma dialog with the same tag from the child fragment
                    // manager, so repeated failures show one dialog. The transaction is added to
                    // the back stack before show commits it.
                    ResultCode.ERROR_NOT_ENOUGH_KARMA -> {
                        val price = viewModel.getAppSettings().getMessageColorPrice()
                        val fm = childFragmentManager
                        val tag = "not_enough_karma_dialog_tag"
                        val ft = fm.beginTransaction()
                        val prev = fm.findFragmentByTag(tag)
                        if (prev != null) {
                            ft.remove(prev)
                        }
                        ft.addToBackStack(null)
                        NotEnoughKarmaFragment.newInstance(price).show(ft, tag)
                    }
                    else -> {
                        // Raw result messages are shown only when the settings' debug-mode flag is
                        // on; otherwise a generic try-later message is shown.
                        if (viewModel.getAppSettings().isErrorDetailsEnabled()) {
                            Toast.makeText(getFragmentContext(), resultCode.getMessage(), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(getFragmentContext(), R.string.ERROR_TRY_LATER, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })

        viewModel.getColorPurchased().reObserve(viewLifecycleOwner, Observer {
            // True or false toggles the purchase area; null is ignored.
            if (it != null) {
                setYourColorVisible(it)
            }
        })

        // A named observer class is used here; it reaches the fragment's view and view model
        // through the reference it holds.
        viewModel.getSelectedColorIndex().reObserve(viewLifecycleOwner, ColorIndexObserver(this))
    }

    /**
     * Reacts to each new selected index: it marks that cell in the adapter, tints the preview with
     * the matching color and rebinds the select button.
     */
    private class ColorIndexObserver(private val fragment : MessageColorFragment) : Observer<Int> {
        override fun onChanged(integer: Int?) {
            if (integer != null) {
                fragment.requireView().findViewById<InnerGridView>(ViewIds.gvMessageColorSelect).run {
                    // Updates color selection in adapter
                    (adapter as MessageColorAdapter).run {
                        setSelectedPosition(integer)
                    }

                    try {
                        // Looks up the color in the same list object that createLoadingDialog gave
                        // the adapter, so grid positions and list indices match.
                        val chatColor = fragment.viewModel.getColors().get(integer)
                        fragment.showPreviewColor(chatColor)
                    } catch (e : ArrayIndexOutOfBoundsException) {
                        Timber.e("Message color adapter returned position index that is out of bounds in initial message color array")
                        e.printStackTrace()
                    }

                    // The listener is replaced on every emission and captures this index, so the
                    // button requests the most recently emitted color. For example, after index 3
                    // it sends colorList[3].
                    fragment.requireView().findViewById<Button>(ViewIds.btnMessageColorSelect).setOnClickListener {
                        val colorList = fragment.viewModel.getColors()
                        fragment.viewModel.changeColor(colorList[integer])
                    }
                }
            }
        }
    }

    /**
     * Sets the locked message and the button label and fills the color grid
     */
    private fun createLoadingDialog(ctx : Context) {
        // This is the first access of lockedMessage and buyLabel, so the price is read here.
        requireView().findViewById<TextView>(ViewIds.tvColorSelectLockedMessage).text = lockedMessage

        requireView().findViewById<Button>(ViewIds.btnMessageColorSelect).text = buyLabel

        requireView().findViewById<InnerGridView>(ViewIds.gvMessageColorSelect).run {
            val list = viewModel.getColors()
            val adapter = MessageColorAdapter(list, ctx)

            setAdapter(adapter)
        }
    }

    /**
     * Updates visibility of the purchase area depending on whether the user already has a color
     */
    private fun setYourColorVisible(yourColorVisible : Boolean) {
        // True hides both the locked notice and the button and shows the "your color" label.
        if (yourColorVisible)
        {
            requireView().findViewById<TextView>(ViewIds.tvMessageColorYourColor).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.llColorSelectLocked).visibility = View.GONE
            requireView().findViewById<Button>(ViewIds.btnMessageColorSelect).visibility = View.GONE
        }
        else
        {
            requireView().findViewById<TextView>(ViewIds.tvMessageColorYourColor).visibility = View.GONE
            // With false, the VIP flag decides: VIP users get the button and others get the locked
            // notice. A null profile leaves both views unchanged.
            val isVip = viewModel.getProfile()?.isVip()

            if (isVip != null) {
                if (isVip) {
                    requireView().findViewById<LinearLayout>(ViewIds.llColorSelectLocked).visibility = View.GONE
                    requireView().findViewById<Button>(ViewIds.btnMessageColorSelect).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(ViewIds.llColorSelectLocked).visibility = View.VISIBLE
                    requireView().findViewById<Button>(ViewIds.btnMessageColorSelect).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sets up click listeners for UI elements
     */
    private fun setupClickListeners() {
        // For colors...
        requireView().findViewById<InnerGridView>(ViewIds.gvMessageColorSelect).run {
            // Passes the tapped position to the view model and marks the cell at once. The
            // selected-index observer marks it again and also updates the preview and the button.
            onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                viewModel.selectColor(position)

                // Updates color selection in adapter
                requireView().findViewById<InnerGridView>(ViewIds.gvMessageColorSelect).run {
                    (adapter as MessageColorAdapter).run {
                        setSelectedPosition(position)
                    }
                }
            }
        }

        // For the "upgrade" button
        requireView().findViewById<LinearLayout>(ViewIds.llSuperPowerButton).setOnClickListener {
            // The upgrade area opens the super powers screen.
            val fragment = SuperPowersFragment.create()
            showFragment(fragment)
        }
    }

    /**
     * Shows text sample with selected color applied
     */
    private fun showPreviewColor(currentColor : ChatColor) {
        // Converts a 0x-prefixed hex string to the # form that Color.parseColor accepts, e.g.
        // "0xFF3366" becomes "#FF3366". parseColor throws IllegalArgumentException for a string it
        // cannot parse.
        val colorPreview = Color.parseColor(currentColor.getColorHex().replace("0x", "#"))

        // The parsed color value is applied to the preview text view by ViewBackgroundTinter.
        ViewBackgroundTinter().applyColorValue(requireView().findViewById<TextView>(ViewIds.tvMessageColorPreview), colorPreview)
    }

    companion object Factory {
        /**
         * Returns a new fragment with no arguments set.
         */
        fun create() : MessageColorFragment {
            val fragment = MessageColorFragment()

            return fragment
        }
    }
}

// The view model's members under the names this screen calls them by
private fun EleventhTargetViewModel.getLoading(): LiveData<Boolean> = getLoadingLiveData()
/**
 * The avatar may be null, which the avatar observer skips.
 */
private fun EleventhTargetViewModel.getAvatar(): LiveData<BitmapAvatar?> = avatarLiveData
/**
 * The result code arrives wrapped in a ConsumableEvent that the observer consumes before acting.
 */
private fun EleventhTargetViewModel.getColorChangeResult(): LiveData<ConsumableEvent<ResultCode>> = result
/**
 * Backed by colorSelected; the screen treats true as the user already owning a color.
 */
private fun EleventhTargetViewModel.getColorPurchased(): LiveData<Boolean> = colorSelected
private fun EleventhTargetViewModel.getSelectedColorIndex(): LiveData<Int> = selectedIndex
private fun EleventhTargetViewModel.getColors(): List<ChatColor> = colors
private fun EleventhTargetViewModel.changeColor(color: ChatColor) = requestNewColor(color)
private fun EleventhTargetViewModel.selectColor(index: Int) = selectIndex(index)
/**
 * The profile is nullable, and setYourColorVisible changes nothing when it is null.
 */
private fun EleventhTargetViewModel.getProfile(): AuthenticationEntity? = profile
private fun AuthenticationEntity.isVip(): Boolean = isVip
private fun BitmapAvatar.getAvatarBitmap(): Bitmap? = avatarBitmap
private fun ChatColor.getColorHex(): String = colorHex
/** The karma a message colour costs. */
private fun AppSettings.getMessageColorPrice(): Int = messageColorPrice
/**
 * Whether error detail toasts are shown follows the settings' debug-mode flag.
 */
private fun AppSettings.isErrorDetailsEnabled(): Boolean = isDebugMode
private fun ResultCode.getMessage(): String = message
