/*
 * Throwable with no message or cause of its own.
 */
package anti.chat.antichatv2.domain.error

class GenericException : Throwable()
