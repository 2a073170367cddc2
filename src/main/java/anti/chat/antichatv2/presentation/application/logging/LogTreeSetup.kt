package anti.chat.antichatv2.presentation.application.logging

import android.util.Log
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.presentation.application.analytics.CrashlyticsReporter
import timber.log.Timber

/**
 * Setups and performs logging initialization
 */
object LogTreeSetup {

    /**
     * Plants the debug tree or the release tree depending on build configuration
     *
     * @param buildConfigReader application build configuration
     */
    fun plant(buildConfigReader: AppSettings) {
        // The tree is chosen once, when planted; changing isVerboseLogging afterwards has no
        // effect on it.
        Timber.plant(if (buildConfigReader.isVerboseLogging) DebugTree() else ReleaseTree())
    }

    /**
     * Release tree which sends warnings, errors and exceptions to analytics reporter
     */
    private class ReleaseTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only ERROR and WARN messages are forwarded; every lower priority is dropped.
            when (priority) {
                Log.ERROR -> CrashlyticsReporter.logError(message)
                Log.WARN -> CrashlyticsReporter.logWarning(message)
                else -> { /* Do not Log */
                }
            }

            // A throwable is recorded whatever the priority, so even a dropped INFO message still
            // reports its exception.
            t?.let { CrashlyticsReporter.logException(t) }
        }
    }

    /**
     * Debug tree which appends the line number to the tag
     */
    private class DebugTree : Timber.DebugTree() {
        override fun createStackElementTag(element: StackTraceElement): String? {
            // Appends "_tag:" and the line number, e.g. "X" becomes "X_tag:42".
            return super.createStackElementTag(element) + "_tag:" + element.lineNumber
        }
    }
}
