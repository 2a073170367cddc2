/*
 * Holds an operation's outcome as either a value or a ResultCode error.
 */
package anti.chat.antichatv2.domain.entity.wrapper

import anti.chat.antichatv2.domain.result.status.ResultCode

sealed class Result<out T> {
  data class Success<out T>(val value : T) : Result<T>()
  data class Error<out T>(val error : ResultCode) : Result<T>()
}
