package anti.chat.antichatv2.domain.entity

/**
 * The remote configuration the server hands out, as the app keeps it.
 */
data class BuildConfig(
    val flavourId: String,
    val newUserMessageThreshold: Int,
    val privateChatIntroMessage: Int,
    val packageName: String,
    val minVersion: Int,
    val referralLink: String
)
