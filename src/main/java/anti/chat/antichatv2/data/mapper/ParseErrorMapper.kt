/*
 * Reads a Parse-style error map with the keys code, error and message into an ApiError, or returns
 * null. The code must be a Double. The text comes from error when that is a String, and otherwise
 * from message. When error holds a nested map, the method recurses on it and returns that result
 * alone. An ApiError is built only when both a code and a text were found.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.job.convert.Converter
import timber.log.Timber

class ParseErrorMapper : Converter<Map<String, *>?, ApiError?>() {

    override fun convert(`object`: Map<String, *>?): ApiError? {
        var errors: ApiError? = null
        val code: Double?
        var errorString: String?

        val codeValue =
            if (`object` != null && `object`.containsKey(PARSE_KEY_CODE)) `object`.get(
                PARSE_KEY_CODE
            ) else null
        // Only a Double is accepted. An Integer or String code throws ClassCastException, is
        // logged and leaves code null, which later stops any ApiError from being built.
        code = if (codeValue == null) null else try {
            codeValue as Double
        } catch (classCastException: ClassCastException) {
            classCastException.printStackTrace()
            Timber.e(
                ("Unable to cast Parse error of type [" + codeValue.javaClass + "] to ["
                        + Double::class.javaObjectType + "]")
            )
            null
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
        errorString = null
        // If the key is present with a null value, that value is not a String. It falls to the
        // nested-map branch, where convert(null) returns null.
        if (`object` != null && `object`.containsKey(PARSE_KEY_ERROR)) {
            val error = `object`.get(PARSE_KEY_ERROR)

            if (error is String) {
                if (`object`.containsKey(PARSE_KEY_ERROR)) {
                    val `val` = `object`.get(PARSE_KEY_ERROR)
                    errorString = if (`val` == null) null else try {
                        `val` as String
                    } catch (classCastException: ClassCastException) {
                        classCastException.printStackTrace()
                        Timber.e(
                            ("Unable to cast Parse error of type ["
                                    + `val`.javaClass + "] to [" + String::class.java + "]")
                        )
                        null
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        null
                    }
                }
            } else {
                //The error value is a nested map instead of a plain string
                try {
                    // The nested result replaces this level completely. The outer code and message
                    // are ignored even when the nested map yields null.
                    errors = convert(error as Map<String, *>?)
                } catch (classCastException: ClassCastException) {
                    Timber.e(
                        ("Parse key ["
                                + PARSE_KEY_ERROR + "] was neither a string neither a nested JSON object. Was ["
                                + error + "] instead")
                    )
                }
                return errors
            }
        }
        val errorMessage: String?
        if (errorString == null && `object` != null && `object`.containsKey(PARSE_KEY_MESSAGE)) {
            val message = `object`.get(PARSE_KEY_MESSAGE)
            errorMessage = if (message == null) null else try {
                message as String
            } catch (classCastException: ClassCastException) {
                classCastException.printStackTrace()
                Timber.e(
                    ("Unable to cast Parse error of type ["
                            + message.javaClass + "] to [" + String::class.java + "]")
                )
                null
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }
        } else {
            errorMessage = null
        }
        val finalErrorMessage = errorString ?: errorMessage
        val finalCode = try {
            // toInt truncates, so 101.0 becomes 101 and 101.7 also becomes 101.
            code?.toInt()
        } catch (numberFormatException: NumberFormatException) {
            null
        }
        // For example, {code=101.0, error="Object not found"} gives ApiError(101, "Object not
        // found"), while {code=101.0} alone gives null.
        if (finalCode != null && finalErrorMessage != null) {
            errors = ApiError(finalCode, finalErrorMessage)
        }
        return errors
    }

    companion object {

        private const val PARSE_KEY_CODE = "code"
        private const val PARSE_KEY_ERROR = "error"
        private const val PARSE_KEY_MESSAGE = "message"
    }
}
