package anti.chat.antichatv2.domain.exception

class JoinChatException(message: String? = null) : Exception(message)
