package anti.chat.antichatv2.presentation.application.logging

import timber.log.Timber

/**
 * The app's static logger: each level hands on to Timber, whose tree LogTreeSetup plants.
 */
object Logger {
    fun d(message: String) = Timber.d(message)
    fun debug(message: String) = Timber.d(message)
    fun log(message: String) = Timber.d(message)
    fun info(message: String) = Timber.i(message)
    fun warn(message: String) = Timber.w(message)
    fun warning(message: String) = Timber.w(message)
    fun error(message: String) = Timber.e(message)
}
