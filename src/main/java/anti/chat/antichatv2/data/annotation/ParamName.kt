package anti.chat.antichatv2.data.annotation

/**
 * Names the JSON field under which JsonBodyConverterFactory sends a Retrofit @Body parameter.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ParamName(val value: String)
