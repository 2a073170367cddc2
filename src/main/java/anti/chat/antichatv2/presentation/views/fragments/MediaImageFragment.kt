/*
 * Full-screen viewer for a message's image. newInstance stores the MessageMediaEntity in the
 * arguments, onCreate reads it back to build the view model factory, and the view model is created
 * from that factory on first use. Each time the view is created, the retry and tap listeners are
 * set and the bitmap LiveData is observed through the view lifecycle. A null bitmap shows the
 * error panel with its retry button; a non-null one shows the image, and tapping the image toggles
 * the action bar.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.MediaImageViewModel
import anti.chat.antichatv2.presentation.factory.MessageMediaViewModelFactory
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_media_image.*

class MediaImageFragment : BaseFragment2(), CachedViewHost {

    // Lazy, so the factory assigned in onCreate exists before the view model is first requested;
    // any earlier access would hit the uninitialised lateinit.
    private val imageViewModelLazy = lazy { ViewModelProviders.of(this, mediaImageViewModelFactory).get(MediaImageViewModelKey.getViewModelClass()) }

    private lateinit var mediaImageViewModelFactory: MessageMediaViewModelFactory

    companion object {

        fun newInstance(mediaEntity: MessageMediaEntity): MediaImageFragment {
            val fragment = MediaImageFragment()
            val args = Bundle().apply {
                putSerializable("message_entity", mediaEntity)
            }
            fragment.arguments = args

            return fragment
        }

    }

    override val layoutResId: Int get() = R.layout.fragment_media_image

    override val screenName: String get() = "photo"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments fall back to an empty entity instead of failing.
        val entity = arguments?.getSerializable("message_entity") as MessageMediaEntity? ?:
            MessageMediaEntity()

        mediaImageViewModelFactory = MessageMediaViewModelFactory(entity, getMainActivity()?.application as MainApplication)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners and the bitmap observer are set each time the view is created.
        setupClickListeners()
        observeBitmap()
    }

    private fun setupClickListeners() {
        btnImageLoadRetry.setOnClickListener {
            // Retry shows the loading layout and hides both result views until the bitmap observer
            // fires again.
            layoutImageLoading.visibility = View.VISIBLE
            llImageLoadErrorContainer.visibility = View.GONE
            ivImageFullSize.visibility = View.GONE
            imageViewModel.retryImageLoad()
        }
        ivImageFullSize.setOnClickListener {
            // ready holds the state applied on the next tap and is flipped afterwards. For
            // example, true shows the bar and becomes false, so the next tap hides it.
            toggleActionBar(imageViewModel.ready)
            imageViewModel.ready = !imageViewModel.ready
        }
    }

    private fun toggleActionBar(visible: Boolean) {
        if (visible) {
            getMainActivity()?.supportActionBar?.show()
        } else {
            getMainActivity()?.supportActionBar?.hide()
        }
    }

    private fun observeBitmap() {
        val data = imageViewModel.bitmap
        // Tied to viewLifecycleOwner so updates stop with this view. Every emission hides the
        // loading layout first.
        data.reObserve(viewLifecycleOwner, Observer {
            layoutImageLoading.visibility = View.GONE
            if (it == null) {
                llImageLoadErrorContainer.visibility = View.VISIBLE
                ivImageFullSize.visibility = View.GONE
            } else {
                llImageLoadErrorContainer.visibility = View.GONE
                ivImageFullSize.visibility = View.VISIBLE
                ivImageFullSize.setImageBitmap(it)
            }
        })
    }

    private val imageViewModel: MediaImageViewModel
        get() = imageViewModelLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
