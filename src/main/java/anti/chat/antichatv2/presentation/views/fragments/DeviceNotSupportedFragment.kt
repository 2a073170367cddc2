/*
 * Static screen that supplies only its layout and screen name, and declares ViewTag without adding
 * any members.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.views.customView.ViewTag
import fm.chatty.R

class DeviceNotSupportedFragment : BaseFragment2(), ViewTag {

    companion object {
        fun newInstance(): DeviceNotSupportedFragment {
            return DeviceNotSupportedFragment()
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_device_not_supported

    override val screenName: String
        get() = "Device not supported fragment"
}
