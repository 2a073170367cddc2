/*
 * Plays or previews a single video on a TextureView with a MediaPlayer, and in preview mode shows
 * confirm and cancel buttons that send or discard it. onResume creates the player and hooks the
 * texture listener. The view model then delivers a source path through SourceObserver, which reads
 * the video's size and rotation metadata, stores them in the view model and starts asynchronous
 * preparation. Once the player is prepared, playback starts on the stored Surface. The size-change
 * callback lays out the texture from the stored metadata and the screen size. onPause or texture
 * destruction releases the player and the surface.
 */
package anti.chat.antichatv2.presentation.views.fragments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.MediaController
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.model.VideoMode
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.info.FileUtils
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.MediaVideoViewModel
import anti.chat.antichatv2.presentation.factory.PlayerViewModelFactory
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Player, Surface and controller belong to this fragment, and the layout state lives in
 * MediaVideoViewModel, read through the private extensions at the end of the file.
 */
class MediaVideoFragment : BaseFragment2(), TitledFragment, CachedViewHost {

    /**
     * Replaced with a new instance on every onResume and set to null by releasePlayer, so every
     * use goes through a safe call.
     */
    var player: MediaPlayer? = null
        private set
    /**
     * Wraps the TextureView's current SurfaceTexture. setupPlayer starts playback only while this
     * is non-null.
     */
    var surface: Surface? = null
    var mediaController: MediaController? = null
        private set
    private val surfaceTextureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }

        // Returning true lets the TextureView release the texture itself, once releasePlayer has
        // dropped the player's hold on it.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            releasePlayer()
            return true
        }

        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture, width: Int, height: Int
        ) {
            // Kept in the field rather than handed straight to the player, because the player may
            // not have a data source yet. SourceObserver and setupPlayer attach it later.
            this@MediaVideoFragment.surface = Surface(surface)
            // The video layout stays hidden until setupPlayer makes it visible after preparation.
            view?.findViewById<RelativeLayout>(ViewIds.llVideoViewLayout)?.visibility = View.INVISIBLE
            viewModel.postSending(true)
        }
    }
    private val videoSizeListener =
        object : MediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(
                mp: MediaPlayer, width: Int, height: Int
            ) {
                // The sending flag is false after setupVideoView and is set true at the end of
                // this block, so the layout is computed once per player setup. Repeated size
                // callbacks are then ignored.
                if (width > 0 && height > 0 && !viewModel.entityToDataMapper) {
                    val displayMetrics = DisplayMetrics()
                    // Uses the size reported by the player, not the stored metadata: 1920 by 1080
                    // gives 1.777…
                    val videoProportion = width * 1.0f / (height * 1.0f)
                    val windowManager =
                        getMainActivity()?.applicationContext?.let { ContextCompat.getSystemService(it, WindowManager::class.java) }
                    windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                    // A 90 degree rotation tag seen in landscape orientation (value 2) forces the
                    // non-portrait-layout branch and turns the whole container back by 90 degrees.
                    if(viewModel.loadingLiveData == 90f && viewModel.durationSeconds == 2) {
                        viewModel.setProgress(1)
                        view?.findViewById<RelativeLayout>(ViewIds.llVideoViewLayout)?.rotation = -90f
                    }
                    val params: RelativeLayout.LayoutParams
                    // Progress is 2 when the stored width is at most the height. In portrait
                    // orientation (1), a 1920 by 1080 video then has its texture shrunk vertically
                    // by 1/1.777, about 0.5625.
                    if(viewModel.progress == 2) {
                        if(viewModel.durationSeconds == 1) {
                            params = RelativeLayout.LayoutParams(
                                displayMetrics.heightPixels,
                                displayMetrics.widthPixels
                            )
                            view?.findViewById<TextureView>(ViewIds.tvTextureView)?.scaleY = (1 / videoProportion)
                        } else {
                            params = RelativeLayout.LayoutParams(
                                displayMetrics.widthPixels, displayMetrics.heightPixels
                            )
                        }
                    } else {
                        // Here the width and height are swapped, and the texture is rotated by the
                        // stored rotation tag. It is then scaled on the axis that matches the
                        // current orientation.
                        params =
                            RelativeLayout.LayoutParams(
                                displayMetrics.heightPixels,
                                displayMetrics.widthPixels
                            )
                        view?.findViewById<TextureView>(ViewIds.tvTextureView)?.rotation =
                            viewModel.loadingLiveData
                        if(viewModel.durationSeconds == 1)
                            view?.findViewById<TextureView>(ViewIds.tvTextureView)?.scaleY = (1 / videoProportion)
                        else if(viewModel.durationSeconds == 2)
                            view?.findViewById<TextureView>(ViewIds.tvTextureView)?.scaleX = videoProportion
                    }
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    view?.findViewById<TextureView>(ViewIds.tvTextureView)?.layoutParams = params
                    // Marks the layout as done for this player, which closes the gate checked
                    // above.
                    viewModel.setSending(true)
                }
            }

        }
    private lateinit var mediaVideoViewModelFactory: PlayerViewModelFactory
    /**
     * Only safe after onCreate has assigned the factory, since its first access happens in
     * onResume.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, mediaVideoViewModelFactory).get(MediaVideoViewModel::class.java) as MediaVideoViewModel
    }

    companion object {
        /**
         * Packs the arguments under the keys onCreate reads. The mode is stored as text and parsed
         * back with valueOf.
         */
        fun newInstance(
            videoUri: Uri, dialogId: String, playerMode: VideoMode
        ): MediaVideoFragment {
            val fragment = MediaVideoFragment()
            val bundle = Bundle()
            bundle.putParcelable("message_entity", videoUri)
            bundle.putString("dialog_id", dialogId)
            bundle.putString("video_player_mode", playerMode.toString())
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * In preview-and-send mode, the title becomes the sending string followed by a question mark.
     * Otherwise it is the dialog name, or empty text when no dialog is loaded.
     */
    override fun observeState(): String =
        if (viewModel.playerMode == VideoMode.VIDEO_PREVIEW_AND_SEND_MESSAGE) {
            getString(R.string.SENDING_MESSAGE) + "?"
        } else {
            viewModel.dialog?.name ?: ""
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val entity = arguments?.getParcelable<Uri?>("message_entity")
        val dialogId = arguments?.getString("dialog_id").orEmpty()
        // Upper-casing the stored text makes it match the enum names. A missing argument becomes
        // empty text, which valueOf rejects.
        val videoPlayerMode = VideoMode.valueOf(arguments?.getString("video_player_mode").orEmpty().toUpperCase())
        val mainApplication = getMainActivity()?.application as MainApplication
        mediaVideoViewModelFactory = PlayerViewModelFactory(entity, dialogId, videoPlayerMode, mainApplication)
    }

    /**
     * Order matters: the player must exist before observers can deliver a source, and the
     * listeners use the controller that preparation creates.
     */
    override fun onResume() {
        super.onResume()
        setupVideoView()
        observeViewModel()
        setupListeners()
    }
    private fun setupVideoView() {
        // Clears the flag so the size listener lays out the view again for the new player.
        viewModel.setSending(false)
        player = MediaPlayer()
        // Clearing first and then setting ensures that only this fragment's listener is attached
        // after the view is recreated.
        view?.findViewById<TextureView>(ViewIds.tvTextureView)?.setSurfaceTextureListener(null)
        view?.findViewById<TextureView>(ViewIds.tvTextureView)?.setSurfaceTextureListener(
            surfaceTextureListener
        )
        val textureView = view?.findViewById<TextureView>(ViewIds.tvTextureView)
        val texture = textureView?.surfaceTexture
        // If the texture already exists, as on a resume without view recreation, no availability
        // callback will come, so the listener is invoked directly.
        if (textureView != null && texture != null && textureView.isAvailable) {
            surfaceTextureListener.onSurfaceTextureAvailable(texture, textureView.width, textureView.height)
        }
        view?.findViewById<View>(ViewIds.layoutImageLoading)?.visibility = View.VISIBLE
        // The confirm and cancel buttons stay hidden until a source arrives in preview mode.
        requireView().findViewById<RelativeLayout>(ViewIds.rlConfirmCancelButtonsContainer).visibility = View.GONE
    }

    private fun setupListeners() {
        // Tapping the video toggles the controller. Before preparation the controller is null and
        // the tap does nothing.
        view?.findViewById<TextureView>(ViewIds.tvTextureView)?.setOnClickListener {
            if (mediaController?.isShowing() == true) {
                mediaController?.hide()
            } else {
                mediaController?.show()
            }
        }
        // Cancel discards the cached file at the view model's video path, then leaves the screen
        // without sending.
        requireView().findViewById<ImageView>(ViewIds.ivCancelVideoSending).setOnClickListener {
            getMainActivity()?.executeTask {
                FileUtils().deleteCachedFiles(viewModel.videoUri?.path)
            }
            closeScreen()
        }
        requireView().findViewById<ImageView>(ViewIds.ivConfirmVideoSending).setOnClickListener {
            getMainActivity()?.executeTask {
                viewModel.sendVideo()
            }
            closeScreen()
        }
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    /**
     * Listeners are detached before release so no callback reaches a released player. The null
     * assignments make a second call, from onPause after texture destruction or the reverse, a
     * no-op for player and surface.
     */
    private fun releasePlayer() {
        mediaController?.hide()
        player?.setOnVideoSizeChangedListener(null)
        player?.setOnPreparedListener(null)
        player?.setSurface(null)
        player?.release()
        player = null
        surface?.release()
        surface = null
        viewModel.postSending(false)
        viewModel.setSending(false)
    }

    private inner class SourceObserver :
        Observer<ConsumableEvent<String>> {
        /**
         * consume yields the path only once, so a re-delivered event after re-observation does not
         * load the source again.
         */
        override fun onChanged(event: ConsumableEvent<String>?) {
            if (event != null) {
                val source = event.consume()
                if (source != null) {
                    launchUiJob(source) {
                        player?.setSurface(surface)
                        // Setting the data source can block on the path, so it runs on the IO
                        // dispatcher.
                        withContext(Dispatchers.IO) {
                            player?.setDataSource(source)
                        }
                        val retriever = MediaMetadataRetriever()
                        // A local preview is read directly. A server URL is read on IO with an
                        // empty header map. Other modes leave the retriever without a source
                        // before the metadata is read.
                        when(viewModel.playerMode) {
                            VideoMode.VIDEO_PREVIEW_AND_SEND_MESSAGE -> {
                                requireView().findViewById<RelativeLayout>(ViewIds.rlConfirmCancelButtonsContainer).visibility = View.VISIBLE
                                retriever.setDataSource(source)
                            }
                            VideoMode.VIDEO_PLAYBACK_FROM_SERVERURL -> withContext(Dispatchers.IO) {
                                retriever.setDataSource(source, HashMap<String, String>())
                            }
                            else -> { /*Do nothing*/ }
                        }
                        val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        viewModel.setVideoHeight(h.toInt())
                        val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        viewModel.setVideoWidth(w.toInt())
                        val ratio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        retriever.release()
                        viewModel.setCompressionRatio(ratio.toFloat())
                        // Stores the configuration orientation: 1 for portrait, 2 for landscape.
                        viewModel.setDurationSeconds(resources.configuration.orientation)
                        // For example, metadata of 1080 wide by 1920 high gives 2, and 1920 by
                        // 1080 gives 1.
                        viewModel.setProgress(if(viewModel.cqToAuMapper <= viewModel.auToCqMapper) 2 else 1)
                        player?.setOnVideoSizeChangedListener(videoSizeListener)
                        player?.setOnPreparedListener(preparedListener)
                        // Preparation completes through preparedListener, and the size callback
                        // usually fires around then to apply the layout.
                        player?.prepareAsync()
                    }
                }
            }
        }
    }

    /**
     * reObserve is passed viewLifecycleOwner, so both observers are tied to the current view. It
     * runs on every onResume.
     */
    private fun observeViewModel() {
        reObserve<DialogEntity>(
            viewModel.dialogLiveData, viewLifecycleOwner
        ) { dialog ->
            if (viewModel.playerMode == VideoMode.VIDEO_PLAYBACK_FROM_SERVERURL && dialog != null) {
                setActionBarTitle(getMainActivity()?.supportActionBar, dialog.name)
            }
        }
        reObserve(
            viewModel.videoPathLiveData, viewLifecycleOwner, SourceObserver()
        )
    }

    private val preparedListener: MediaPlayer.OnPreparedListener =
        MediaPlayer.OnPreparedListener { player: MediaPlayer ->
            setupPlayer(
                player
            )
        }

    private fun setupPlayer(mp: MediaPlayer?) {
        // Without a surface, the player stays prepared but is not started, the controller is not
        // created, and the loading indicator remains visible.
        if (surface != null) {
            mp?.setSurface(surface)
            mediaController = MediaController(getFragmentContext())
            mediaController?.setMediaPlayer(mediaControl)
            mediaController?.setAnchorView(view?.findViewById<RelativeLayout>(ViewIds.llVideoViewLayout))
            mediaController?.setEnabled(true)
            view?.findViewById<View>(ViewIds.layoutImageLoading)?.visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(ViewIds.llVideoViewLayout).visibility = View.VISIBLE
            mp?.start()
        }
    }

    /**
     * Forwards the controller's requests to whatever player is current. Once the player has been
     * released, it reports zero or not playing instead.
     */
    private val mediaControl: MediaController.MediaPlayerControl = object : MediaController.MediaPlayerControl {
        override fun isPlaying(): Boolean {
            return player?.isPlaying ?: false
        }

        override fun getDuration(): Int {
            return player?.duration ?: 0
        }

        override fun pause() {
            player?.pause()
        }

        override fun seekTo(pos: Int) {
            player?.seekTo(pos)
        }

        override fun getCurrentPosition(): Int {
            return player?.currentPosition ?: 0
        }

        override fun start() {
            player?.start()
        }

        override fun getAudioSessionId(): Int {
            return player?.audioSessionId ?: 0
        }

        override fun canSeekForward(): Boolean {
            return true
        }

        // Always reports zero buffered, so the controller shows no buffer progress.
        override fun getBufferPercentage(): Int {
            return 0
        }

        override fun canSeekBackward(): Boolean {
            return true
        }

        override fun canPause(): Boolean {
            return true
        }
    }

    private val viewModel: MediaVideoViewModel
        get() = viewModelLazy.value

    override val layoutResId: Int get() = R.layout.fragment_media_video

    override val screenName: String get() = "video"

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

// The view model's player state under the names this screen uses
private var MediaVideoViewModel.entityToDataMapper: Boolean
    get() = sending
    set(value) { sending = value }
/**
 * Returns the rotation tag that SourceObserver read from the metadata and stored as
 * compressionRatio.
 */
private val MediaVideoViewModel.loadingLiveData: Float get() = compressionRatio
/**
 * Returns the metadata width. It is compared against the height on the next line to choose the
 * progress value.
 */
private val MediaVideoViewModel.cqToAuMapper: Int get() = videoWidth
private val MediaVideoViewModel.auToCqMapper: Int get() = videoHeight
private fun MediaVideoViewModel.setSending(value: Boolean) { sending = value }
/**
 * Progress holds 2 when the width is at most the height, and 1 otherwise or when the rotation
 * override in the size listener applies.
 */
private fun MediaVideoViewModel.setProgress(value: Int) { progress = value }
private fun MediaVideoViewModel.setVideoHeight(value: Int) { videoHeight = value }
private fun MediaVideoViewModel.setVideoWidth(value: Int) { videoWidth = value }
private fun MediaVideoViewModel.setCompressionRatio(value: Float) { compressionRatio = value }
/**
 * Receives the configuration orientation rather than a duration. The size listener compares it
 * with 1 and 2.
 */
private fun MediaVideoViewModel.setDurationSeconds(value: Int) { durationSeconds = value }
