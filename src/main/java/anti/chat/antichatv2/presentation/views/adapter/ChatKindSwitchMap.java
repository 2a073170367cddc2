package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.model.entity.ChatType;

/**
 * Ordinal lookup table used by switch statements over {@link ChatType}.
 */
public final class ChatKindSwitchMap {
    /**
     * The five ChatType constants listed get cases 1 to 5; a ChatType added later keeps 0 and
     * matches none of them.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType = new int[ChatType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[ChatType.PRIVATE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[ChatType.PUBLIC.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[ChatType.GROUP.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[ChatType.AD_CREATE_GROUP_CHAT.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ChatType[ChatType.UNDEFINED.ordinal()] = 5;
    }
}
