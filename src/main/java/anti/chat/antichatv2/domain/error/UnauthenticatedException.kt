/*
 * Throwable whose fixed message says the user is not authenticated.
 */
package anti.chat.antichatv2.domain.error

class UnauthenticatedException : Throwable("User not authenticated")
