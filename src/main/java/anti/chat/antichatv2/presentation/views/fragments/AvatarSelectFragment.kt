/*
 * Shows a cover-flow gallery of avatars and lets the user pick one, then reflects the chosen
 * avatar's tier, requirements and availability in side panels. onCreate builds the view-model
 * factory, and the lazy view model can only be read after that. onActivityCreated loads the avatar
 * list into the gallery and restores the saved scroll position. Each gallery selection stores the
 * avatar in the view model and saves its position, and the avatarPairState observer redraws the
 * panels through updateAvatarView. Results from the loading LiveData either navigate back, open a
 * karma dialog or show a toast.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.model.ProductTier
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.info.AuthExpiryChecker
import anti.chat.antichatv2.domain.info.FileSizeFormatter
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.AvatarSelectViewModel
import anti.chat.antichatv2.presentation.factory.SeventhViewModelFactory
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import anti.chat.antichatv2.presentation.views.adapter.CoverFlowAdapter2
import anti.chat.antichatv2.presentation.views.customView.CoverFlow
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import anti.chat.antichatv2.presentation.viewmodel.loading

class AvatarSelectFragment : BaseFragment2(), CoverFlowSelectListenerHost, TitledFragment {
    /**
     * The lazy delegate reads avatarSelectViewModelFactory, a lateinit assigned in onCreate, so
     * touching viewModel before onCreate throws UninitializedPropertyAccessException.
     */
    private val viewModel: AvatarSelectViewModel by lazy {
        ViewModelProviders.of(this, avatarSelectViewModelFactory).get(AvatarSelectViewModel::class.java)
    }

    /**
     * Holds the tier last drawn by updateAvatarView; null forces the next call to rebuild the
     * highlight and title, which is why onDestroyView resets it.
     */
    private var lastAvatarClass: ProductTier? = null
    private lateinit var avatarSelectViewModelFactory: SeventhViewModelFactory

    override fun observeState() = getString(R.string.CHANGE_AVATAR)

    override val layoutResId: Int = R.layout.fragment_avatar_select

    override val screenName: String = "avatar edit"

    companion object {
        /**
         * The getter builds a new fragment with no arguments on every access.
         */
        val FACTORY: AvatarSelectFragment
            get() {
                val fragment = AvatarSelectFragment()
                return fragment
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentActivity = getMainActivity()
        // The activity's application is cast to MainApplication so the factory can be constructed
        // with it.
        val application = fragmentActivity?.application as MainApplication
        avatarSelectViewModelFactory = SeventhViewModelFactory(application)
    }

    /**
     * initElements only launches a coroutine, so observers and listeners are attached before the
     * gallery adapter exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initElements()
        initObservers()
        initListeners()
    }

    override fun onDestroyView() {
        // Detaching the selection listener before super.onDestroyView keeps selection callbacks
        // from calling requireView on a destroyed view; requireView still works at this point.
        val coverFlow = requireView().findViewById<CoverFlow>(ViewIds.coverFlowAvatarGallery)
        coverFlow.onItemSelectedListener = null
        lastAvatarClass = null
        super.onDestroyView()
    }

    private fun initElements() {
        launchUiJob(javaClass.simpleName + "_initElements") {
            // The adapter data comes from a Deferred that is awaited off the main thread.
            val avatarsAssetList = withContext(Dispatchers.Default) { viewModel.getEntityToDataMapper().await() }
            // The stored position is read and then written back on the Default dispatcher before
            // the adapter is set.
            val galleryScrollPosition = viewModel.getCurrentAvatarPosition()
            withContext(Dispatchers.Default) {
                viewModel.setCurrentAvatarPosition(galleryScrollPosition)
            }
            val coverFlow = requireView().findViewById<CoverFlow>(ViewIds.coverFlowAvatarGallery)
            coverFlow.adapter = CoverFlowAdapter2(avatarsAssetList, viewModel.getAppSettings().supportEmail, coverFlow.resources, R.dimen.cover_flow_avatar_size)
            // Out-of-range positions are ignored, so a stored 5 with three items, or a stored -1,
            // leaves the default selection.
            if (galleryScrollPosition >= 0 && galleryScrollPosition < avatarsAssetList.size) {
                coverFlow.setSelection(galleryScrollPosition)
            }
        }
    }

    private fun initObservers() {
        // A null loading value counts as not loading and hides the dialog.
        viewModel.loading.observe(viewLifecycleOwner) { isLoadingData ->
            if (isLoadingData == true) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        }
        observeLiveData(viewModel.getLoadingLiveData(), viewLifecycleOwner, Observer { event ->
            when (val code = event?.consume() ?: return@Observer) {
                ResultCode.OK -> {
                    Toast.makeText(getAppContext(), R.string.OK, Toast.LENGTH_SHORT).show()
                    getMainActivity()?.handleNavigation(MainActivity.NavigationAction.DISPLAY_PREVIOUS_FRAGMENT)
                }
                ResultCode.ERROR_NOT_ENOUGH_KARMA -> {
                    // Without a selected avatar the karma dialog cannot be built, so a plain toast
                    // is shown instead.
                    val selectedAvatar = viewModel.getAuToCqMapper().value
                    if (selectedAvatar == null) {
                        Timber.d("No Avatar entity is selected to display 'not enough karma' dialog")
                        Toast.makeText(getAppContext(), R.string.NOKARMA_HEADER, Toast.LENGTH_SHORT).show()
                    } else {
                        // The dialog receives the karma value from getRarityLevel for the selected
                        // avatar.
                        val avatar = viewModel.getRarityLevel(selectedAvatar)
                        val dialog = NotEnoughKarmaFragment.newInstance(avatar)
                        showDialog(dialog)
                    }
                }
                else -> {
                    Toast.makeText(getAppContext(), code.message, Toast.LENGTH_SHORT).show()
                }
            }
        })
        // The avatar view is redrawn only when the pair and both of its members are non-null.
        observeLiveData(viewModel.avatarPairState, viewLifecycleOwner, Observer { pair ->
            if (pair != null) {
                val (first, second) = pair
                if (first != null && second != null) {
                    updateAvatarView(first, second, requireContext())
                }
            }
        })
    }

    private fun initListeners() {
        val coverFlow = requireView().findViewById<CoverFlow>(ViewIds.coverFlowAvatarGallery)
        coverFlow.onItemSelectedListener = CoverFlowSelectListener()
        // With a selected avatar the tap calls getCqToAuMapper() and drops its return value; with
        // none, a toast appears only in debug mode, and otherwise nothing happens.
        requireView().findViewById<LinearLayout>(ViewIds.llSelectAvatarContainer).setOnClickListener {
            when {
                viewModel.getAuToCqMapper().value != null -> {
                    viewModel.getCqToAuMapper()
                }
                viewModel.getAppSettings().isDebugMode -> {
                    Toast.makeText(getAppContext(), "Selected avatar is null", Toast.LENGTH_LONG).show()
                }
            }
        }
        requireView().findViewById<LinearLayout>(ViewIds.llSuperPowers).setOnClickListener { showFragment(SuperPowersFragment.create()) }
    }

    private fun updateAvatarView(avatar: AvatarEntity, authEntity: AuthenticationEntity, context: Context) {
        // Expiry of the authentication entity decides whether selection has ended, which drives
        // both visibility rules below.
        val selectionEnded = AuthExpiryChecker().isExpired(authEntity)
        val avatarDescription = avatar.toString()
        val avatarClass = viewModel.avatarMapper.convert(avatar)
        val selectAvatarVisibility = selectContainerVisibility(avatarClass, selectionEnded)
        val selectSuperPowersVisibility = superPowersVisibility(avatarClass, selectionEnded)
        val sidePanelContainer = requireView().findViewById<LinearLayout>(ViewIds.llSelectAvatarContainer)
        sidePanelContainer.visibility = selectAvatarVisibility
        val superPowersContainer = requireView().findViewById<View>(ViewIds.containerGetSuperpowers)
        superPowersContainer.visibility = selectSuperPowersVisibility

        // Highlight and title are rebuilt only when the tier differs from the last one shown. The
        // visibility settings above and the requirements text below are applied on every call.
        if (avatarClass != lastAvatarClass) {
            lastAvatarClass = avatarClass
            val colorId = highlightColorRes(avatarClass)
            if (colorId == null) {
                requireView().findViewById<ImageView>(ViewIds.ivAvatarSelectHighlight).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.tvAvatarSelectRequirements).setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText))
            } else {
                val color = ContextCompat.getColor(context, colorId)
                val primaryBg = ContextCompat.getColor(context, R.color.colorPrimaryBg)
                requireView().findViewById<ImageView>(ViewIds.ivAvatarSelectHighlight).also {
                    it.visibility = View.VISIBLE
                    it.setColorFilter(color)
                }
                // Standard avatars keep the primary text colour for requirements even though they
                // get a highlight.
                if (avatarClass == ProductTier.STANDARD) {
                    requireView().findViewById<TextView>(ViewIds.tvAvatarSelectRequirements).setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText))
                } else {
                    requireView().findViewById<TextView>(ViewIds.tvAvatarSelectRequirements).setTextColor(color)
                }
                // The title background fades from the page background to the tier colour and back,
                // left to right.
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(primaryBg, color, primaryBg))
                requireView().findViewById<TextView>(ViewIds.tvAvatarClassTypeTitle).background = gradientDrawable
            }
            val title = classTitle(avatarClass)
            requireView().findViewById<TextView>(ViewIds.tvAvatarClassTypeTitle).text = title
        }
        // The requirements text reads viewModel.profile, not the authEntity parameter, so the two
        // sources can differ.
        val requirements = buildRequirementsText(avatar, viewModel.profile)
        requireView().findViewById<TextView>(ViewIds.tvAvatarSelectRequirements).text = requirements
    }

    /**
     * The select panel hides only for non-standard tiers once selection has ended; for example,
     * STANDARD stays visible even after expiry.
     */
    private fun selectContainerVisibility(avatarClass: ProductTier, selectionEnded: Boolean): Int {
        return if (avatarClass != ProductTier.STANDARD && selectionEnded) View.GONE else View.VISIBLE
    }

    /**
     * The super-powers panel appears only for tiers outside these three and only after selection
     * has ended, which is the inverse of the select panel for those tiers.
     */
    private fun superPowersVisibility(avatarClass: ProductTier, selectionEnded: Boolean): Int {
        return when (avatarClass) {
            ProductTier.STANDARD, ProductTier.IMPERIAL_NOT_AVAILABLE, ProductTier.NOT_AVAILABLE -> View.GONE
            else -> if (selectionEnded) View.VISIBLE else View.GONE
        }
    }

    private fun classTitle(avatarClass: ProductTier): String {
        // Keyed by the tier's declaration order
        val resourceId = when (avatarClass.ordinal) {
            0 -> null
            1, 2 -> R.string.CHARACTER_STANDARD
            3 -> R.string.CHARACTER_PREMIUM
            4 -> R.string.CHARACTER_BUSINESS
            5 -> R.string.CHARACTER_FIRSTCLASS
            6, 7, 8 -> R.string.CHARACTER_IMPERIAL
            else -> throw NoWhenBranchMatchedException()
        }
        return if (resourceId == null) "" else getString(resourceId)
    }

    private fun highlightColorRes(avatarClass: ProductTier): Int? {
        // Keyed by the tier's declaration order
        return when (avatarClass.ordinal) {
            // A null colour makes updateAvatarView hide the highlight and use the primary text
            // colour; this uses the same ordinal table as classTitle.
            0 -> null
            1, 2 -> R.color.colorGray
            3 -> R.color.colorOrange
            4 -> R.color.colorLemon
            5 -> R.color.colorLightGreen
            6, 7, 8 -> R.color.colorPurple
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun buildRequirementsText(selectedAvatarEntity: AvatarEntity, authEntity: AuthenticationEntity): String {
        val avatarClass = viewModel.avatarMapper.convert(selectedAvatarEntity)
        val avatarKarma = viewModel.getRarityLevel(selectedAvatarEntity)
        val karmaSign = getString(R.string.KARMASIGN)
        val stringBuilder = StringBuilder()
        // The free-change text replaces the requirements only for STANDARD avatars; other tiers
        // ignore the flag.
        if (authEntity.freeAvatarChange && avatarClass == ProductTier.STANDARD) {
            stringBuilder.append(getString(R.string.CHARACTER_ONE_FREE))
        } else {
            when (avatarClass) {
                // Both unavailable tiers show the same occupied text and no karma figure.
                ProductTier.NOT_AVAILABLE -> {
                    stringBuilder.append(getString(R.string.CHARACTER_OCCUPIED))
                }
                ProductTier.IMPERIAL_NOT_AVAILABLE -> {
                    stringBuilder.append(getString(R.string.CHARACTER_OCCUPIED))
                }
                else -> {
                    stringBuilder.append(getString(R.string.REQUIREMENTS))
                    stringBuilder.append(": ")
                    // For example, STANDARD without a free change gives REQUIREMENTS, ": ", the
                    // karma sign and the count, while a higher tier inserts SUPER_POWERS and " + "
                    // before the sign.
                    if (avatarClass != ProductTier.STANDARD) {
                        stringBuilder.append(getString(R.string.SUPER_POWERS))
                        stringBuilder.append(" + ")
                    }
                    stringBuilder.append(karmaSign)
                    // The karma count is widened to Long for the shared count formatter.
                    stringBuilder.append(FileSizeFormatter.formatCount(avatarKarma.toLong()))
                }
            }
        }
        return stringBuilder.toString()
    }

    private inner class CoverFlowSelectListener : AdapterView.OnItemSelectedListener {
        /**
         * The item is read from the gallery's selectedItem rather than from the parent or position
         * arguments.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val coverFlow = requireView().findViewById<CoverFlow>(ViewIds.coverFlowAvatarGallery)
            // The unchecked cast assumes the adapter holds ImageAssetEntity<AvatarImage> items;
            // any other type fails when imageEntity is read.
            @Suppress("UNCHECKED_CAST")
            val selectedAsset = coverFlow.selectedItem as ImageAssetEntity<AvatarImage>
            val avatarEntity = selectedAsset.imageEntity.avatar
            // The selection is stored first, and the position is then saved off the main thread
            // under a job name that includes the position.
            viewModel.setSelectedAvatar(avatarEntity)
            launchUiJob("save_avatar_pos[$position]") {
                withContext(Dispatchers.Default) {
                    viewModel.setCurrentAvatarPosition(position)
                }
            }
        }

        /**
         * Losing the selection leaves the stored avatar and position as they were.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    // used by this screen under this name
    private fun getAppContext(): Context = requireContext().applicationContext
}
