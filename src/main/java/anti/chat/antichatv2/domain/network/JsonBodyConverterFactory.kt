/*
 * Plugs into Retrofit so that a parameter annotated with ParamName is sent as a JSON object. The
 * object holds the Gson-serialized value under the annotation's key. For any other parameter the
 * factory returns null, so Retrofit tries its next converter factory.
 */
package anti.chat.antichatv2.domain.network

import anti.chat.antichatv2.data.annotation.ParamName
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class JsonBodyConverterFactory(
  private val gson : Gson
) : Converter.Factory() {

  override fun requestBodyConverter(
    type : Type,
    parameterAnnotations : Array<out Annotation>,
    methodAnnotations : Array<out Annotation>,
    retrofit : Retrofit
  ) : Converter<*, RequestBody>? {
    parameterAnnotations.forEach { annotation ->
      if (annotation is ParamName) {
        // The first ParamName found wins. The converter is typed Any because the parameter type is
        // never checked.
        return JsonBodyConverter<Any>(gson, annotation.value)
      }
    }
    return null
  }

  private class JsonBodyConverter<T>(
    private val gson : Gson,
    private val rootKey : String
  ) : Converter<T?, RequestBody> {

    override fun convert(value : T?) : RequestBody {
      return toRequestBody(value)
    }

    // Wraps the serialized value in an object under the root key
    private fun toRequestBody(value : T?) : RequestBody {
      // Example: rootKey user and a value serialized as {"name":"a"} give the body
      // {"user":{"name":"a"}}.
      val jsonElement = gson.toJsonTree(value)

      val jsonObject = JsonObject()
      jsonObject.add(rootKey, jsonElement)

      val jsonString = gson.toJson(jsonObject)
      return RequestBody.create(CONTENT_TYPE, jsonString)
    }
  }
}
