/*
 * Shared base for chat list pages hosted in a ViewPager. It builds the options menu with a search
 * action, applies typed search text to the view model's searchFilter after a pause, and handles
 * the FAQ, settings, logout, profile and start-chat menu items. onCreateView records the pager,
 * onActivityCreated turns on the options menu, and onCreateOptionsMenu attaches the expand and
 * query listeners before restoring any stored query. Expanding search hides the other items,
 * disables swipe refresh and notifies the parent fragment; collapsing reverses this and clears the
 * filter. Subclasses supply the view model, refresh layout and title.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import anti.chat.antichatv2.domain.entity.PageType
import anti.chat.antichatv2.domain.info.UrlBuilder
import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel
import anti.chat.antichatv2.presentation.viewmodel.DialogListProvider
import anti.chat.antichatv2.presentation.views.c.StateCallbacks as ViewPagerStateChangeListener
import timber.log.Timber
import fm.chatty.R
import java.util.Timer
import java.util.TimerTask

abstract class BaseChatsFragment  : AuthFragment() {

    /**
     * Debounce interval in milliseconds: a query is applied only if no further text change arrives
     * within 500 ms.
     */
    private val delay = 500L

    /**
     * Pending debounce timer; each text change cancels and replaces it, so at most one delayed
     * filter update is outstanding.
     */
    private var queryTimer: Timer? = null

    /**
     * Set only when the fragment's container is a ViewPager; while it stays null the start-chat
     * item does nothing.
     */
    private var viewPager: ViewPager? = null

    protected abstract val chatsViewModel: DialogListProvider

    /**
     * Source of appSettings, deviceInfoReader and profile for the FAQ and profile menu items.
     */
    protected abstract fun observeLogout(): BaseAuthenticatedViewModel

    protected abstract val swipeRefreshLayout: SwipeRefreshLayout?

    abstract val titleResId: Int

    protected fun getViewPager() = viewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any other container leaves viewPager as it was.
        if (container is ViewPager) viewPager = container

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Without this flag the framework never calls onCreateOptionsMenu, so neither search nor
        // the other items would appear.
        setHasOptionsMenu(true)

        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The parent is told about search mode only if it implements the callbacks; otherwise
        // callbacks is null and those notifications are skipped.
        val callbacks = parentFragment as? ViewPagerStateChangeListener
        inflater.inflate(R.menu.menu_main_chats_fragment, menu)
        val menuItem = menu.findItem(R.id.menu_search)
        val searchView = menuItem?.actionView as? SearchView
        // Listeners are attached before the stored query is restored, so expandActionView below
        // goes through setSearchMode(true).
        menuItem?.setOnActionExpandListener(createActionExpandListener(menu, callbacks))
        searchView?.setOnQueryTextListener(createQueryTextListener())

        modifyMenuItemFont(menu)
        val query = chatsViewModel.searchFilter
        // A non-empty stored filter such as "ann" re-expands search with that text, without
        // submitting it. An empty filter "" leads to setSearchMode(false), which sees a non-null
        // filter, clears it and rebuilds the menu once. On that pass the filter is null, so no
        // further rebuild follows.
        if (query != null) {
            if (!query.isNullOrEmpty()) {
                menuItem?.expandActionView()
                searchView?.setQuery(query, false)
            } else {
                setSearchMode(false, menu, callbacks)
            }
        } else {
            setSearchMode(false, menu, callbacks)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun modifyMenuItemFont(menu: Menu) {
        // Recolors each item title, hidden ones included, by wrapping it in a SpannableString with
        // a colorPrimaryText span over the whole text.
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            val s = menuItem.title
            val spannableString = SpannableString(s)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorPrimaryText)), 0, spannableString.length, 0)
            menuItem.title = spannableString
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_faq -> {
                // Opens the FAQ page in a WebViewFragment, using a URL built from the app settings
                // and device info.
                showFragment(
                        WebViewFragment.newInstance(
                                UrlBuilder(observeLogout().appSettings, observeLogout().deviceInfoReader)
                                        .buildPageUrl(PageType.FAQ)
                        )
                )
                true
            }
            R.id.menu_settings -> {
                showFragment(SettingsFragment.create())
                true
            }
            R.id.menu_logout -> {
                showLogoutConfirm()
                true
            }
            R.id.menu_profile -> {
                showFragment(ProfileFragment.newInstance(observeLogout().profile.objectId, null, null, false))
                true
            }
            R.id.menu_start_chat -> {
                val viewPager = this.viewPager
                if (viewPager != null) {
                    val adapter = viewPager.adapter
                    if (adapter != null) {
                        // Jumps to the last page, e.g. 3 pages give maxPosition 2. With a single
                        // page (0) or an empty adapter (-1) nothing changes.
                        val maxPosition = adapter.count - 1
                        if (maxPosition > 0) {
                            this.viewPager?.currentItem = maxPosition
                        }
                    }
                }

                // The item counts as handled even when no pager or adapter is available.
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        // Cancelling stops a pending filter update from running after the view is gone.
        queryTimer?.cancel()
        queryTimer = null
        super.onDestroyView()
    }

    private fun createActionExpandListener(menu: Menu, callbacks: ViewPagerStateChangeListener?): MenuItem.OnActionExpandListener {
        return object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                setSearchMode(true, menu, callbacks)
                return true
            }

            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                setSearchMode(false, menu, callbacks)
                return true
            }
        }
    }

    /**
     * The listed items are hidden while searching and shown again afterwards. Swipe-to-refresh is
     * off during search. Leaving search clears the stored query and, when a query was stored,
     * rebuilds the menu, so onCreateOptionsMenu runs again.
     */
    private fun setSearchMode(flag: Boolean, menu: Menu, listener: ViewPagerStateChangeListener?) {
        val items = setOf(
                R.id.menu_logout,
                R.id.menu_profile,
                R.id.menu_settings,
                R.id.menu_faq,
                R.id.menu_start_chat
        )
        if (flag) {
            items.forEach {
                menu.findItem(it)?.setVisible(false)
            }
            swipeRefreshLayout?.isEnabled = false
            listener?.onShowDetails()
        } else {
            items.forEach {
                menu.findItem(it)?.setVisible(true)
            }
            swipeRefreshLayout?.isEnabled = true
            // Read before clearing, so an empty string also counts as a filter and triggers
            // exactly one menu rebuild.
            val hadFilter = chatsViewModel.searchFilter != null
            chatsViewModel.searchFilter = null
            listener?.onHideDetails()
            if (hadFilter) getMainActivity()?.invalidateOptionsMenu()
        }
    }

    private fun createQueryTextListener(): SearchView.OnQueryTextListener {
        return object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(str: String?): Boolean {
                // A cancelled java.util.Timer cannot be scheduled again, so each keystroke creates
                // a new Timer and restarts the 500 ms countdown.
                queryTimer?.cancel()
                val timer = Timer()
                queryTimer = timer
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            // The task runs on the timer's background thread, so the filter is set
                            // on the UI thread. If the fragment is no longer attached, activity is
                            // null and the update is dropped.
                            activity?.runOnUiThread { chatsViewModel.searchFilter = str }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Timber.e("Error in top chat filter timer task: " + e.message)
                        }
                    }
                }, delay)

                return true
            }

            /**
             * Returning true marks submit as handled, since filtering already follows text
             * changes.
             */
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }
        }
    }

}
