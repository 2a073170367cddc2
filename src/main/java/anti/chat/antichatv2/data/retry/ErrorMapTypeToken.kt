package anti.chat.antichatv2.data.retry

import com.google.gson.reflect.TypeToken

/**
 * Class to pass type token for Gson serializer.
 */
internal class ErrorMapTypeToken : TypeToken<Map<String, Any>>()
