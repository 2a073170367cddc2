/*
 * Translates five DialogType constants into case numbers 1 to 5 in an int array indexed by ordinal
 * and sized by DialogType.values().length.
 */
package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.model.DialogType;

/**
 * Ordinal lookup table used by switch statements over {@link DialogType}.
 */
public final class ChatKindSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType = new int[DialogType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[DialogType.PRIVATE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[DialogType.PUBLIC.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[DialogType.GROUP.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[DialogType.AD_CREATE_GROUP_CHAT.ordinal()] = 4;
        // UNDEFINED gets its own number 5 rather than staying 0, so a switch can give it a case
        // distinct from the default branch.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[DialogType.UNDEFINED.ordinal()] = 5;
    }
}
