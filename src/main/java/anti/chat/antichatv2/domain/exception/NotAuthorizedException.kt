package anti.chat.antichatv2.domain.exception

/** Thrown when the server refused the action to this user. */
class NotAuthorizedException(message: String? = null) : Exception(message)
