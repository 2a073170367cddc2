package anti.chat.antichatv2.domain.entity.type

/** Whether the user has confirmed the rules (EULA) of the kind of dialog shown. */
enum class EulaState {
    CONFIRMED,
    GROUP_NOT_CONFIRMED,
    PRIVATE_NOT_CONFIRMED
}
