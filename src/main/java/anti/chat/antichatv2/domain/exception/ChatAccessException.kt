package anti.chat.antichatv2.domain.exception

class ChatAccessException(message: String? = null) : Exception(message)
