/*
 * Holds five ordinal-indexed tables for three enums, each filled once in the static block at class
 * initialization. ChatListType maps PERSONAL_CHATS to 1 and TOP_CHATS to 2 in three identical
 * copies. DialogType maps GROUP, PUBLIC and PRIVATE to 1 through 3, and ChatFilter maps ALL, GROUP
 * and PRIVATE to 1 through 3. Any constant not listed reads as 0.
 */
package anti.chat.antichatv2.data.repository;

import anti.chat.antichatv2.domain.model.ChatFilter;
import anti.chat.antichatv2.domain.model.ChatListType;
import anti.chat.antichatv2.domain.model.DialogType;

public final class ChatListSwitchMap {
    /**
     * Declared first but filled last. The order of the blocks below matters only in that each
     * array is allocated before its entries are set.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatFilter;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$DialogType;

    static {
        // Each table is sized by its own enum's values().length. The three ChatListType copies
        // have equal lengths, but not necessarily the same length as the DialogType or ChatFilter
        // tables.
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType = new int[ChatListType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType[ChatListType.PERSONAL_CHATS.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType[ChatListType.TOP_CHATS.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType$ = new int[ChatListType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType$[ChatListType.PERSONAL_CHATS.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType$[ChatListType.TOP_CHATS.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType$$ = new int[ChatListType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType$$[ChatListType.PERSONAL_CHATS.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatListType$$[ChatListType.TOP_CHATS.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$DialogType = new int[DialogType.values().length];
        // DialogType.GROUP maps to 1 here, while ChatFilter.GROUP maps to 2 below. They are
        // unrelated constants indexed into separate arrays.
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$DialogType[DialogType.GROUP.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$DialogType[DialogType.PUBLIC.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$DialogType[DialogType.PRIVATE.ordinal()] = 3;

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatFilter = new int[ChatFilter.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatFilter[ChatFilter.ALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatFilter[ChatFilter.GROUP.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$ChatFilter[ChatFilter.PRIVATE.ordinal()] = 3;
    }
}
