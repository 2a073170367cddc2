package d.a

import timber.log.Timber

/**
 * The logging facade the app's files call under this short name: each call hands on to Timber
 * (a = debug, b = info, c = warn, d = error, a(tree) = plant).
 */
object a_2 {
    @JvmStatic fun a(message: String) = Timber.d(message)
    @JvmStatic fun a(message: String, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun b(message: String) = Timber.i(message)
    @JvmStatic fun c(message: String) = Timber.w(message)
    @JvmStatic fun d(message: String) = Timber.e(message)
    @JvmStatic fun a(tree: Timber.Tree) = Timber.plant(tree)
}

/** The same facade under the other name some files use. */
typealias a = a_2
