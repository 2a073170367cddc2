/*
 * Shows the karma wall for the profile whose id newInstance puts in the fragment arguments.
 * onCreate builds a ProfileViewModelFactory2 from that id and the application, and the lazily
 * created ProfileViewModel first uses it in onViewCreated. Each non-null profile from the view
 * model fills the name, icon, online-status and karma texts and wires the buttons. Each non-null
 * bitmap replaces the avatar. The gift button is shown only when the profile has karma-wall
 * artifacts.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.ProfileHelper
import anti.chat.antichatv2.presentation.factory.ProfileViewModelFactory2
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_karma_wall.*

class KarmaWallFragment : AuthFragment() {

    private lateinit var karmaWallViewModelFactory: ProfileViewModelFactory2

    // Lazy, so it must not be read before onCreate assigns the factory; the first read is in
    // onViewCreated, which runs after onCreate.
    private val karmaWallViewModel by lazy {
        ViewModelProvider(
            this,
            karmaWallViewModelFactory
        )[KarmaWallViewModelClass.viewModelClass]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a profile_id argument the factory receives an empty id.
        val profileId = arguments?.getString("profile_id") ?: ""
        karmaWallViewModelFactory = ProfileViewModelFactory2(profileId = profileId, activity?.application as MainApplication)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLogout()
    }

    override val layoutResId: Int
        get() = R.layout.fragment_karma_wall

    private fun observeLogout() {
        // A null profile leaves the screen as it is; each non-null profile renders again and
        // rebinds the listeners.
        observeLiveData(karmaWallViewModel.createThumbnailLiveData(), viewLifecycleOwner, Observer<ProfileEntity> { profile ->
            if (profile != null) {
                renderProfile(profile, resources)
                setupClickListeners(profile)
            }
        })

        observeLiveData(karmaWallViewModel.getBitmapLiveData(), viewLifecycleOwner, Observer<Bitmap> { bitmap ->
            if (bitmap != null) {
                ivProfileAvatar?.setImageBitmap(bitmap)
            }
        })
    }

    private fun renderProfile(profile: ProfileEntity, resources: Resources) {
        ProfileHelper.bindProfile(
            profile,
            false,
            ivModIcon,
            tvProfileName,
            null,
            null,
            null,
            viewProfileOnlineStatus,
            resources
        )

        val karmaSign = resources.getString(R.string.KARMASIGN)
        val minKarmaToProfileStringTemplate = resources.getString(R.string.MIN_KARMA_PROFILE)
        // The profile text puts the karma sign before the number, while the start text below gets
        // the bare number, so a minKarma of 50 appears as the sign plus 50 here and as plain 50
        // there.
        val minKarmaToProfileString = minKarmaToProfileStringTemplate.replace("[[[MIN_KARMA]]]", karmaSign + profile.minKarma)

        val minKarmaToStartStringTemplate = resources.getString(R.string.MIN_KARMA_TOSTART)
        val minKarmaToStartString = minKarmaToStartStringTemplate.replace("[[[MIN_KARMA]]]", profile.minKarma.toString())

        tvProfileName?.text = profile.profileName
        tvMinKarmaDescription?.text = minKarmaToProfileString
        nbGetKarma?.setBodyText(minKarmaToStartString)

        // Visibility matches setupClickListeners, which sets the gift listener only when artifacts
        // exist.
        if (profile.karmaWallArtifactList.isEmpty()) {
            nbSendGift?.visibility = View.GONE
        } else {
            nbSendGift?.visibility = View.VISIBLE
        }
    }

    private fun setupClickListeners(profile: ProfileEntity) {
        nbGetKarma?.setOnClickListener {
            showFragment(PurchaseAntitokenFragment.newInstance(null))
        }
        if (profile.karmaWallArtifactList.isEmpty().not()) {
            nbSendGift?.setOnClickListener {
                // The artifacts are copied into a new ArrayList and passed with the profile's
                // objectId and the fixed string freshDialogue.
                showFragment(GiftFragment.newInstance(profile.objectId, "freshDialogue", ArrayList(profile.karmaWallArtifactList)), false)
            }
        }
    }

    override val screenName: String = "karma_wall"

    companion object {
        fun newInstance(profileId: String): KarmaWallFragment {
            // Stored under the same profile_id key that onCreate reads back.
            return KarmaWallFragment().apply {
                val args = Bundle()
                args.putString("profile_id", profileId)
                arguments = args
            }
        }
    }

}
