/*
 * Lets the user crop and rotate one image and then send it as a photo message to a dialog.
 * onCreate reads the arguments from newInstance into two view-model factories, and the lazy view
 * models use those factories the first time they are touched. onActivityCreated sets up the mode
 * list, starts loading the image, wires the buttons and then observes LiveData. A load callback
 * sets cropReady, which gates rotate and done; a SecurityException starts the read-permission
 * flow, and a grant reloads the image. The cropped bitmap goes to the dialog view model, whose
 * result event either closes the screen or shows a message.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.viewmodel.BaseViewModel
import anti.chat.antichatv2.presentation.viewmodel.getLoadingLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import anti.chat.antichatv2.data.model.CropOption
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.viewmodel.CropViewModel
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel
import anti.chat.antichatv2.presentation.factory.DialogViewModelFactory
import anti.chat.antichatv2.presentation.factory.ImagePreviewViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.CropOptionAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import timber.log.Timber
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_image_edit.*

class ImageEditFragment : AuthFragment(), TitledFragment {

    // Stored in the arguments as a Serializable; onCreate uses GALLERY when the entry is missing.
    enum class ImageSource {
        CAMERA, GALLERY
    }

    override val layoutResId get() = R.layout.fragment_image_edit

    override val screenName get() = "Image Edit fragment"

    // The title state is the crop view model's label, which the dialog-state observer sets once
    // the dialog's name is known.
    override fun observeState() = imageEditViewModel.label

    companion object {
        private const val EXTRA_DATA_IMAGE_URI = "image_uri"
        private const val EXTRA_DATA_DIALOG_ID = "dialog_id"
        private const val EXTRA_DATA_IMAGE_SOURCE = "image_source"

        // Request code used when asking for the storage read permission
        private const val REQUEST_READ_PERMISSION_CODE = 2001

        /**
         * onCreate reads the Bundle back by these same keys, so they must stay in step; imageUri
         * may be null and is passed on unchanged.
         */
        fun newInstance(
            imageUri: Uri?, dialogId: String, imageSource: ImageSource
        ): ImageEditFragment {
            val args = Bundle()

            args.putParcelable(
                EXTRA_DATA_IMAGE_URI, imageUri
            )

            args.putString(
                EXTRA_DATA_DIALOG_ID, dialogId
            )

            args.putSerializable(
                EXTRA_DATA_IMAGE_SOURCE, imageSource
            )

            val fragment = ImageEditFragment()

            fragment.arguments = args

            return fragment
        }
    }

    // Only the load callback changes this: true on success, false on error. While it is false,
    // rotate and done do nothing, so no crop runs on an empty view.
    private var cropReady = false

    // Assigned in onCreate; the lazy view model below reads it, so touching imageEditViewModel
    // before onCreate throws UninitializedPropertyAccessException.
    private lateinit var imageEditFragmentViewModelFactory: ImagePreviewViewModelFactory

    // ViewModelProviders keeps one instance per fragment across configuration changes, so the
    // factory's arguments only matter when it is first created.
    private val imageEditViewModel: CropViewModel by lazy {
        ViewModelProviders.of(this, imageEditFragmentViewModelFactory).get(
            imageEditViewModelClass
        )
    }

    private lateinit var dialogFragmentViewModelFactory: DialogViewModelFactory

    private val dialogViewModel: DialogFragmentViewModel by lazy {
        ViewModelProviders.of(this, dialogFragmentViewModelFactory).get(
            dialogViewModelClass
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments give a null URI and an empty dialog id, which reach the factories as
        // they are.
        val imageUri = arguments?.getParcelable(EXTRA_DATA_IMAGE_URI) as Uri?

        val dialogId = arguments?.getString(EXTRA_DATA_DIALOG_ID) ?: ""

        // The nullable cast lets a missing entry fall through to GALLERY instead of throwing.
        val imageSource =
            arguments?.getSerializable(EXTRA_DATA_IMAGE_SOURCE) as ImageEditFragment.ImageSource? ?: ImageEditFragment.ImageSource.GALLERY

        // Needs an attached main activity: if it is null, the non-null cast to MainApplication
        // throws.
        imageEditFragmentViewModelFactory = ImagePreviewViewModelFactory(
            imageUri, imageSource, getMainActivity()?.application as MainApplication
        )

        dialogFragmentViewModelFactory = DialogViewModelFactory(
            dialogId, getMainActivity()?.application as MainApplication
        )
    }

    // The layout manager has to be set before the options observer attaches an adapter. So the
    // list is set up first and the observers last.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupCropModeList()

        setupControlButtons()

        this.observeViewModels()
    }

    // Handles only this fragment's read request. A grant hides the permission panel and reloads
    // the image; a denial leaves the panel and its grant button visible.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_READ_PERMISSION_CODE ) {
            // An empty result array means the request was cut off, so it is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                containerCropReadPermission?.visibility = View.GONE
                loadCropImage()
            }
            else {
                containerCropReadPermission?.visibility = View.VISIBLE
            }
        }
    }

    private fun setupCropModeList() {
        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)


        rvImageCropMode?.layoutManager = linearLayoutManager

        loadCropImage()

    }

    // Loading runs asynchronously and reports to createLoadCallback. It is called again after the
    // permission is granted.
    private fun loadCropImage() {
        cropImageView
            ?.load(imageEditViewModel.getImageUri())?.execute(createLoadCallback())
    }

    private fun setupControlButtons() {
        // Left rotates by minus 90 degrees and right by plus 90. Both are ignored until an image
        // has loaded.
        ivImageRotateLeft?.setOnClickListener {
            if (cropReady) cropImageView
                ?.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D)
        }

        ivImageRotateRight?.setOnClickListener {
            if (cropReady) cropImageView
                ?.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
        }

        ivCropCancel?.setOnClickListener {
            getMainActivity()?.onBackPressed()
        }

        // The crop itself is asynchronous and reports to ImageCropCallback.
        ivCropDone?.setOnClickListener {
            if (cropReady) {
                // Shown before cropping starts. ImageCropCallback hides it when the crop fails;
                // after a successful send request, the loading observer hides it once loading goes
                // false.
                this@ImageEditFragment.showLoadingDialog()
                cropImageView
                    ?.crop(imageEditViewModel.getImageUri())?.execute(createCropCallback())
            }
        }

        btnReadPermissionGrant?.setOnClickListener {
            requestReadPermission()
        }
    }

    private fun observeViewModels() {

        // Every observer is bound to viewLifecycleOwner, so it follows the view's lifetime rather
        // than the fragment's.
        reObserve(
            dialogViewModel.getLoading(),
            viewLifecycleOwner,
            Observer { loading ->
                if (loading != null && loading) {
                    this@ImageEditFragment.showLoadingDialog()
                } else {
                    this@ImageEditFragment.hideLoadingDialog()
                }
            }
        )

        reObserve(
            imageEditViewModel.getCropOptions(),
            viewLifecycleOwner,
            Observer { options ->
                if (options != null) {
                    // The crop view takes the selected mode, so it crops as the list shows.
                    options.find { it.isSelected }?.let { cropImageView?.setCropMode(it.getCropMode()) }
                    val context = this@ImageEditFragment.context
                    if (context != null) {
                        val cropOptionAdapter =
                            rvImageCropMode?.adapter
                        // The first non-null list builds the adapter from a copy of the items;
                        // later lists go to updateItems, so the list is not rebuilt. The cast
                        // expects that only a CropOptionAdapter is ever set here.
                        if (cropOptionAdapter == null) {
                            val adapter = CropOptionAdapter(
                                options.toMutableList(), imageEditViewModel.getLabelResolver(), context
                            )
                            adapter.cropModeListener = (
                                createCropOptionListener()
                            )
                            rvImageCropMode?.adapter = adapter
                        } else {
                            (cropOptionAdapter as CropOptionAdapter).updateItems(options)
                        }
                    }
                }
            }
        )

        reObserve(
            dialogViewModel.getDialogStateLiveData(),
            viewLifecycleOwner,
            Observer { dialogState ->
                if (dialogState != null) {
                    // The label is the localized prefix, a space, then the dialog's name. It is
                    // stored in the crop view model so observeState exposes it, and it also
                    // becomes the action bar title.
                    val label = getString(R.string.MESSAGE_SEND_PHOTO_TO) + " " + dialogState.getName()

                    imageEditViewModel.setLabel(label)

                    setActionBarTitle(
                        getMainActivity()?.supportActionBar, label
                    )
                }
            }
        )

        reObserve(
            dialogViewModel.getStatusLiveData(),
            viewLifecycleOwner,
            Observer { event ->
                if (event != null) {
                    // A null from consume() is skipped, so the screen acts only on a result that
                    // consume() actually hands over.
                    val result = event.consume()
                    if (result != null) {
                        // OK closes the screen. Two error codes show a message and keep the screen
                        // open. Any other code also closes the screen.
                        when (result) {
                            ResultCode.OK -> {
                                getMainActivity()?.onBackPressed()
                            }
                            else -> {
                                val messageResId: Int? = when(result) {
                                    ResultCode.ERROR_GENERAL_EXCEPTION -> R.string.ERROR_TRY_LATER
                                    ResultCode.ERROR_NOT_AUTHENTICATED -> R.string.PLEASE_TRY_LOGIN_AGAIN
                                    else -> null
                                }
                                if (messageResId == null) {
                                    getMainActivity()?.onBackPressed()
                                }
                                else {
                                    this@ImageEditFragment.context?.let { context ->
                                        DialogFactory(context).createMessageDialog(messageResId).show()
                                    }
                                }
                            }
                        }

                    }
                }
            }
        )

    }

    // A tap applies the mode to the crop view at once, then records the choice in the view model.
    // The options observer also applies whichever option is marked selected whenever a list
    // arrives.
    private fun createCropOptionListener(): ItemClickListener<CropOption> {
        return object : ItemClickListener<CropOption> {
            override fun onItemClick(view: View, position: Int, item: CropOption) {

                cropImageView
                    ?.setCropMode(
                        item.getCropMode()
                    )

                imageEditViewModel.selectCropOption(item)
            }
        }
    }

    private fun createCropCallback(): CropCallback {
        return ImageCropCallback()
    }

    // Any load error turns the editor off and logs the error. Only a SecurityException shows the
    // permission panel and asks for access; other errors show the user nothing.
    private fun createLoadCallback(): LoadCallback {
        return object : LoadCallback {
            override fun onSuccess() {
                cropReady = true

                Timber.d("Image with URI [${imageEditViewModel.getImageUri()}] was loaded")
            }

            override fun onError(e: Throwable?) {
                cropReady = false

                Timber.e("Unable to load image into crop editor. Error: ${e?.message}")

                e?.printStackTrace()

                // Reading the image was denied, so ask for the storage permission
                if (e is SecurityException) {
                    containerCropReadPermission?.visibility = View.VISIBLE
                    requestReadPermission()
                }
            }
        }
    }

    // Asks only when the permission is not already granted, so when it is granted nothing happens
    // and no result arrives. The fragment's requestPermissions sends the result to this fragment's
    // onRequestPermissionsResult.
    private fun requestReadPermission() {
        this.activity?.let { context ->
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_READ_PERMISSION_CODE)
            }
        }
    }

    // A non-null bitmap is handed to sendMessagePicture together with the crop view model's
    // placeholder bitmap, and the loading dialog stays up. A null bitmap only logs and hides the
    // dialog.
    inner class ImageCropCallback : CropCallback {
        override fun onSuccess(cropped: Bitmap?) {
            if (cropped != null) {

                dialogViewModel.sendMessagePicture(
                    cropped, imageEditViewModel.getEntityToDataMapper()
                )

            } else {
                Timber.e("Cropped image is null, unable to send photo media message")
                this@ImageEditFragment.hideLoadingDialog()
            }
        }

        /**
         * The error dialog is posted through runOnUiThread. With no attached activity, the safe
         * call skips it, and only the log and the hidden loading dialog remain.
         */
        override fun onError(e: Throwable?) {
            this@ImageEditFragment.hideLoadingDialog()

            Timber.e("Unable to crop image. Error: ${e?.message}")

            e?.printStackTrace()

            activity?.runOnUiThread(CropErrorRunnable(
                (activity as FragmentActivity), e
            ))
        }

        inner class CropErrorRunnable(
            private val activityRef: FragmentActivity, private val error: Throwable?
        ) : Runnable {
            /**
             * Debug settings show the exception's own message, or fixed fallback text when it has
             * none; other settings show the generic try-later string.
             */
            override fun run() {
                DialogFactory(activityRef).createErrorDialog(
                    if (imageEditViewModel.getAppSettings().isDebug()) {
                        error?.message ?: "Something went wrong"
                    } else {
                        activityRef.getString(R.string.ERROR_TRY_LATER)
                    }
                ).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

// The view models' members under the names this screen calls them by
private fun CropViewModel.getImageUri(): Uri? = imageUri
private fun CropViewModel.getCropOptions(): LiveData<List<CropOption>> = cropOptions
private fun CropViewModel.getLabelResolver(): Converter<CropImageView.CropMode, String> = labelResolver
private fun CropViewModel.setLabel(value: String) {
    label = value
}
/** The picture blended into the sent photo: the mark of the photo's source. */
private fun CropViewModel.getEntityToDataMapper(): Bitmap = placeholderBitmap
private fun BaseViewModel.getLoading(): LiveData<Boolean> = getLoadingLiveData()
private fun DialogFragmentViewModel.getDialogStateLiveData(): LiveData<DialogEntity?> = dialogStateLiveData
private fun DialogFragmentViewModel.getStatusLiveData(): LiveData<ConsumableEvent<ResultCode>> = observeMessageSendResult()
private fun DialogEntity.getName(): String = name
private fun CropOption.getCropMode(): CropImageView.CropMode = cropMode
/**
 * Decides which text CropErrorRunnable puts in the crop error dialog.
 */
private fun AppSettings.isDebug(): Boolean = isDebugMode

