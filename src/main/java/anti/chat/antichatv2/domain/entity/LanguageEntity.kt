/*
 * Pairs a code with a language name, both empty by default and Java-serializable.
 */
package anti.chat.antichatv2.domain.entity

import java.io.Serializable

data class LanguageEntity(
    val code: String = "",
    val language: String = ""
): Serializable
