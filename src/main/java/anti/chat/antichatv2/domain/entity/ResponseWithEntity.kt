/*
 * Pairs a request entity with its ResultCode, and T is covariant.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.result.status.ResultCode

data class ResponseWithEntity<out T>(val requestEntity: T, val response: ResultCode)
