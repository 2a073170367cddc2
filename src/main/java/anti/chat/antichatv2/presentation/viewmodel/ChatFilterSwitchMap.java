/*
 * Builds a table, once when the class initialises, that turns a ChatFilter constant's ordinal into
 * a fixed case number from 1 to 5.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.model.ChatFilter;

/**
 * Ordinal lookup table for switches over {@link ChatFilter}.
 */
public final class ChatFilterSwitchMap {
    /**
     * Sized by the constant count, so every ordinal is a valid index; any constant not assigned
     * below keeps Java's default 0.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter = new int[ChatFilter.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter[ChatFilter.PRIVATE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter[ChatFilter.GROUP.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter[ChatFilter.PUSH_ALLOWED.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter[ChatFilter.ALL.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter[ChatFilter.FAVORITE.ordinal()] = 5;
    }
}
