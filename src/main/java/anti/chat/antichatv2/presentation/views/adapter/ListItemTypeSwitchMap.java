/*
 * Gives three ChatViewType constants case numbers 1 to 3 in an array indexed by ordinal. Every
 * other ChatViewType reads the default 0.
 */
package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.model.ChatViewType;

/**
 * Ordinal lookup table used by switch statements over {@link GroupMemberItemType}.
 */
public final class ListItemTypeSwitchMap {
    /**
     * Sized by ChatViewType.values().length, so any ordinal is a valid index.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$GroupMemberItemType = new int[ChatViewType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$GroupMemberItemType[ChatViewType.GROUP_INFO.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$GroupMemberItemType[ChatViewType.USER_LOADING_VIEW.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$GroupMemberItemType[ChatViewType.ACTIVE_USER.ordinal()] = 3;
    }
}
