/*
 * Builds three lookup tables when the class is first loaded. One is keyed by GroupRole ordinal;
 * the other two are both keyed by PresenceStatus ordinal but give the same constants different
 * case numbers.
 */
package anti.chat.antichatv2.presentation.background;

import anti.chat.antichatv2.domain.model.PresenceStatus;
import anti.chat.antichatv2.domain.model.GroupRole;

// Maps UserRole and UserPresence ordinals to switch case indices.
public final class UserRolePresenceOrdinalMap {
    /**
     * Maps the three listed GroupRole constants to 1 to 3. Any other GroupRole reads 0.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$UserRole = new int[GroupRole.values().length];
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence;
    /**
     * Kept apart from the table above even though both index PresenceStatus, because the numbering
     * differs. Reading the wrong table would send a status to another case.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence$;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserRole[GroupRole.GROUP_MOD.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserRole[GroupRole.GROUP_FOUNDER.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserRole[GroupRole.USER_REGULAR.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence = new int[PresenceStatus.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence[PresenceStatus.ONLINE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence[PresenceStatus.AWAY.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence[PresenceStatus.OFFLINE.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence$ = new int[PresenceStatus.values().length];
        // Here OFFLINE is 2 and AWAY is 3, the reverse of the table above, while ONLINE is 1 in
        // both.
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence$[PresenceStatus.ONLINE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence$[PresenceStatus.OFFLINE.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$UserPresence$[PresenceStatus.AWAY.ordinal()] = 3;
    }
}
