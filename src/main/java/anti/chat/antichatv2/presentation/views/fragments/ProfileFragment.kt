/*
 * Shows a user profile screen and passes its taps to a view model. onCreate turns the fragment
 * arguments into a ProfileViewModelFactory, and the view model built lazily from it feeds LiveData
 * streams that observeViewModel binds to views once the view exists. The ownership and contact
 * flags arrive through LiveData and are cached in isOwnProfile and isContact; they decide which
 * buttons are visible, and the options menu is invalidated each time they change. Block, contact
 * and private-chat actions go to the view model and come back as events that raise toasts, dialogs
 * or navigation. Gift rows get their counts and images from the ids of the gift image views, and
 * the images are rendered on the IO dispatcher.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.data.repository.ContactsRepositoryImpl
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.info.AuthExpiryChecker
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.background.ProfileHelper
import anti.chat.antichatv2.presentation.viewmodel.ProfileDataViewModel
import anti.chat.antichatv2.presentation.factory.ProfileViewModelFactory
import de.hdodenhof.circleimageview.CircleImageView
import fm.chatty.R
import kotlinx.coroutines.withContext
import anti.chat.antichatv2.presentation.application.logging.Logger
import anti.chat.antichatv2.presentation.viewmodel.getLoadingLiveData

class ProfileFragment : BaseFragment2(), CachedViewHost, TitledFragment {

    /**
     * Null until isOwnProfileLiveData first emits. onPrepareOptionsMenu treats null as false for
     * the owner-only items and skips the friend items entirely while it is null.
     */
    private var isOwnProfile : Boolean? = null
    /**
     * Null until ContactObserver receives a value. While it is null, onPrepareOptionsMenu hides
     * both the add-friend and remove-friend items on a foreign profile.
     */
    private var isContact : Boolean? = null
    /**
     * The block or unblock dialog currently open, kept so onDestroyView can dismiss it. Both
     * dialog buttons clear it.
     */
    private var blockDialog: AlertDialog? = null
    /**
     * Menu items shown only when isOwnProfile is true; onPrepareOptionsMenu loops over this list.
     */
    private val menuItemIds = listOf(R.id.menu_profile_edit, R.id.menu_profile_antitoken, R.id.menu_profile_personal_link)

    /**
     * Assigned in onCreate, and it must be set before viewModel is first read because the lazy
     * delegate below passes it to ViewModelProviders.
     */
    private lateinit var profileDataViewModelFactory: ProfileViewModelFactory

    /**
     * Created on first access, which here comes from observeViewModel in onActivityCreated, after
     * the factory exists.
     */
    private val viewModel: ProfileDataViewModel by lazy {
        ViewModelProviders.of(this, profileDataViewModelFactory).get(TertiaryViewModelClassHolder.getViewModelClass())
    }

    /**
     * Returns the PROFILE_BTN string resource.
     */
    override fun observeState(): String {
        return getString(R.string.PROFILE_BTN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the ones written by newInstance. A missing profile_id becomes an empty
        // string, the dialog and message ids stay null, and the suggestion flag defaults to false.
        val profileId = arguments?.getString("profile_id") ?: ""
        val dialogId = arguments?.getString("dialog_id")
        val messageId = arguments?.getString("message_id")
        val randomProfileSuggestion = arguments?.getBoolean("random_profile_suggestion") ?: false
        // The factory carries the argument values into the view model, so it is built here rather
        // than at declaration, when arguments are not yet read.
        profileDataViewModelFactory = ProfileViewModelFactory( profileId, dialogId, messageId, randomProfileSuggestion, getMainActivity()?.application as MainApplication)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The menu is enabled only when the fragment is inflated into a container; with a null
        // container this fragment contributes no options menu.
        setHasOptionsMenu(container != null)
        setMenuVisibility(container != null)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers and click listeners use requireView and viewLifecycleOwner, so they are
        // attached only after the view has been created.
        observeViewModel()
        setupClickListeners()
    }

    private fun observeViewModel() {
        // Every stream is observed with viewLifecycleOwner, so the observers are tied to the
        // view's lifetime rather than the fragment's. Null results are ignored.
        observeLiveData(viewModel.getResultLiveData(), viewLifecycleOwner, Observer { result -> result?.let { handleProfileResult(result) } })
        observeLiveData(viewModel.getLoadingLiveData(), viewLifecycleOwner, Observer { if (it == true) showLoadingDialog() else hideLoadingDialog() })
        // The avatar bitmap is pushed straight into the circular avatar view whenever the view
        // model emits a non-null one.
        observeLiveData(viewModel.avatarBitmap, viewLifecycleOwner, Observer { it?.let { requireView().findViewById<CircleImageView>(ViewIds.ivProfileAvatar).setImageBitmap(it) } })
        observeLiveData(viewModel.profileLiveData2, viewLifecycleOwner, Observer {
            it?.let {
                // isSelf is true when the emitted profile has the same objectId as the view
                // model's profile. ProfileHelper receives that flag along with the header views.
                val isSelf = viewModel.profile.objectId == it.objectId
                ProfileHelper.bindProfile(it, isSelf,
                        requireView().findViewById<ImageView>(ViewIds.ivModIcon),
                        requireView().findViewById<TextView>(ViewIds.tvProfileName),
                        requireView().findViewById<TextView>(ViewIds.tvProfileGender),
                        requireView().findViewById<TextView>(ViewIds.tvProfileAge),
                        requireView().findViewById<TextView>(ViewIds.tvProfileKarma),
                        requireView().findViewById<View>(ViewIds.viewProfileOnlineStatus),
                        resources)
                // Gift counts, images and descriptions are rebuilt on every profile emission.
                setGiftCounts(it)
            }
        })
        // The order matters: the flag is cached first so that onPrepareOptionsMenu, triggered by
        // invalidateOptionsMenu, reads the new value.
        observeLiveData(viewModel.isOwnProfileLiveData, viewLifecycleOwner, Observer {
            it?.let {
                setOwnProfile(it)
                updateActionButtons(it)
                getMainActivity()?.invalidateOptionsMenu()
            }
        })
        // Contact state is handled by the named inner ContactObserver, which also updates the menu
        // and the contact button.
        observeLiveData(viewModel.isContactLiveData, viewLifecycleOwner, ContactObserver())
        observeLiveData(viewModel.isBlockedLiveData, viewLifecycleOwner, Observer {
            it?.let { blocked ->
                val icon = if (blocked) R.drawable.baseline_lock_open_white_48 else R.drawable.baseline_block_white_48
                val iconBackground = if (blocked) R.drawable.circle_background_green else R.drawable.circle_background_red

                requireView().findViewById<ImageView>(ViewIds.ivProfileBlockStatusIcon).setImageResource(icon)
                requireView().findViewById<FrameLayout>(ViewIds.flProfileBlockStatus).setBackgroundResource(iconBackground)
            }
        })

        // The result is read through consume(), and the block state is read when the result
        // arrives. If isBlockedLiveData has no value, nothing is shown.
        observeLiveData(viewModel.blockResultLiveData, viewLifecycleOwner, Observer {
            it?.consume()?.let { result ->
                viewModel.isBlockedLiveData.value?.let { blocked ->
                    when (result) {
                        // On OK, a blocked state produces the unblock success text with the
                        // profile name; otherwise the block success text is shown and the screen
                        // is closed.
                        ResultCode.OK -> {
                            val baseText = if (blocked) {
                                "${getString(R.string.SUCCESS)}: ${getString(R.string.UNBLOCK)} ${viewModel.getCurrentProfile()?.profileName}"
                            } else {
                                getString(R.string.BLOCK_SUCCESS)
                            }
                            Toast.makeText(getFragmentContext(), baseText, Toast.LENGTH_SHORT).show()

                            // Если пользователь заблокирован, то нужно закрыть текущий фрагмент.
                            if (!blocked) closeScreen()
                        }
                        else -> {
                            // Any non-OK code shows an error dialog built from the code's message.
                            DialogFactory(requireContext()).createErrorDialog(result.message).show()
                        }
                    }
                }

            }
        })
        // Each event carries a pair: the profile the chat was requested for, and the sealed result
        // of the request.
        observeLiveData(viewModel.privateDialogLiveData, viewLifecycleOwner, Observer { event ->
            event?.consume()?.let { result ->
                val (profileEntity, sealedResult) = result
                if (sealedResult is Result.Success) {
                    // Тут логика навигации в случае ОК
                    val chatId = sealedResult.value.id
                    Logger.info("Private chat with contact fetched. Id: [$chatId]")
                    showFragment(ChatFragment.newInstance(chatId))
                } else if (sealedResult is Result.Error) {
                    // Тут логика навигации в случае неудачи
                    val dialogFactory = getFragmentContext()?.let { DialogFactory(it) }
                    when (sealedResult.error) {
                        // ERROR_NOT_ENOUGH_KARMA opens the karma wall for the target profile's
                        // objectId. Every other error code is logged and answered with
                        // ERROR_TRY_LATER.
                        ResultCode.ERROR_NOT_ENOUGH_KARMA ->
                            showDialog(KarmaWallFragment.newInstance(profileEntity.objectId), true)
                        else -> {
                            Logger.info("Error starting private with contact id [${profileEntity.objectId}]. Response: [${sealedResult.error}]")
                            dialogFactory?.createInfoDialog(R.string.ERROR_TRY_LATER)?.show()
                        }
                    }
                }
            }
        })
        // This stream carries an AuthenticationEntity, separate from profileLiveData2, and it
        // drives the super-powers button and the anti-token line.
        observeLiveData(viewModel.profileLiveData, viewLifecycleOwner, Observer { entity ->
            entity?.let{
                setupSuperPowersClick(entity)
                updateAntiTokenView(entity, viewModel )
            }
        })
        // The ban container is shown or hidden, and its click listener is set again, on each
        // emission.
        observeLiveData(viewModel.isBanAvailableLiveData, viewLifecycleOwner, Observer { state -> state?.let { updateBanContainer(state) } })
        // Each event is a pair of the contact operation and its ResultCode, and the toast text is
        // built from both.
        observeLiveData(viewModel.contactActionLiveData, viewLifecycleOwner,  Observer { results ->
            results?.consume()?.let { showContactResult(it.first, it.second, getFragmentContext()) }
        })
        // The share-link container becomes GONE rather than INVISIBLE, so it takes no space in the
        // layout when sharing is unavailable.
        observeLiveData(viewModel.getShareLinkAvailable(), viewLifecycleOwner, Observer { visible ->
            requireView().findViewById<RelativeLayout>(ViewIds.llReferralLinkContainer).visibility = if (visible) View.VISIBLE else View.GONE
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile, menu)

        // The menu is inflated before the call to super, and the visibility of its items is
        // decided later in onPrepareOptionsMenu.
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Example: own profile gives edit, anti-token and personal link visible, and the friend items
     * keep their inflated state. A foreign profile with isContact false shows add and hides
     * remove; with isContact true it is the reverse.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menuItemIds.forEach {
            menu.findItem(it)?.also {
                it.isVisible = isOwnProfile ?: false
            }
        }
        if (isOwnProfile == false) {
            // This condition is true only for an explicit false, so a null contact state keeps the
            // add item hidden.
            menu.findItem(R.id.menu_profile_friend_add)?.isVisible = isContact != null && isContact == false
            menu.findItem(R.id.menu_profile_friend_remove)?.isVisible = isContact ?: false
        }
    }

    /**
     * The item is acted on here, and then super's result is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_profile_edit -> showFragment(ProfileEditFragment.newInstance())
            R.id.menu_profile_antitoken -> showFragment(PurchaseAntitokenFragment.newInstance(null))
            // Both friend items go to the same view model call, differing only in the operation.
            R.id.menu_profile_friend_add -> viewModel.contactAction(ContactsRepositoryImpl.ContactOperation.ADD)
            R.id.menu_profile_friend_remove -> viewModel.contactAction(ContactsRepositoryImpl.ContactOperation.REMOVE)
            R.id.menu_profile_personal_link -> showDialog(PersonalLinkFragment.newInstance())
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupClickListeners() {
        // The send-gift button passes the view model's source id; the artifacts button passes null
        // instead.
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileSendGiftContainer).setOnClickListener { showFragment(GiftFragment.newInstance(viewModel.getProfileId(), viewModel.getSourceId())) }
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileGetArtifactsContainer).setOnClickListener { showFragment(GiftFragment.newInstance(viewModel.getProfileId(), null)) }
        requireView().findViewById<FrameLayout>(ViewIds.flProfileBlockStatus).setOnClickListener {
            requireContext().let {
                // The current block state picks the dialog. A null state counts as not blocked, so
                // the block dialog is shown.
                blockDialog = if (viewModel.isBlockedLiveData.value == true) createUnblockDialogFor(it) else createBlockDialogFor(it)
                blockDialog?.show()
            }
        }
        // Asks the view model for a random chat suggestion; this button is visible only when the
        // profile was opened from a chat.
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileNextContainer).setOnClickListener { viewModel.getRandomChatSuggestion() }

    }


    /**
     * The listener captures the entity from the emission and replaces any earlier listener. Expiry
     * is checked at tap time: an expired entity opens SuperPowersFragment, otherwise
     * SuperPowersEditFragment.
     */
    private fun  setupSuperPowersClick(profileEntity:  AuthenticationEntity){
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileMySuperPowersContainer).setOnClickListener {
            val isExpiredSubscription = AuthExpiryChecker().isExpired(profileEntity)
            val openFragment = if (isExpiredSubscription) {
                SuperPowersFragment.create()
            } else {
                SuperPowersEditFragment.create()
            }
            showFragment(openFragment)
        }
    }

    private fun updateAntiTokenView(profileEntity: AuthenticationEntity , viewModel: ProfileDataViewModel){
        val tvAntiToken = requireView().findViewById<TextView>(ViewIds.tvProfileAntiToken)
        // The token count is shown only when the entity's objectId equals the view model's profile
        // id; otherwise the line is set to GONE.
        if (profileEntity.objectId == viewModel.getProfileId() ) {
            // Example: with 12 tokens the text becomes the ANTITOKEN string, a space, then 12.
            tvAntiToken?.text = getString(R.string.ANTITOKEN) + " " + profileEntity.antiTokens
            tvAntiToken?.visibility = View.VISIBLE
        } else tvAntiToken?.visibility = View.GONE
    }

    private fun updateBanContainer(visible: Boolean) {
        val visibilityValue = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileBanContainer)?.also {
            it.visibility = visibilityValue
            // The ban dialog receives the source, message and profile ids as they are when the tap
            // happens.
            it.setOnClickListener { getMainActivity()?.showBanDialog(viewModel.getSourceId(), viewModel.getMessageId(), viewModel.getProfileId()) }
        }
    }

    /**
     * The title is UNBLOCK followed by the current profile name. Both buttons dismiss the dialog
     * and clear blockDialog, and only OK calls the view model.
     */
    private fun createUnblockDialogFor(ctx: Context): AlertDialog {
        val builder = AlertDialog.Builder(ctx, R.style.DialogTheme)
        val profileName = viewModel.getCurrentProfile()?.profileName
        val title = getString(R.string.UNBLOCK) + " " + profileName
        val message = getString(R.string.CONTINUE) + "?"
        builder.setTitle(title)
        builder.setMessage(message)
        // The dialog is dismissed and the field cleared before unblockProfile is called; the
        // outcome comes back through blockResultLiveData.
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
            blockDialog = null
            viewModel.unblockProfile()
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog?.dismiss()
            blockDialog = null
        }
        // When the dialog is dismissed by back or an outside touch, blockDialog still holds it
        // until the next tap or onDestroyView.
        builder.setCancelable(true)
        return builder.create()
    }

    /**
     * Mirrors createUnblockDialogFor, with the BLOCK title and the BLOCK_ARE_YOU_SURE message;
     * only OK calls blockProfile.
     */
    private fun createBlockDialogFor(ctx: Context): AlertDialog {
        val builder = AlertDialog.Builder(ctx, R.style.DialogTheme)
        val profileName = viewModel.getCurrentProfile()?.profileName
        val title = getString(R.string.BLOCK) + " " + profileName
        builder.setTitle(title)
        builder.setMessage(R.string.BLOCK_ARE_YOU_SURE)

        builder.setPositiveButton(android.R.string.ok) { dialog, which ->
            dialog.dismiss()
            blockDialog = null
            viewModel.blockProfile()
        }

        builder.setNegativeButton(android.R.string.cancel) { dialog, which ->
            dialog?.dismiss()
            blockDialog = null
        }

        builder.setCancelable(true)

        return builder.create()

    }
    /**
     * Writes the cached flag that onPrepareOptionsMenu reads.
     */
    private fun setOwnProfile(ownProfile: Boolean) {
        isOwnProfile = ownProfile
    }

    /**
     * Every value updates the cached flag and invalidates the menu. The contact button is restyled
     * and rewired only when the view model reports that the profile was opened from a chat.
     */
    private inner class ContactObserver : Observer<Boolean> {
        override fun onChanged(isContact: Boolean?) {
            isContact?.let {
                setContactState(it)

                getMainActivity()?.invalidateOptionsMenu()

                if (viewModel.isFromChat()) {
                    // Each pair is chosen by the current state: a contact gets the remove icon on
                    // red with the remove texts, a non-contact gets the add icon on green with the
                    // add texts.
                    val iconDrawable = if (it) R.drawable.ic_person_remove_white_36dp else R.drawable.baseline_person_add_white_48
                    val iconBackground = if (it) R.drawable.circle_background_red else R.drawable.circle_background_green
                    val title = if (it) R.string.CONTACT_REMOVE else R.string.CONTACT_ADD
                    val description = if (it) R.string.CONTACT_REMOVE_DESCRIPTION else R.string.CONTACT_ADD_DESCRIPTION

                    requireView().findViewById<ImageView>(ViewIds.lvProfileContactIcon).setImageResource(iconDrawable)
                    requireView().findViewById<FrameLayout>(ViewIds.flProfileContactIcon).setBackgroundResource(iconBackground)
                    requireView().findViewById<TextView>(ViewIds.tvProfileContactTitle).setText(title)
                    requireView().findViewById<TextView>(ViewIds.tvProfileContactContent).setText(description)
                    // The operation is the opposite of the current state, so a tap toggles the
                    // contact: an existing contact gives REMOVE, anything else gives ADD.
                    val operation = if (it) ContactsRepositoryImpl.ContactOperation.REMOVE  else ContactsRepositoryImpl.ContactOperation.ADD

                    requireView().findViewById<RelativeLayout>(ViewIds.llProfileContactContainer)
                            .setOnClickListener(ContactClickListener(operation))
                }
            }
        }

        /**
         * Holds one fixed operation. A new instance is set on each emission, so the click always
         * matches the latest state.
         */
        private inner class ContactClickListener(private val action: ContactsRepositoryImpl.ContactOperation) : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.contactAction(action)
            }
        }

    }

    private fun setContactState(isContact: Boolean) {
        this.isContact = isContact
    }

    /**
     * Returns without a toast when no context is given.
     */
    private fun showContactResult(action:  ContactsRepositoryImpl.ContactOperation,  result: ResultCode, ctx: Context?) {
        ctx?: return
        // The when covers both operations, so every action maps to a success string.
        val successResId = when (action) {
            ContactsRepositoryImpl.ContactOperation.ADD -> R.string.CONTACT_ADDED
            ContactsRepositoryImpl.ContactOperation.REMOVE -> R.string.CONTACT_REMOVED
        }
        // Example: ADD with OK shows the profile name, a space and the CONTACT_ADDED text; the
        // name is empty when no profile is loaded. Any other code shows that code's message.
        val text = if (result == ResultCode.OK) "${viewModel.getCurrentProfile()?.profileName ?: ""} ${ctx.getString(successResId)}" else result.message
        Toast.makeText(getFragmentContext(), text, Toast.LENGTH_SHORT).show()
    }

    /**
     * A single ownership flag sets every action button. The private-start, block, contact and
     * send-gift controls share one visibility that is hidden on the own profile, while the
     * artifacts and super-powers controls use the inverse.
     */
    private fun updateActionButtons(isOwnProfile: Boolean) {
        // Кнопка отправки подарка доступна только у не своих профилей
        val sendGiftButtonVisibilityValue = if (isOwnProfile) View.GONE else View.VISIBLE
        // Кнопка получения артефакта доступна только у собственного профиля
        val getArtifactButtonVisibilityValue = if (isOwnProfile) View.VISIBLE else View.GONE
        // Кнопка "Мои суперсилы" доступна только у собственного профиля
        val getSuperPowersVisibilityValue = if (isOwnProfile) View.VISIBLE else View.GONE
        // The next button depends only on whether the profile came from a chat, not on ownership.
        val allowNext = if (viewModel.isFromChat()) View.VISIBLE else View.GONE

        requireView().findViewById<RelativeLayout>(ViewIds.llProfileGetArtifactsContainer)?.visibility = getArtifactButtonVisibilityValue
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileMySuperPowersContainer)?.visibility = getSuperPowersVisibilityValue
        requireView().findViewById<FrameLayout>(ViewIds.flProfilePrivateStart)?.visibility = sendGiftButtonVisibilityValue
        requireView().findViewById<FrameLayout>(ViewIds.flProfileBlockStatus)?.visibility = sendGiftButtonVisibilityValue
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileContactContainer)?.visibility = sendGiftButtonVisibilityValue
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileSendGiftContainer)?.visibility = sendGiftButtonVisibilityValue
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileNextContainer)?.visibility = allowNext

        // Listeners are set only on the branch that matches ownership; the branch not taken leaves
        // its views' listeners unchanged.
        if (isOwnProfile) {
            // Установка слушателя для аватара
            requireView().findViewById<CircleImageView>(ViewIds.ivProfileAvatar).setOnClickListener { showFragment(AvatarSelectFragment.FACTORY) }
            // Установка слушателя для имени профиля
            requireView().findViewById<TextView>(ViewIds.tvProfileName)?.let { nameTextView ->
                nameTextView.paintFlags = nameTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                nameTextView.setOnClickListener { showFragment(ProfileEditFragment.newInstance(true)) }
            }
        } else {
            // Установка слушателя для кнопки
            requireView().findViewById<FrameLayout>(ViewIds.flProfilePrivateStart)?.setOnClickListener { viewModel.findPrivateDialog() }
        }
        // The copy-link and share-link listeners are set on every call, whatever the ownership.
        requireView().findViewById<RelativeLayout>(ViewIds.llProfileLinkContainer)?.setOnClickListener {
            val referralLink = viewModel.buildReferralLink()
            copyToClipboard(referralLink)
        }
        requireView().findViewById<RelativeLayout>(ViewIds.llReferralLinkContainer)?.setOnClickListener {
            // Builds an ACTION_SEND intent with the referral URI as plain text and opens it
            // through a chooser titled with SHARE_REFERRAL_LINK.
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, viewModel.getReferralUri().toString())
            intent.type = "text/plain"
            startActivity(Intent.createChooser(intent, resources.getText(R.string.SHARE_REFERRAL_LINK)))
        }
    }

    /**
     * Each entry in the list pairs a gift image view with its count text, in the order rose,
     * teddy, heart, diamond. That order is also the index used to name each UI job.
     */
    private fun setGiftCounts(profile: ProfileEntity) {

        val list = listOf(
                listOf(requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftRose), requireView().findViewById<TextView>(ViewIds.tvProfileGiftRoseCount)),
                listOf(requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftTeddy), requireView().findViewById<TextView>(ViewIds.tvProfileGiftTeddyCount)),
                listOf(requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftHeart), requireView().findViewById<TextView>(ViewIds.tvProfileGiftHeartCount)),
                listOf(requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftDiamond), requireView().findViewById<TextView>(ViewIds.tvProfileGiftDiamondCount))
        )

        // Each description view is mapped to the view model's bonus for its gift type.
        val descriptionsMap = mapOf(
                requireView().findViewById<TextView>(ViewIds.tvProfileGiftRoseDescription) to viewModel.giftBonus(GiftType.ROSE),
                requireView().findViewById<TextView>(ViewIds.tvProfileGiftTeddyDescription) to viewModel.giftBonus(GiftType.TEDDY),
                requireView().findViewById<TextView>(ViewIds.tvProfileGiftHeartDescription) to viewModel.giftBonus(GiftType.HEART),
                requireView().findViewById<TextView>(ViewIds.tvProfileGiftDiamondDescription) to viewModel.giftBonus(GiftType.DIAMOND)
        )

        val karmaSign = getString(R.string.KARMASIGN)
        // Example: a bonus of 5 becomes the KARMASIGN string followed by "+5".
        descriptionsMap.forEach { (textView, value) -> textView?.text = karmaSign + "+" + value }

        list.forEachIndexed { index, views ->
            val image = views[0] as? ImageView
            val text = views[1] as? TextView
            val viewId =  image?.id
            // The count comes from the image view's id, and a missing id gives 0.
            val giftCount = countForView(viewId, profile)

            // One job per gift, named profileGift0 to profileGift3 by index.
            launchUiJob("profileGift" + index) {
                // Rendering runs on the IO dispatcher, and the bitmap is applied after control
                // returns from withContext.
                val bitmap = withContext(kotlinx.coroutines.Dispatchers.IO) {
                    getGiftImageBitmap(viewId, giftCount, QualityLevel.HIGH, viewModel.getGiftImageRenderer())
                }
                image?.setImageBitmap(bitmap)
            }
            // The count text is set at once, while the image arrives after rendering finishes.
            text?.text = "$giftCount"
            // The listener captures this count, so a count of zero opens the gift screen instead
            // of a description.
            image?.setOnClickListener(giftClickListener(image.id, giftCount))
        }
    }

    /**
     * c is the tapped image's id and b its gift count. A count of 0 opens the gift screen; any
     * other count toggles that gift's description and fades out the others.
     */
    private fun giftClickListener(c: Int, b: Int): View.OnClickListener {
        return View.OnClickListener {
            when (b) {
                0 -> {
                    showFragment(GiftFragment.newInstance(viewModel.getProfileId(), viewModel.getSourceId()))
                }
                else -> {
                    val list = listOf(
                            requireView().findViewById<LinearLayout>(ViewIds.llProfileGiftRoseDescription),
                            requireView().findViewById<LinearLayout>(ViewIds.llProfileGiftTeddyDescription),
                            requireView().findViewById<LinearLayout>(ViewIds.llProfileGiftHeartDescription),
                            requireView().findViewById<LinearLayout>(ViewIds.llProfileGiftDiamondDescription)
                    )

                    // An unknown id leaves targetView null.
                    val targetView = when (c) {
                        R.id.ivProfileGiftRose     -> list[0]
                        R.id.ivProfileGiftTeddy    -> list[1]
                        R.id.ivProfileGiftHeart    -> list[2]
                        R.id.ivProfileGiftDiamond  -> list[3]
                        else -> null
                    }

                    // Example: tapping the rose while its description has alpha 0 fades it in to 1
                    // and fades out any other description with alpha above 0. Tapping the rose
                    // again fades it to 0.
                    list.forEach { view ->
                        when (view?.id == targetView?.id) {
                            true -> {
                                // The view is made VISIBLE before fading, because the fades change
                                // only alpha and never set visibility back to GONE.
                                targetView?.visibility = View.VISIBLE
                                fadeView(targetView, if (targetView?.alpha == 0f) 1f else 0f)
                            }
                            false -> {
                                // Descriptions that are already at alpha 0 are skipped, so they
                                // are not animated again.
                                if (view.alpha > 0) {
                                    fadeView(view, 0f)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Animates the alpha over 300 ms and attaches FadeOutListener to every fade, whether it fades
     * in or out.
     */
    private fun fadeView(view: View?, alpha: Float) {
        view?.animate()?.alpha(alpha)?.setDuration(300)?.setListener(FadeOutListener(view))
    }

    /**
     * When the animation ends, it clears any animation still attached to the view.
     */
    private class FadeOutListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.clearAnimation()
        }
    }

    /**
     * Ids are compared with those looked up at call time. A null id or an unmatched id returns 0.
     */
    private fun countForView(integer: Int?, profile: ProfileEntity): Int {
        var count = 0
        integer?.let {
            when (it) {
                requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftRose)?.id   -> {
                    count = profile.artifactsEntity.roses
                }
                requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftTeddy)?.id  -> {
                    count = profile.artifactsEntity.teddies
                }
                requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftHeart)?.id  -> {
                    count = profile.artifactsEntity.hearts
                }
                requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftDiamond)?.id-> {
                    count = profile.artifactsEntity.diamonds
                }
            }

        }
        return count
    }

    /**
     * Maps the image id to a gift type and returns null without rendering for any other id.
     * Rendering goes through the view model's renderer at the given quality, and i is the gift
     * count.
     */
    suspend fun getGiftImageBitmap(id: Int?, i: Int, qualityLevel: QualityLevel, dataStream: BitmapRenderer<GiftImageEntity>): Bitmap? {
        val giftType = when (id) {
            requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftRose)?.id       -> GiftType.ROSE
            requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftTeddy)?.id      -> GiftType.TEDDY
            requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftHeart)?.id      -> GiftType.HEART
            requireView().findViewById<CircleImageView>(ViewIds.ivProfileGiftDiamond)?.id    -> GiftType.DIAMOND
            else -> return null
        }

        val entity = GiftImageEntity(giftType, qualityLevel)

        var bitmap = dataStream.render(entity)

        // Подарки с нулевым количеством рисуются полупрозрачными
        if (i == 0 && bitmap != null) {
            // Drawing with a Canvas requires a mutable bitmap, so an immutable render is first
            // copied into a mutable ARGB_8888 bitmap.
            if (!bitmap.isMutable) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            }
            // DST_IN keeps the bitmap's own colors and scales its alpha by the alpha of the drawn
            // color, so only the opacity of the gift image changes.
            Canvas(bitmap!!).drawColor(0x7f000000, PorterDuff.Mode.DST_IN)
        }

        return bitmap
    }

    /**
     * Layout inflated for this screen.
     */
    override val layoutResId: Int get() {
        return R.layout.fragment_profile_constraint
    }

    /**
     * Name under which this screen is reported.
     */
    override val screenName: String get() {
        return "profile"
    }


    /**
     * The open block dialog is dismissed and released before the view goes away, so it does not
     * outlive the view.
     */
    override fun onDestroyView() {
        blockDialog?.dismiss()
        blockDialog = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Writes the same argument keys that onCreate reads, and null ids are stored as null.
         */
        fun newInstance(profileId: String, dialogId: String?, messageId: String?, randomProfileSuggestion: Boolean): ProfileFragment {
            return ProfileFragment().apply {
                arguments = Bundle().apply {
                    putString("profile_id", profileId)
                    putString("dialog_id", dialogId)
                    putString("message_id", messageId)
                    putBoolean("random_profile_suggestion", randomProfileSuggestion)
                }
            }
        }
    }
}
