/*
 * Throwable carrying a ResultCode, whose message it reads from that code.
 */
package anti.chat.antichatv2.domain.error

import anti.chat.antichatv2.domain.result.status.ResultCode

class ApiException(private val response : ResultCode) : Throwable(response.message) {
  override val message : String?
    get() = response.message
}
