/*
 * JSON media type for request bodies; MediaType.parse returns null only for malformed input.
 */
package anti.chat.antichatv2.domain.network

import okhttp3.MediaType

val CONTENT_TYPE : MediaType? = MediaType.parse("application/json")
