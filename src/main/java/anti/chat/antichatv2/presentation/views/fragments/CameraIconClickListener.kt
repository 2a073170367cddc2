/*
 * Handles a tap on the camera icon in a chat. The block runs through chatFragment.launchJob, and
 * the view model's media-sending check runs on Dispatchers.Default. When sending is allowed, it
 * either asks for the camera permission or starts image capture. Otherwise it calls
 * handlePermissionDenied.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CameraIconClickListener(
        private val chatFragment: ChatFragment,
        private val context: Context) : View.OnClickListener {

    override fun onClick(v: View) {
        chatFragment.launchJob("ivLiveMediaIcon.setOnClickListener") {
            val sendingAllowed = withContext(Dispatchers.Default) {
                chatFragment.viewModel.isMediaSendingAllowed()
            }
            if (sendingAllowed) {
                // Only the camera permission is checked here, while the video listener also needs
                // both storage permissions. Request code 2001 keeps this request apart from the
                // video listener's 2002.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Timber.d("Camera permission is not granted, trying to request it")
                    chatFragment.requestPermissions(
                            arrayOf(Manifest.permission.CAMERA),
                            2001)
                } else {
                    Timber.d("Camera permission granted, trying to dispatch picture intent")
                    chatFragment.dispatchImageCapture(chatFragment.requireContext())
                }
            } else {
                chatFragment.handlePermissionDenied()
            }
        }
    }
}
