package anti.chat.antichatv2.domain.exception

/** Thrown when the server's answer could not be read. */
class DataParseException(message: String? = null) : Exception(message)
