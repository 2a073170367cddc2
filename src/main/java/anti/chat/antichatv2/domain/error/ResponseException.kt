/*
 * Throwable wrapping a ResultCode; its message getter reads the code's message on each call.
 */
package anti.chat.antichatv2.domain.error

import anti.chat.antichatv2.domain.result.status.ResultCode

class ResponseException(private val response : ResultCode) : Throwable(response.message) {
  override val message : String?
    get() = response.message
}
