/*
 * Shows a searchable list of gift recipients for one dialog, with a gift-preview carousel that
 * advances automatically. The dialog id is read from the arguments in onCreateView and used to
 * build the view-model factory. The lazy view model is only touched after that, from
 * onActivityCreated and the options menu. Recipient emissions create or refresh the list adapter,
 * and bitmap emissions restart the carousel coroutine. Search text is debounced by a Timer before
 * it is written to viewModel.query, and onDestroyView cancels both the carousel job and the latest
 * timer.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.GiftRecipientsViewModel
import anti.chat.antichatv2.presentation.factory.DialogViewModelFactory2
import anti.chat.antichatv2.presentation.views.adapter.ProfileEntityRecyclerAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_gift_recipient_selection.*
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment that presents the user with a list of profiles to select as the recipient of a gift.
 */
class GiftRecipientFragment : AuthFragment(), CachedViewHost, TitledFragment {

    /**
     * Returns the localized send-a-gift title string.
     */
    override fun observeState() = getString(R.string.SEND_A_GIFT)

    /**
     * Lazy, so the factory must already be assigned in onCreateView before the first access, or
     * the lateinit field throws.
     */
    private val viewModel: GiftRecipientsViewModel by lazy {
        ViewModelProviders.of(this, giftRecipientsViewModelFactory)
            .get(GiftViewModelClassHolder.getViewModelClass())
    }

    private lateinit var giftRecipientsViewModelFactory: DialogViewModelFactory2
    private lateinit var giftRecipientsAdapter: ProfileEntityRecyclerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments or a missing key give an empty dialog id rather than null.
        val dialogId = arguments?.getString("dialog_id") ?: ""
        val app = mainActivity?.application as MainApplication
        giftRecipientsViewModelFactory = DialogViewModelFactory2(app, dialogId)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        val item = menu.findItem(R.id.menu_search)
        val searchView: SearchView? = item?.actionView as? SearchView?

        searchView?.setOnQueryTextListener(createQueryTextListener())
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // Closing the search view clears the stored query, and returning true consumes the
                // close event.
                viewModel.query = null
                return true
            }
        })

        // if a filter is still set, show it in the search view
        viewModel.query?.let {
            // The action view is expanded before setQuery so the restored text is visible; false
            // means the restored text is not submitted.
            item?.expandActionView()
            searchView?.setQuery(it, false)
        }
    }

    private fun createQueryTextListener(): SearchView.OnQueryTextListener {
        return object : SearchView.OnQueryTextListener {
            /**
             * Building a new listener cancels any timer left by an earlier one and records this
             * one, so onDestroyView can cancel the current timer.
             */
            private var timer: Timer = Timer().also { searchTimer?.cancel(); searchTimer = it }
            private val delay: Long = 500

            /**
             * Submit adds nothing, because every text change already reaches the view model
             * through the debounce.
             */
            override fun onQueryTextSubmit(query: String): Boolean = true

            override fun onQueryTextChange(query: String?): Boolean {
                // A cancelled Timer cannot be rescheduled, so each change replaces it. Only text
                // left unchanged for 500 ms is applied: typing "a" then "ab" within that window
                // sets the query once, to "ab".
                timer.cancel()
                timer = Timer().also { searchTimer = it }
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            // The TimerTask runs on the Timer's own thread, so the assignment is
                            // posted to the UI thread. It is skipped when there is no activity.
                            activity?.runOnUiThread { viewModel.query = query }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            Timber.d("Error in gift recipient search filter timer task: ${ex.message}")
                        }
                    }
                }, delay)
                return true
            }
        }
    }

    private fun setupRecyclerView() {
        // The spinner stays visible until the first non-null recipients emission.
        pbProfileListLoading?.visibility = View.VISIBLE
        rvGiftRecipientList?.layoutManager = LinearLayoutManager(fragmentContext, LinearLayoutManager.VERTICAL, false)
    }

    private fun observeViewModel() {
        viewModel.recipients.reObserve(viewLifecycleOwner, Observer { pair ->
            if (pair == null) {
                return@Observer
            }
            pbProfileListLoading?.visibility = View.GONE // profiles finished loading
            val (entity, profiles) = pair
            // A null profile list is shown as an empty list.
            val gifterProfiles = profiles ?: listOf()

            // The adapter is built once per view. Later emissions reuse it through updateProfiles,
            // which keeps the click listener.
            if (rvGiftRecipientList?.adapter == null) {
                giftRecipientsAdapter = ProfileEntityRecyclerAdapter(
                    requireContext(),
                    entity,
                    gifterProfiles.toMutableList(),
                    viewModel.chatStream
                )
                giftRecipientsAdapter.setListener(object : ItemClickListener<ProfileEntity> {
                    override fun onItemClick(view: View, position: Int, item: ProfileEntity) {
                        // Opens the gift screen for the tapped profile, keeping the same dialog
                        // id.
                        showFragment(GiftFragment.newInstance(
                            profileId = item.objectId,
                            dialogId = viewModel.dialogId
                            ))
                    }
                })
                rvGiftRecipientList?.layoutManager = LinearLayoutManager(fragmentContext)
                rvGiftRecipientList?.adapter = giftRecipientsAdapter
            } else {
                giftRecipientsAdapter = rvGiftRecipientList?.adapter as ProfileEntityRecyclerAdapter
                giftRecipientsAdapter.updateProfiles(gifterProfiles)
            }
        })

        viewModel.giftBitmapList.reObserve(viewLifecycleOwner, Observer { bitmaps ->
            if (bitmaps == null) return@Observer
            // Any running loop is stopped first, so only one coroutine drives the pager.
            carouselJob?.cancel()
            if (bitmaps.isNotEmpty()) {
                vpGiftCarousel?.adapter = GiftCarouselAdapter(bitmaps, childFragmentManager)
                // cycle through the gift previews once a second
                carouselJob = GlobalScope.launch(Dispatchers.IO) {
                    // ViewPager clamps an index past the end to the last page, so with 3 bitmaps
                    // the carousel starts on page 2.
                    var pos = bitmaps.size
                    // The coroutine runs on IO, so each pager call switches to Main.
                    withContext(Dispatchers.Main) {
                        vpGiftCarousel?.setCurrentItem(pos, true)
                    }
                    while (true) {
                        // With 3 bitmaps the position wraps 3→0, then 0→1, 1→2, 2→0, and so on.
                        pos = if (pos < bitmaps.size - 1) pos + 1 else 0
                        // Cancelling the job ends the loop at this suspension point.
                        delay(1000)
                        withContext(Dispatchers.Main) { vpGiftCarousel?.setCurrentItem(pos, true) }
                    }
                }
            }
        })
    }

    /**
     * GlobalScope is not tied to the lifecycle, so this handle is the only way to stop the
     * carousel loop.
     */
    private var carouselJob: Job? = null

    /**
     * The most recent search debounce Timer, cancelled when the view goes away.
     */
    private var searchTimer: Timer? = null

    override fun onDestroyView() {
        // Cancelled before super so neither the loop nor a pending search runs against a destroyed
        // view.
        carouselJob?.cancel()
        searchTimer?.cancel()

        super.onDestroyView()
    }

    companion object {
        fun newInstance(dialogId: String): GiftRecipientFragment {
            val f = GiftRecipientFragment()
            val args = Bundle()
            // The key must match the one read in onCreateView.
            args.putString("dialog_id", dialogId)
            f.arguments = args
            return f
        }
    }

    /**
     * Creates one GiftPreviewFragment per bitmap up front, in list order, under the child fragment
     * manager.
     */
    private inner class GiftCarouselAdapter(bitmapGiftList: List<Bitmap>, fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
        private val fragments = bitmapGiftList.map { bitmap -> GiftPreviewFragment.create(bitmap) }
        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getCount(): Int = fragments.size
    }

    override val layoutResId: Int = R.layout.fragment_gift_recipient_selection

    override val screenName: String = "Gift recipient selection"

}
