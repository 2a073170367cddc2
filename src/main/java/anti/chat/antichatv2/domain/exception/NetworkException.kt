package anti.chat.antichatv2.domain.exception

/** Thrown when the server could not be reached. */
class NetworkException(message: String? = null) : Exception(message)
