/*
 * Shows the intro pages in a ViewPager and, when the user leaves the intro, picks the next screen
 * from the auth result passed in at creation. onCreate reads that ResultCode and builds the
 * AuthViewModelFactory that the lazy viewModel needs, so the view model must not be touched before
 * onCreate. onActivityCreated then fills the pager from viewModel.introPages and wires the
 * buttons. Page changes switch which buttons show, and Skip or Finish run finishIntro, which
 * replaces the intro with the admin chat or the main chats screen.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.result.status.ResultCode as Response
import anti.chat.antichatv2.presentation.views.fragments.ChatsPagerFragment as MainFragment
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.IntroViewModel
import anti.chat.antichatv2.presentation.factory.AuthViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.FragmentListPagerAdapter2
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import anti.chat.antichatv2.presentation.application.logging.Logger

/*
Hosts the intro pages in a ViewPager.
Finishing the intro opens the admin chat when the auth response asks for it
and its dialog meta could be loaded, otherwise the main screen.
 */
class IntroViewPagerFragment : BaseFragment2() {
    companion object {
        fun newInstance(authResponse: Response): IntroViewPagerFragment {
            val args = Bundle()
                .apply { putSerializable("auth_response", authResponse) }
            return IntroViewPagerFragment()
                .apply { arguments = args }
        }
    }

    /**
     * The first access, in setupPager, creates the view model with introViewPagerModelFactory,
     * which onCreate must already have set; otherwise the lateinit read throws.
     */
    private val viewModel: IntroViewModel by lazy {
        Logger.log("Initializing IntroViewPagerFragment ViewModel")
        ViewModelProviders.of(this, introViewPagerModelFactory).get(ViewModelClassHolder4.viewModelClass)
    }

    override val screenName: String = ""

    private lateinit var introViewPagerModelFactory: AuthViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casting to the non-null Response throws if the argument is missing, so this fragment has
        // to be made with newInstance.
        val response = arguments?.getSerializable("auth_response") as Response
        introViewPagerModelFactory = AuthViewModelFactory(
            response,
            (mainActivity?.application as MainApplication)
        )
    }

    override val layoutResId: Int = R.layout.fragment_intro_view_pager

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setupPager()
        setupListeners()
        super.onActivityCreated(savedInstanceState)
    }

    private fun setupListeners() {
        requireView().findViewById<ViewPager>(ViewIds.vpIntro)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    this@IntroViewPagerFragment.onPageSelected(position)
                }
            })

        requireView().findViewById<Button>(ViewIds.btnSkipIntro)
            .setOnClickListener { finishIntro() }
        requireView().findViewById<Button>(ViewIds.btnIntroFinish)
            .setOnClickListener { finishIntro() }
        requireView().findViewById<Button>(ViewIds.btnNextIntro).setOnClickListener {
            // Next moves forward one page, except on the page at index childCount - 1, where it
            // does nothing.
            if (requireView().findViewById<ViewPager>(ViewIds.vpIntro).currentItem != requireView().findViewById<ViewPager>(
                    ViewIds.vpIntro
                ).childCount - 1
            ) {
                requireView().findViewById<ViewPager>(ViewIds.vpIntro)
                    .setCurrentItem(requireView().findViewById<ViewPager>(ViewIds.vpIntro).currentItem + 1)
            }
        }
    }

    private fun finishIntro() {
        launchUiJob("finishIntro") {
            val authResult = viewModel.authResponse
            // Any result other than AUTH_OK_DISPLAY_ADMIN_CHAT shows the main screen and returns
            // early, so the admin chat lookup and the showFragment call at the end run only for
            // that one result.
            val fragment = if (authResult != Response.AUTH_OK_DISPLAY_ADMIN_CHAT) {
                showFragment(MainFragment.newInstance(), false, true)
                return@launchUiJob
            } else {
                // loadGroup runs on Dispatchers.IO and the coroutine waits for it; a null group
                // falls back to the main screen, otherwise the chat opens by its dialog entity's
                // id.
                val chatWithAdmin = withContext(Dispatchers.IO) { viewModel.chatRepository.loadGroup() }
                if (chatWithAdmin == null) {
                    MainFragment.newInstance()
                } else {
                    ChatFragment.newInstance(chatWithAdmin.dialogEntity.id)
                }
            }
            showFragment(fragment, false, true)
        }
    }

    fun onPageSelected(i: Int) {
        requireView().findViewById<Button>(ViewIds.btnSkipIntro)!!.visibility = View.VISIBLE
        requireView().findViewById<Button>(ViewIds.btnNextIntro)!!.visibility = View.VISIBLE
        requireView().findViewById<Button>(ViewIds.btnIntroFinish)!!.visibility = View.VISIBLE
        // All three buttons are first made visible, then some are hidden for each page. Page 0
        // hides Finish, so Skip and Next show. Page 1 hides Skip and Finish, leaving only Next.
        // Page 2 hides Skip and Next, leaving only Finish. Any other index leaves all three
        // visible.
        when (i) {
            0 -> {
                requireView().findViewById<Button>(ViewIds.btnIntroFinish)!!.visibility = View.INVISIBLE
            }
            1 -> {
                requireView().findViewById<Button>(ViewIds.btnSkipIntro)!!.visibility = View.INVISIBLE
                requireView().findViewById<Button>(ViewIds.btnIntroFinish)!!.visibility = View.INVISIBLE
            }
            2 -> {
                requireView().findViewById<Button>(ViewIds.btnSkipIntro)!!.visibility = View.INVISIBLE
                requireView().findViewById<Button>(ViewIds.btnNextIntro)!!.visibility = View.INVISIBLE
            }
        }
    }


    private fun setupPager() {
        Logger.log("Initializing intro pager elements")
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        val fragmentManager = childFragmentManager
        val list = viewModel.introPages
        val adapter1 = FragmentListPagerAdapter2(
            fragmentManager,
            list
        )

        requireView().findViewById<ViewPager>(ViewIds.vpIntro)
            .adapter = adapter1

    }
}
