/*
 * Registration steps, each with an order value from 0 to 5.
 */
package anti.chat.antichatv2.domain.model

enum class RegistrationStep(val order: Int) {
    USERNAME(0),
    PASSWORD(1),
    AGE_GENDER(2),
    INTEREST_LANGUAGE(3),
    EMAIL(4),
    PHONE_NUMBER(5)
}
