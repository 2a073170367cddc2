/*
 * Shows the user's profile link and lets them share or copy it. onCreate builds the view model
 * factory from the application, and this must happen before the lazy view model is first read.
 * onActivityCreated then writes a URL into the link TextView and wires the share and copy buttons.
 * The URL is built from the view model's app settings, device info and profile objectId. Both
 * buttons read the link back from the TextView when clicked, so they act on whatever
 * bindPersonalLink last put there.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel
import anti.chat.antichatv2.presentation.factory.EighthViewModelFactory
import fm.chatty.R
import anti.chat.antichatv2.domain.info.UrlBuilder

class PersonalLinkFragment : BaseFragment2(), CachedViewHost, TitledFragment {

    /**
     * create() and newInstance() both return a new fragment with no arguments.
     */
    companion object {
        /** newInstance() under the name the settings screen calls. */
        fun create() = newInstance()

        fun newInstance() = PersonalLinkFragment()
    }

    private lateinit var baseAuthenticatedViewModelFactory: EighthViewModelFactory

    /**
     * Lazy creation is needed because the factory is assigned only in onCreate; touching viewModel
     * earlier would throw on the uninitialized lateinit field.
     */
    private val viewModelLazy: Lazy<BaseAuthenticatedViewModel> = lazy {
        ViewModelProviders.of(this, baseAuthenticatedViewModelFactory).get(PersonalLinkViewModelClass.VIEW_MODEL)
    }
    private val viewModel: BaseAuthenticatedViewModel
        get() = viewModelLazy.value


    override val layoutResId = R.layout.fragment_personal_link

    override val screenName = "PrivateLink_DidLoad"

    /**
     * Returns the PROFILE_LINK string resource.
     */
    override fun observeState() = getString(R.string.PROFILE_LINK)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null mainActivity makes this cast throw, so the fragment must already be attached to
        // its activity here.
        val app = mainActivity?.application as MainApplication
        baseAuthenticatedViewModelFactory = EighthViewModelFactory(app)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both calls use requireView(), so they rely on the view having been created by this
        // point.
        bindPersonalLink()
        setupButtons()
    }


    private fun bindPersonalLink() {
        requireView().findViewById<TextView>(R.id.tvPersonalLink)
            .text = UrlBuilder(viewModel.appSettings, viewModel.deviceInfoReader).buildProfileUrl(viewModel.profile.objectId)
    }

    private fun setupButtons() {
        requireView().findViewById<Button>(R.id.btnPersonalLinkShare)
            .setOnClickListener {
                // Falls back to an empty string if the TextView has no text.
                val link =
                    requireView().findViewById<TextView>(R.id.tvPersonalLink).text ?: ""
                val message = getString(R.string.INVITE_FRIENDS_TEXT3)

                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, message)
                    // The body is the invite message, a space, then the link; the subject carries
                    // the message alone.
                    putExtra(Intent.EXTRA_TEXT, "$message $link")
                }

                val shareIntent = Intent.createChooser(sendIntent, "Share with")
                // The chooser is started with NEW_TASK, so it opens as a new task.
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(shareIntent)

            }

        requireView().findViewById<Button>(R.id.btnPersonalLinkCopy)
            .setOnClickListener {
                val link =
                    requireView().findViewById<TextView>(R.id.tvPersonalLink).text
                        ?: ""
                // The copy button shares the TextView lookup and empty fallback with the share
                // button.
                copyToClipboard(link.toString())
            }

    }

}
