/*
 * Shows a tab-linked pager of chat pages whose content and starting page come from
 * MainSliderViewModel's sliderFragments and initialSliderIndex. onCreate must run first, because
 * it builds the TenthViewModelFactory that the lazy view model reads. onActivityCreated then
 * attaches the adapter and tabs before observing topChatsLiveData, which jumps to the second page
 * on an event. Back presses first return the pager to its starting page, and the details callbacks
 * lock or unlock both swiping and tab taps.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.TenthViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.TitledFragmentPagerAdapter
import anti.chat.antichatv2.presentation.views.c.StateCallbacks
import anti.chat.antichatv2.presentation.views.customView.CustomPagingViewPager
import timber.log.Timber
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_chats_pager.*

class ChatsPagerFragment : BaseFragment2(), ToolbarFlagProvider, TitledFragment,
        StateCallbacks {

    companion object FACTORY {
        fun newInstance(): ChatsPagerFragment {
            return ChatsPagerFragment()
        }

        fun create(): ChatsPagerFragment = newInstance()
    }


    // Must be set in onCreate before viewModel is first read, or the lazy initializer throws.
    private lateinit var chatsPagerFragmentViewModelFactory: TenthViewModelFactory

    override fun observeState(): String {
        // Empty string when the fragment has no context, for example after detaching.
        return context?.getString(R.string.APP_NAME) ?: ""
    }

    // Built once on first access and scoped to this fragment, so repeated reads share one
    // instance.
    private val viewModel by lazy {
        Timber.i("Initializing ViewModel")
        ViewModelProviders.of(this,
                chatsPagerFragmentViewModelFactory)
                .get(MainSliderViewModelClassRef.type)
    }
    private lateinit var regPagerAdapter: TitledFragmentPagerAdapter


    override val layoutResId: Int get() {
        return R.layout.fragment_chats_pager
    }

    override val screenName: String get() = "chats"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails if mainActivity is null, so the fragment must be attached to it here.
        val application = mainActivity?.application as MainApplication
        chatsPagerFragmentViewModelFactory = TenthViewModelFactory(application)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewPager(view)
        observeSliderEvents()
    }

    override fun canNavigateBack(): Boolean {
        // Example: with starting page 0 and current page 2, the pager moves back to 0 and returns
        // false, and the next back press returns true. A null index always allows leaving.
        val selectedPage = viewModel.initialSliderIndex
        if (selectedPage != null && mainSliderViewPager.currentItem != selectedPage) {
            mainSliderViewPager.currentItem = selectedPage
            return false
        }
        return true
    }

    private fun setupViewPager(view: View?){
        Timber.i("Initializing main screen elements")
        val pager = view!!.findViewById<CustomPagingViewPager>(R.id.mainSliderViewPager)
        val tabs = view.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlChatTabs)

        // Uses childFragmentManager so the page fragments are nested inside this fragment.
        regPagerAdapter = TitledFragmentPagerAdapter(childFragmentManager, resources,
                viewModel.sliderFragments)
        pager.adapter = regPagerAdapter

        val selectedPage = viewModel.initialSliderIndex
        if (selectedPage != null) {
            pager.currentItem = selectedPage
        }

        // Linked after choosing the page, so the selected tab matches the pager's current item.
        tabs.setupWithViewPager(pager)
    }

    private fun observeSliderEvents() {
        viewModel.topChatsLiveData.reObserve(viewLifecycleOwner, Observer {
            // A null value or a false consume() result leaves the page unchanged; index 1 is the
            // second page.
            if (it?.consume() == true) {
                mainSliderViewPager.currentItem = 1
            }
        })
    }

    override fun onHideDetails() {
        mainSliderViewPager.setPagingEnabled(true)
        setTabsEnabled(true)
    }

    override fun onShowDetails() {
        // Swiping and tab taps stay off while details are shown, until onHideDetails turns them
        // back on.
        mainSliderViewPager.setPagingEnabled(false)
        setTabsEnabled(false)
    }

    private fun setTabsEnabled(enable: Boolean){
        // Does nothing when tlChatTabs is missing or has no children.
        if ((tlChatTabs?.childCount ?: 0) > 0) {
            // The first child of the TabLayout holds the individual tab views
            (tlChatTabs?.getChildAt(0) as ViewGroup?)?.let {
                for (i in 0 until it.childCount) {
                    val tabView = it.getChildAt(i)
                    tabView.isEnabled = enable
                }
            }
        }
    }
}
