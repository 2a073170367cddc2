package anti.chat.antichatv2.presentation.application.analytics

import anti.chat.antichatv2.domain.config.DeviceInfoReader
import anti.chat.antichatv2.domain.model.LifecycleEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Firebase Crashlytics reporter. Sends crash and debug events.
 */
object CrashlyticsReporter {

    /** The reporter itself, for callers that reach it as CrashlyticsReporter.instance. */
    val instance: CrashlyticsReporter get() = this

    /**
     * Initializes analytics reporter.
     *
     * @param deviceInfoReader manages the device-specific data
     */
    fun initialize(deviceInfoReader: DeviceInfoReader) {
        Timber.i("Initializing analytics")

        // The device id is read once, at this call; later changes to it are not passed on from
        // here.
        FirebaseCrashlytics.getInstance().setUserId(deviceInfoReader.deviceId)
    }
    /**
     * Sends error message to Firebase
     *
     * @param message message to send
     */
    fun logError(message: String) = FirebaseCrashlytics.getInstance().log("[error]: $message")

    /**
     * Sends warning message to Firebase
     *
     * @param message message to send
     */
    fun logWarning(message: String) = FirebaseCrashlytics.getInstance().log("[warning]: $message")

    /**
     * Sends custom errors to Firebase
     *
     * @param throwable custom error to send
     */
    fun logException(throwable: Throwable) {
        // Records the throwable as a non-fatal event, so the app keeps running after the report.
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * Sends lifecycle data to Firebase
     *
     * @param screen screen that is showing
     * @param lifecycleEvent what is happening with this screen
     */
    fun logLifecycle(screen: String, lifecycleEvent: LifecycleEvent) {
        // Produces text like "[lifecycle]:[<screen>] event: [<event>]"; the event part comes from
        // its toString().
        FirebaseCrashlytics.getInstance().log("[lifecycle]:["
                + screen + "] event: ["
                + lifecycleEvent + "]")
    }
}
