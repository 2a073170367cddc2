/*
 * The two visibility levels that SharingPolicy assigns to contacts and lists.
 */
package anti.chat.antichatv2.domain.listener2

enum class Visibility { PUBLIC, PRIVATE }
