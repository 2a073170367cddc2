package anti.chat.antichatv2.domain.config

/**
 * Every member is a read-only val, so nothing here can change settings.
 */
interface AppSettings {
    val maxRetries: Int
    val timeoutMs: Int
    val batchSize: Int
    val pageSize: Int
    val cacheSize: Int
    val retryDelay: Int
    val maxConnections: Int
    val port: Int
    val socketBufferSize: Int
    val logLevel: Int
    val refreshInterval: Int
    val syncInterval: Int
    val maxItems: Int
    val maxFileSize: Int
    val maxAttachments: Int
    val apiHost: String
    val accessoryCoordinatesFileName: String
    val extraValues: List<String>
    val versionCode: Int
    val buildTime: Long
    val versionName: String
    val appVersion: String
    val flavor: String
    val buildType: String
    val pinnedCertificates: List<String>
    val packageName: String
    val minSdk: Int
    val targetSdk: Int
    val supportEmail: String
    val privacyUrl: String
    val isCrashReportingEnabled: Boolean
    val maxLoginAttempts: Int
    val termsUrl: String
    val helpUrl: String
    val feedbackUrl: String
    val storeUrl: String
    val updateUrl: String
    val sessionTimeout: Long
    val isDebugMode: Boolean
    val featureFlags: List<String>
    val maxGroupSize: Int
    val maxMessageLength: Int
    val analyticsKey: String
    val mapsKey: String
    val pushSenderId: String
    val cdnHost: String
    val serverName: String
    val pingInterval: Int
    val locale: String
    val timeZone: String
    val countryCode: String
    val currencyCode: String
    val languageTag: String
    val themeName: String
    val fontFamily: String
    val iconResId: Int
    val splashResId: Int
    val accentColor: Int
    val primaryColor: Int
    val scaleFactor: Float
    val animationDuration: Int
    val maxUploadRetries: Int
    val defaultAvatar: String
    val welcomeMessage: String
    val emptyStateText: String
    val errorText: String
    val retryText: String
    val successText: String
    val unreadBadgeLimit: Int
    val historyLimit: Int
    val headerTitle: String
    val footerText: String
    /**
     * Header values are Int, not String.
     */
    val headers: Map<String, Int>
    val cacheTtl: Int
    val userAgent: String
    val isVerboseLogging: Boolean
    val deviceModel: String
    val osVersion: String
    val revision: Int
    val startTime: Long
    val environment: String
    val expiryTime: Long
    val heartbeatInterval: Long
    val idleTimeout: Long
    val flagsMask: Int
    val encodingId: Int
    val priority: Int
    val isStrictMode: Boolean
    /**
     * TlsProtocolSocketFactory enables this value as the only TLS protocol. It must name a
     * protocol the platform supports, or enabling it throws.
     */
    val certAlias: String
    val keystoreName: String
    val trustStoreName: String
    val signatureHash: String
    val sdkLevel: Int
    val bundleId: String
    val layoutVariant: Int
    val firebaseProject: String
    val defaultTab: Int
    /** Whether the home screen shows the public top chats tab. */
    val isTopChatsEnabled: Boolean
    // used by profile
    /** Karma price of the super-powers trial, shown on the offer and in the not-enough-karma dialog. */
    val spTrialPrice: Int
    /** Karma price of a profile change, shown when the server refuses one for lack of karma. */
    val profileChangePrice: Int
    /** Karma price of a message colour, shown on the colour screen and charged by the server. */
    val messageColorPrice: Int
}
