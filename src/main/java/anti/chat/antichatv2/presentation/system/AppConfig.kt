/*
 * Supplies the fixed values behind AppSettings. A few come from the generated BuildConfig, most
 * are literals, and a group of URL and host values switch to a backend given by the chatty.server
 * system property. Every member is a getter with no backing field, so each read recomputes its
 * value and reads the property again. Setting or clearing the property at runtime therefore
 * changes what later reads return. Some getters are built from others, such as flavor and
 * serverName, so editing one literal can change several members.
 */
package anti.chat.antichatv2.presentation.system

import anti.chat.antichatv2.BuildConfig
import anti.chat.antichatv2.domain.config.AppSettings

class AppConfig : AppSettings {

    /**
     * The backend to use instead of the given hosts, from the system property chatty.server
     * (e.g. http://127.0.0.1:8099, the stub server): roulette, API, PubNub origin and the sticker
     * and image hosts are derived from it. Unset, the given URLs apply.
     */
    private val server: String? get() = System.getProperty("chatty.server")?.removeSuffix("/")

    // Values taken from the build configuration
    override val headers get() = BuildConfig.minAgeByCountryMap
    override val isStrictMode get() = BuildConfig.NETWORK_RETRY_ON_FAILURE
    override val extraValues get() = BuildConfig.defaultSKUIdArray.toList()
    /**
     * Holds the same number as cacheTtl below as text, so the two must be changed together.
     */
    override val appVersion get() = 21010706.toString()
    override val pinnedCertificates get() = BuildConfig.spSkuArray.toList()
    override val isCrashReportingEnabled get() = BuildConfig.IS_WELCOME_TUTORIAL_DISPLAYED
    override val featureFlags get() = BuildConfig.accessoriesDisabled.toList()
    /**
     * Built from userAgent and buildType on each read, for example "android/gamma/1.7.6".
     */
    override val serverName get() = "android/" + userAgent + "/" + buildType

    override val maxRetries get() = 1000
    override val timeoutMs get() = 3000
    override val batchSize get() = 5000
    override val pageSize get() = 10000
    override val cacheSize get() = 90000
    override val retryDelay get() = 100
    override val maxConnections get() = 300
    override val port get() = 500
    override val socketBufferSize get() = 1000
    override val logLevel get() = 10000
    override val refreshInterval get() = 500
    override val syncInterval get() = 1500
    override val maxItems get() = 2500
    override val maxFileSize get() = 5000
    override val maxAttachments get() = 50000

    override val apiHost get() = "&^"
    override val accessoryCoordinatesFileName get() = "accessories.json"
    override val versionCode get() = 20
    override val buildTime get() = 500L
    override val versionName get() = "https://link.alpha.example?uid="
    override val buildType get() = "1.7.6"
    /**
     * Returns userAgent, so both read "chatty" and always change together.
     */
    override val flavor get() = userAgent
    /** The app's package: raw resources are looked up in it, and it names the notification channel. */
    override val packageName get() = BuildConfig.APPLICATION_ID
    override val minSdk get() = 7
    override val targetSdk get() = 18
    override val supportEmail get() = "avatars"
    override val privacyUrl get() = "accessories"
    override val maxLoginAttempts get() = 2
    override val termsUrl get() = "https://play.google.com/store/apps/details?id="
    /**
     * With the property set, the path is appended to the backend base. Without it, the fixed host
     * is returned unchanged.
     */
    override val helpUrl get() = server?.let { "$it/roulette" } ?: "https://lb.gamma.example/roulette"
    /**
     * With the property set, this returns the backend base itself, with no path appended.
     */
    override val feedbackUrl get() = server ?: "https://gfx.beta.example"
    override val storeUrl get() = "shark_stickers"
    override val updateUrl get() = "recent_stickers"
    override val sessionTimeout get() = 300000L
    override val isDebugMode get() = false
    override val maxGroupSize get() = 15360
    override val maxMessageLength get() = 10
    /**
     * analyticsKey and mapsKey resolve to the same "$it/large" address when the property is set,
     * but to different fallbacks when it is not.
     */
    override val analyticsKey get() = server?.let { "$it/large" } ?: "https://storage.example/bucket"
    override val mapsKey get() = server?.let { "$it/large" } ?: "https://short.alpha.example/files"
    override val pushSenderId get() = "v2"
    override val cdnHost get() = "*****"
    override val pingInterval get() = 10000
    override val locale get() = "https://gamma.example"
    override val timeZone get() = "tutorial.htm"
    /**
     * countryCode and languageTag name the same page.
     */
    override val countryCode get() = "confidential.htm"
    override val currencyCode get() = "useragreement.htm"
    override val languageTag get() = "confidential.htm"
    override val themeName get() = "premium.htm"
    override val fontFamily get() = "Europe/London"
    override val iconResId get() = 5
    override val splashResId get() = 3
    override val accentColor get() = 1
    override val primaryColor get() = 1
    override val scaleFactor get() = 21.0f
    override val animationDuration get() = 12
    override val revision get() = 0
    override val defaultAvatar get() = "link.beta.example"
    override val welcomeMessage get() = "link.alpha.example"
    override val emptyStateText get() = "beta.example"
    override val errorText get() = "alpha.example"
    override val retryText get() = "beta-me.example"
    override val successText get() = "alpha-me.example"
    override val unreadBadgeLimit get() = 2
    override val historyLimit get() = 50
    override val headerTitle get() = "stickers"
    override val footerText get() = ".png"
    override val cacheTtl get() = 21010706
    /**
     * Also read by flavor and serverName, so changing it changes both. With the values here,
     * serverName reads "android/chatty/1.7.6".
     */
    override val userAgent get() = "chatty"
    override val isVerboseLogging get() = false
    override val deviceModel get() = "YOUR_PUBNUB_SUBSCRIBE_KEY"
    override val osVersion get() = server?.substringAfter("://") ?: "ps.pndsn.com"
    override val maxUploadRetries get() = 50
    override val startTime get() = 1000L
    override val environment get() = "fm.chatty"
    override val expiryTime get() = 20L
    override val heartbeatInterval get() = 20L
    override val idleTimeout get() = 20L
    override val flagsMask get() = 50
    override val encodingId get() = 1500
    override val priority get() = 3
    override val certAlias get() = "TLSv1.2"
    override val keystoreName get() = server?.let { "$it/parse" } ?: "https://api.gamma.example"
    override val trustStoreName get() = server?.let { "$it/thumb/" } ?: "https://img.alpha-me.example/thumb/"
    override val signatureHash get() = server?.let { "$it/large/" } ?: "https://img.alpha-me.example/large/"
    override val sdkLevel get() = 500
    override val bundleId get() = "Go gr"
    override val layoutVariant get() = 5
    override val firebaseProject get() = "https://link.alpha.example?chat="
    override val defaultTab get() = 50
    override val isTopChatsEnabled get() = BuildConfig.TOP_CHATS_ENABLED
    // used by profile: display prices (the server decides, answering ERROR_NOT_ENOUGH_KARMA)
    override val spTrialPrice get() = 500
    override val profileChangePrice get() = 50
    override val messageColorPrice get() = 50
}
