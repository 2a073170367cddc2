/*
 * Builds a DeviceInfo from the reader's model, OS version and device id, plus the environment from
 * AppSettings.
 */
package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.config.DeviceInfoReader
import anti.chat.antichatv2.domain.entity.DeviceInfo
import anti.chat.antichatv2.domain.flow.Supplier

class DeviceInfoProvider(private val deviceInfoReader: DeviceInfoReader,
                         private val buildConfigReader: AppSettings) : Supplier<DeviceInfo> {

    override fun get(): DeviceInfo = getDeviceInfo()

    fun getDeviceInfo(): DeviceInfo {
        // The arguments are positional: model, environment, OS version, then device id. Nothing is
        // cached, so every get reads the sources again.
        return DeviceInfo(deviceInfoReader.getModel(),
                buildConfigReader.environment,
                deviceInfoReader.getOsVersion(),
                deviceInfoReader.deviceId)
    }
}
