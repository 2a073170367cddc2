/*
 * Three quality levels: small, medium and high.
 */
package anti.chat.antichatv2.domain.model

enum class QualityLevel {
    SMALL,
    MEDIUM,
    HIGH
}
