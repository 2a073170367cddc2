package anti.chat.antichatv2.presentation.system

import anti.chat.antichatv2.BuildConfig
import anti.chat.antichatv2.domain.config.AppSettings

/**
 * Every member is a getter, so values are read on each access, and the BuildConfig arrays are
 * copied into a fresh List on every read.
 */
class AppConfig : AppSettings {

    // Values taken from the build configuration
    override val minAgeByCountryMap get() = BuildConfig.minAgeByCountryMap
    override val isNetworkRetryOnFailure get() = BuildConfig.NETWORK_RETRY_ON_FAILURE
    override val defaultSkuIds get() = BuildConfig.defaultSKUIdArray.toList()
    /**
     * Holds the same number as versionCode below as text, so the two must be changed together.
     */
    override val versionCodeString get() = 21010706.toString()
    override val spSkuIds get() = BuildConfig.spSkuArray.toList()
    override val isWelcomeTutorialDisplayed get() = BuildConfig.IS_WELCOME_TUTORIAL_DISPLAYED
    override val disabledAccessories get() = BuildConfig.accessoriesDisabled.toList()
    /**
     * Built from appName and versionName on each read, for example "android/gamma/1.7.6".
     */
    override val clientInfo get() = "android/" + appName + "/" + versionName

    /**
     * Three delay ladders, each rising from step 1 to step 5. The long ladder runs from 1000 to
     * 90000, the medium from 500 to 50000 and the short from 100 to 10000.
     */
    override val longDelayStep1 get() = 1000
    override val longDelayStep2 get() = 3000
    override val longDelayStep3 get() = 5000
    override val longDelayStep4 get() = 10000
    override val longDelayStep5 get() = 90000
    override val shortDelayStep1 get() = 100
    override val shortDelayStep2 get() = 300
    override val shortDelayStep3 get() = 500
    override val shortDelayStep4 get() = 1000
    override val shortDelayStep5 get() = 10000
    override val mediumDelayStep1 get() = 500
    override val mediumDelayStep2 get() = 1500
    override val mediumDelayStep3 get() = 2500
    override val mediumDelayStep4 get() = 5000
    override val mediumDelayStep5 get() = 50000

    /**
     * Two-character separator for joined tokens, so no token may contain this pair.
     */
    override val tokenSeparator get() = "&^"
    override val accessoriesFileName get() = "accessories.json"
    override val defaultPageSize get() = 20
    override val debounceDelay get() = 500L
    /**
     * The user id is appended directly after "uid=".
     */
    override val userLinkPrefix get() = "https://link.alpha.example?uid="
    override val versionName get() = "1.7.6"
    override val pushChannelId get() = "push_message_channel_id"
    override val weekDays get() = 7
    override val defaultMinAge get() = 18
    override val avatarsFolder get() = "avatars"
    override val accessoriesFolder get() = "accessories"
    override val minQueryLength get() = 2
    override val playStoreUrlPrefix get() = "https://play.google.com/store/apps/details?id="
    override val rouletteUrl get() = "https://lb.gamma.example/roulette"
    override val graphicsBaseUrl get() = "https://gfx.beta.example"
    override val sharkStickersKey get() = "shark_stickers"
    override val recentStickersKey get() = "recent_stickers"
    /**
     * 300000 ms is 5 minutes.
     */
    override val refreshIntervalMs get() = 300000L
    override val isExperimentalModeEnabled get() = false
    /**
     * 15360 KB is 15 MB.
     */
    override val maxImageSizeKb get() = 15360
    override val maxRecentItems get() = 10
    override val s3BaseUrl get() = "https://s3.amazonaws.com/alpha-bucket"
    override val filesBaseUrl get() = "https://short.alpha.example/files"
    override val apiVersion get() = "v2"
    override val maskedText get() = "*****"
    override val requestTimeout get() = 10000
    override val websiteUrl get() = "https://gamma.example"
    override val tutorialPage get() = "tutorial.htm"
    /**
     * privacyPolicyPage and confidentialityPage name the same page.
     */
    override val privacyPolicyPage get() = "confidential.htm"
    override val userAgreementPage get() = "useragreement.htm"
    override val confidentialityPage get() = "confidential.htm"
    override val premiumPage get() = "premium.htm"
    override val serverTimeZone get() = "Europe/London"
    override val maxAttempts get() = 5
    override val retryCount get() = 3
    override val minSelection get() = 1
    override val defaultSelection get() = 1
    override val defaultTextSize get() = 21.0f
    override val maxVisibleItems get() = 12
    override val initialOffset get() = 0
    override val secondaryLinkHost get() = "link.beta.example"
    override val linkHost get() = "link.alpha.example"
    override val secondaryWebHost get() = "beta.example"
    override val webHost get() = "alpha.example"
    override val secondaryShortHost get() = "beta-me.example"
    override val shortHost get() = "alpha-me.example"
    override val columnCount get() = 2
    override val historyLimit get() = 50
    override val stickersFolder get() = "stickers"
    override val imageExtension get() = ".png"
    override val versionCode get() = 21010706
    override val appName get() = "gamma"
    override val isLoggingEnabled get() = false
    override val pubNubSubscribeKey get() = "YOUR_PUBNUB_SUBSCRIBE_KEY"
    override val pubNubOrigin get() = "ps.pndsn.com"
    override val messagesPageSize get() = 50
    override val pollIntervalMs get() = 1000L
    override val applicationId get() = "example.gamma"
    /**
     * These three timeouts are in seconds, unlike the millisecond values above.
     */
    override val connectTimeoutSeconds get() = 20L
    override val readTimeoutSeconds get() = 20L
    override val writeTimeoutSeconds get() = 20L
    override val maxContactsBatch get() = 50
    override val animationDuration get() = 1500
    override val maxRetries get() = 3
    override val tlsVersion get() = "TLSv1.2"
    override val apiBaseUrl get() = "https://api.gamma.example"
    override val thumbnailBaseUrl get() = "https://img.alpha-me.example/thumb/"
    override val largeImageBaseUrl get() = "https://img.alpha-me.example/large/"
    override val maxMessageLength get() = 500
    override val shortcutPrefix get() = "Go gr"
    override val maxPhotos get() = 5
    /**
     * The chat id is appended directly after "chat=".
     */
    override val chatLinkPrefix get() = "https://link.alpha.example?chat="
    override val maxGroupMembers get() = 50
}
