package anti.chat.antichatv2.domain.exception

class ChatRequestException(message: String? = null) : Exception(message)
