/*
 * Holds one generated name offered during registration.
 */
package anti.chat.antichatv2.domain.entity

data class RandomRegistrationNameEntity(val name: String)
