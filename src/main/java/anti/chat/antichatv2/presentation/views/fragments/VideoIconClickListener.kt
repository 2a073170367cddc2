/*
 * Handles a tap on the video icon in a chat, following the same path as the camera listener but
 * with three permissions. Inside chatFragment.launchJob, it checks on Dispatchers.Default whether
 * media sending is allowed. When sending is allowed, it checks camera, write-storage and
 * read-storage access. Video capture starts only if all three are granted, and otherwise all three
 * are requested. If sending is not allowed, no permission is checked at all and
 * handlePermissionDenied is called.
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

internal class VideoIconClickListener(
        private val chatFragment: ChatFragment,
        private val context: Context) : View.OnClickListener {

    override fun onClick(v: View) {
        chatFragment.launchJob("ivLiveVideoIcon.setOnClickListener") {
            val sendingAllowed = withContext(Dispatchers.Default) {
                chatFragment.viewModel.isMediaSendingAllowed()
            }
            if (sendingAllowed) {
                val cameraAllowed = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                val writeAllowed = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                val readAllowed = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                // All three must be granted. For example, having camera and read access but no
                // write access still leads to a permission request.
                if (cameraAllowed && writeAllowed && readAllowed) {
                    Timber.d("Video recording permissions granted, launching video record intent")
                    chatFragment.dispatchVideoCapture(chatFragment.requireContext())
                } else {
                    Timber.d("Video recording permissions are not granted, trying to request them")
                    // The request always lists all three permissions, even those already granted,
                    // so the result comes back as one set under code 2002.
                    val permissions = arrayOf(Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    chatFragment.requestPermissions(
                            permissions,
                            2002)
                }
            } else {
                chatFragment.handlePermissionDenied()
            }
        }
    }
}
