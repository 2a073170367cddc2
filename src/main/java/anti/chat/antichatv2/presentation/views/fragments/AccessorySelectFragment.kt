/*
 * Shows three cover-flow galleries of chat accessories (hat, eyes, mouth) with a preview avatar
 * and a purchase button, all driven by AccessorySelectViewModel. onCreate builds the view-model
 * factory before anything reads the lazy view model. onActivityCreated then fills the galleries
 * from IO-loaded lists, attaches selection listeners and starts observers. Each gallery selection
 * is passed to the view model and tints that slot's background. Observers update the loading
 * dialog, preview bitmap, price caption and result handling.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.domain.entity.AccessoryInfo
import anti.chat.antichatv2.domain.entity.AccessoryInfo.AccessoryType
import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.AppViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.AccessorySelectViewModel
import anti.chat.antichatv2.presentation.views.adapter.CoverFlowAdapter2
import anti.chat.antichatv2.presentation.views.customView.CoverFlow
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_accessories_select.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import anti.chat.antichatv2.presentation.viewmodel.loading

/**
 * Экран просмотра и покупки аксессуаров для чата
 */

class AccessorySelectFragment : BaseFragment2(), CachedViewHost, TitledFragment {
    /**
     * Both factory functions return a new fragment with no arguments bundle.
     */
    companion object {
        /** createInstance() under the name the settings screen calls. */
        fun create() = createInstance()

        fun createInstance(): AccessorySelectFragment {
            return AccessorySelectFragment()
        }
    }

    /**
     * Assigned in onCreate; reading the view model before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accessorySelectViewModelFactory: AppViewModelFactory

    /**
     * Lazy so the factory exists before the provider runs; scoped to this fragment, so every
     * requireViewModel() call returns the same instance.
     */
    private val viewModelLazy: Lazy<AccessorySelectViewModel> = lazy { ViewModelProviders.of(this, accessorySelectViewModelFactory)[AccessorySelectViewModel::class.java] }

    /**
     * Supplies the localized accessories title.
     */
    override fun observeState(): String = getString(R.string.ACCESSORIES)

    override val layoutResId: Int get() {
        return R.layout.fragment_accessories_select
    }

    /**
     * A fixed literal, so the reported name stays the same even if the class is renamed.
     */
    override val screenName: String get() {
        return "AccessorySelectFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs mainActivity attached; a null activity makes the non-null cast to MainApplication
        // throw.
        accessorySelectViewModelFactory = AppViewModelFactory(mainActivity?.application as MainApplication)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Adapters are set inside a coroutine, so listeners and observers are registered before
        // the galleries are filled.
        initElements()
        initListeners()
        observeViewModel()
    }

    private fun initElements() {
        // The tag is built from the runtime class name, so a subclass would get its own tag.
        launchUiJob(this::class.java.simpleName + ".initElements") {
            // Each withContext call finishes before the next starts, so the six loads run one
            // after another; the views below are touched only after all of them return.
            val hatsAssetList: List<ImageAssetEntity<AccessoryInfo>> = withContext(Dispatchers.IO) { requireViewModel().loadAccessories(AccessoryType.HAT) }
            val eyesAssetList: List<ImageAssetEntity<AccessoryInfo>> = withContext(Dispatchers.IO) { requireViewModel().loadAccessories(AccessoryType.EYES) }
            val mouthAssetList: List<ImageAssetEntity<AccessoryInfo>> = withContext(Dispatchers.IO) { requireViewModel().loadAccessories(AccessoryType.MOUTH) }
            val hatsDefaultPosition: Int = withContext(Dispatchers.IO) { requireViewModel().getCurrentAccessoryPosition(AccessoryType.HAT) }
            val eyesDefaultPosition: Int = withContext(Dispatchers.IO) { requireViewModel().getCurrentAccessoryPosition(AccessoryType.EYES) }
            val mouthDefaultPosition: Int = withContext(Dispatchers.IO) { requireViewModel().getCurrentAccessoryPosition(AccessoryType.MOUTH) }
            // The privacyUrl setting is what every adapter receives as its asset folder.
            val assetFolder = requireViewModel().getAppSettings().privacyUrl

            // All three adapters share the same item size dimension and differ only in their asset
            // list.
            coverFlowAccessoryHatGallery.apply {
                adapter = CoverFlowAdapter2(hatsAssetList, assetFolder, this.resources, R.dimen.cover_flow_accessory_size)
            }
            coverFlowAccessoryEyesGallery.apply {
                adapter = CoverFlowAdapter2(eyesAssetList, assetFolder, this.resources, R.dimen.cover_flow_accessory_size)
            }
            coverFlowAccessoryMouthGallery.apply {
                adapter = CoverFlowAdapter2(mouthAssetList, assetFolder, this.resources, R.dimen.cover_flow_accessory_size)
            }
            // A position of 0 or below leaves the gallery on its initial item.
            if (hatsDefaultPosition > 0){
                coverFlowAccessoryHatGallery.setSelection(hatsDefaultPosition)
            }
            if (eyesDefaultPosition > 0){
                coverFlowAccessoryEyesGallery.setSelection(eyesDefaultPosition)
            }
            if (mouthDefaultPosition > 0){
                coverFlowAccessoryMouthGallery.setSelection(mouthDefaultPosition)
            }
        }
    }

    private fun initListeners() {
        // One listener factory serves all three galleries; each listener reads from the gallery it
        // was built with.
        coverFlowAccessoryHatGallery.onItemSelectedListener = createItemSelectedListener(coverFlowAccessoryHatGallery)
        coverFlowAccessoryEyesGallery.onItemSelectedListener = createItemSelectedListener(coverFlowAccessoryEyesGallery)
        coverFlowAccessoryMouthGallery.onItemSelectedListener = createItemSelectedListener(coverFlowAccessoryMouthGallery)

        // The value returned by getCqToAuMapper is not used here.
        tvAccessoryPurchaseButton.setOnClickListener {
            requireViewModel().getCqToAuMapper()
        }
    }

    private fun observeViewModel() {
        // A null value counts as false and hides the dialog.
        reObserve(requireViewModel().loading, viewLifecycleOwner, {
            if (it != null && it) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })
        // Null events and a null consume() result leave the preview unchanged.
        reObserve(requireViewModel().createThumbnailLiveData(), viewLifecycleOwner, {
            it?.consume()?.let { imageBitmap -> ivAccessoryPreviewAvatar.setImageBitmap(imageBitmap) }
        })
        // The container is shown on the first non-null value and never hidden here. A price of 0
        // shows CHARACTER_SELECT; 30 shows the SELECT_FOR text followed by ": 30".
        reObserve(requireViewModel().getSelectedCount(), viewLifecycleOwner, {
            if (it != null) {
                val price = it
                llAccessorySelectPriceContainer.visibility = View.VISIBLE
                val caption = if (price == 0) getString(R.string.CHARACTER_SELECT) else getString(R.string.SELECT_FOR) + ": $price"
                tvAccessoryPurchaseButton.text = caption
            }
        })
        // OK shows a toast and goes back; not enough karma opens a dialog with the current
        // selected count, or 0 if none; any other code shows its own message.
        reObserve(requireViewModel().getEntityToDataMapper(), viewLifecycleOwner, {
            it?.consume()?.let { resultCode ->
                when (resultCode) {
                    ResultCode.OK -> {
                        Toast.makeText(this.fragmentContext, R.string.ACCESSORIES_SAVED_OK, Toast.LENGTH_SHORT).show()
                        mainActivity?.onBackPressed()
                    }
                    ResultCode.ERROR_NOT_ENOUGH_KARMA -> {
                        val karma = requireViewModel().getSelectedCount().value ?: 0
                        showDialog(NotEnoughKarmaFragment.newInstance(karma))
                    }
                    else -> Toast.makeText(this.fragmentContext, resultCode.message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun createItemSelectedListener(coverFlow: CoverFlow): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Reads the item from the gallery's selectedItem rather than the position
                // argument; the cast is unchecked.
                val imageAsset: ImageAssetEntity<AccessoryInfo> = coverFlow.selectedItem as ImageAssetEntity<AccessoryInfo>
                requireViewModel().selectAccessory(imageAsset)

                // UNDEFINED selects no view, so no tint is applied.
                val imageView: ImageView? = when (imageAsset.imageEntity.type) {
                    AccessoryType.HAT -> ivAccessoryHatBg
                    AccessoryType.EYES -> ivAccessoryEyesBg
                    AccessoryType.MOUTH -> ivAccessoryMouthBg
                    AccessoryType.UNDEFINED -> null
                }
                // Green when the profile already lists the accessory name, or when the name
                // contains "nothing" in any case; for example "Nothing_Hat" is green. Anything
                // else is gray.
                val colorRes = if (requireViewModel().profile.allAccessories.contains(imageAsset.imageEntity.name) || imageAsset.imageEntity.name.contains("nothing", true)) R.color.colorGreen else R.color.colorGray
                // With no context attached, the tint is skipped.
                fragmentContext?.let { ctx ->
                    imageView?.setColorFilter(ContextCompat.getColor(ctx, colorRes))
                }
            }
        }
    }

    /**
     * The first call creates the view model through the factory.
     */
    private fun requireViewModel(): AccessorySelectViewModel {
        return viewModelLazy.value
    }

}
