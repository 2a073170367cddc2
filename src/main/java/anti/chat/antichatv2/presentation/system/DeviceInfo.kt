/*
 * Answers DeviceInfoReader questions from Android system services, Build constants, the file
 * system and OpenGL. Nothing is cached: each getter and method queries the system again on every
 * call. Only the language, country, device id and Bluetooth getters log through Timber. The
 * remaining members report hardware strings or look for files and kernel markers that identify
 * emulator images. GLES20.glGetString reads from the GL context current on the calling thread, so
 * getGlRenderer depends on which thread calls it.
 */
package anti.chat.antichatv2.presentation.system

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.opengl.GLES20
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import anti.chat.antichatv2.domain.config.DeviceInfoReader
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.util.Locale

/**
 * Target class to gather some information about device
 */
class DeviceInfo(applicationContext: Context) :
    DeviceInfoReader {
    private val context: Context

    init {
        context = applicationContext
    }

    /**
     * Returns the current language code
     *
     * @return language code
     */


    override val currentLanguage: String
        get() {
            Timber.i("Getting current language")
            var currentLanguage: String = Locale.getDefault().toString()
            val currentCountry: String = Locale.getDefault().country
            currentLanguage = extractLanguagePart(currentLanguage)
            // A country of "Hans" in any letter case forces "zh_hans", which the when below maps
            // to "zh_CN".
            if (currentCountry.lowercase(Locale.getDefault()) == "hans") {
                currentLanguage = "zh_hans"
            }
            // Lowercasing is used only for this comparison. For example, a default locale of in_ID
            // is cut to "in" and returned as "id", while en_US is returned as "en".
            when (currentLanguage.lowercase(Locale.getDefault())) {
                "zh_hans" -> return "zh_CN"
                "zh_hant" -> return "zh"
                "in" -> return "id"
            }
            Timber.i("Returning $currentLanguage")
            return currentLanguage
        }

    /**
     * Method extracts language portion of locale string
     *
     * @param locale string to parse locale
     * @return language portion of locale
     */
    private fun extractLanguagePart(locale: String): String {
        var locale: String = locale
        // Cuts at the first hyphen, then at the first underscore, so "en-US" and "en_US" both give
        // "en". A string with neither is returned unchanged.
        if (locale.indexOf("-") > -1) {
            locale = locale.split("-").toTypedArray()[0]
        }
        if (locale.indexOf("_") > -1) {
            locale = locale.split("_").toTypedArray()[0]
        }
        return locale
    }


    override val deviceCountryIso: String
        get() {
            Timber.i("Getting device countryEntity")
            val telephonyManager: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryISO: String = telephonyManager.networkCountryIso
            // lowercase() with no argument uses invariant rules, unlike the locale-based
            // lowercasing in currentLanguage, so "GB" becomes "gb" on every device.
            val result: String = countryISO.lowercase()
            Timber.i("Result countryEntity: [$result]")
            return result
        }


    override val deviceId: String
        get() {
            // Any exception while reading ANDROID_ID yields "error_device_id_" followed by the
            // exception message, so a failure produces text instead of propagating.
            return try {
                Timber.i("Getting device ID")
                val result = android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID
                )
                Timber.i("Device id: [$result]")
                result
            } catch (ex: Exception) {
                Timber.e("Unable to get device ID")
                "error_device_id_" + ex.message
            }
        }


    override val hasBluetooth: Boolean
        get() {
            Timber.i("Checking if device has bluetooth")
            // getDefaultAdapter returns null on devices without Bluetooth, and an adapter whose
            // address is null is treated the same way.
            val myDevice: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            return if (myDevice != null) {
                if (myDevice.address == null) {
                    Timber.i("Bluetooth not found")
                    false
                } else {
                    Timber.i("Bluetooth found")
                    true
                }
            } else {
                Timber.i("Bluetooth not found")
                false
            }
        }


    override fun isPackageInstalled(packagename: String): Boolean {
        val pm: PackageManager = context.getPackageManager()
        // getPackageInfo throws NameNotFoundException for an unknown package, which becomes false.
        // Other exceptions propagate to the caller.
        try {
            pm.getPackageInfo(packagename, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }


    override fun getProductName(): String {
        return Build.PRODUCT
    }


    override fun getManufacturer(): String {
        return Build.MANUFACTURER
    }


    override fun getBrand(): String {
        return Build.BRAND
    }


    override fun getDeviceName(): String {
        return Build.DEVICE
    }


    override fun getModel(): String {
        return Build.MODEL
    }


    override fun getOsVersion(): String = Build.VERSION.RELEASE

    override fun getHardware(): String {
        return Build.HARDWARE
    }


    override fun getFingerprint(): String {
        return Build.FINGERPRINT
    }


    override fun getGlRenderer(): String? {
        return GLES20.glGetString(GLES20.GL_RENDERER)
    }


    /**
     * Build.getRadioVersion can return null when the radio firmware version is unknown.
     */
    override fun getRadioVersion(): String? {
        return Build.getRadioVersion()
    }


    override fun hasNoxEmulatorFolder(): Boolean {
        // Both folder lookups run on every call, and the result is true when either one exists.
        val noxFolder1: Boolean = File(
            Environment.getExternalStorageDirectory()
                .toString() + "" + File.separatorChar + "windows" + "" + File.separatorChar + "BstSharedFolder"
        ).exists()
        val noxFolder2: Boolean =
            File(Environment.getExternalStorageDirectory().toString() + "/BigNoxGameHD").exists()
        return if (noxFolder2) true else noxFolder1
    }


    override fun isGoldfishKernel(): Boolean {
        val files: Array<File> =
            arrayOf<File>(File("/proc/tty/drivers"), File("/proc/cpuinfo"))
        // Only the first 1024 bytes of each readable file are read, so a "goldfish" marker beyond
        // them is not found. A failed read leaves the buffer zeroed, and that file then does not
        // match.
        for (file: File in files) {
            if (file.exists() && file.canRead()) {
                val result = ByteArray(1024)
                try {
                    val cpuStream: FileInputStream = FileInputStream(file)
                    cpuStream.read(result)
                    cpuStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (String(result).contains("goldfish")) {
                    // Returns on the first match, so /proc/cpuinfo is read only if
                    // /proc/tty/drivers is missing, unreadable or lacks the word.
                    return true
                }
            }
        }
        return false
    }


    override fun hasEmulatorFiles(): Boolean {
        // Files known to exist on emulator images, checked as given and under external storage
        val emulatorFiles: List<String?> = listOf<String?>(
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "ueventd.android_x86.rc",
            "x86.prop",
            "ueventd.ttVM_x86.rc",
            "init.ttVM_x86.rc",
            "fstab.ttVM_x86",
            "fstab.vbox86",
            "init.vbox86.rc",
            "ueventd.vbox86.rc",
            "fstab.andy",
            "ueventd.andy.rc",
            "fstab.nox",
            "init.nox.rc",
            "ueventd.nox.rc",
            "/BigNoxGameHD"
        )
        val basePath: String = Environment.getExternalStorageDirectory().toString()
        for (pipe: String? in emulatorFiles) {
            // Relative entries such as "x86.prop" resolve against the process working directory
            // here.
            val fileFullPath: File = File(pipe)
            // Each entry is also tried under external storage, and replace("//", "/") collapses
            // the doubled slash from absolute entries. For example, "/dev/qemu_pipe" becomes the
            // storage path followed by "/dev/qemu_pipe".
            val fileBasePath: File = File((basePath + "/" + fileFullPath).replace("//", "/"))
            // The first entry found in either place ends the scan with true.
            if (fileFullPath.exists() || fileBasePath.exists()) {
                return true
            }
        }
        return false
    }
}
