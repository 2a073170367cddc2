package anti.chat.antichatv2.domain.config

/**
 * Reads facts about the device the app runs on: locale, ids, build properties and the traces an
 * emulator leaves.
 */
interface DeviceInfoReader {
    val currentLanguage: String
    val deviceCountryIso: String
    val deviceId: String
    val hasBluetooth: Boolean
    fun isPackageInstalled(packagename: String): Boolean
    fun getProductName(): String
    fun getManufacturer(): String
    fun getBrand(): String
    fun getDeviceName(): String
    fun getModel(): String
    fun getOsVersion(): String
    fun getHardware(): String
    fun getFingerprint(): String
    fun getGlRenderer(): String?
    fun getRadioVersion(): String?
    fun hasNoxEmulatorFolder(): Boolean
    fun isGoldfishKernel(): Boolean
    fun hasEmulatorFiles(): Boolean
}
