/*
 * Holds a second ChatFilter ordinal table with its own numbering, separate from
 * ChatFilterSwitchMap, and fills it once at class initialisation.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.model.ChatFilter;

/**
 * Ordinal lookup table for switches over {@link ChatFilter}.
 */
public final class ChatTypeSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter = new int[ChatFilter.values().length];

    static {
        // GROUP gets 1 here but 2 in ChatFilterSwitchMap, so a number read from one table means
        // nothing in the other; ALL is not set and reads 0.
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter[ChatFilter.GROUP.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter[ChatFilter.PRIVATE.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter[ChatFilter.FAVORITE.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatFilter[ChatFilter.PUSH_ALLOWED.ordinal()] = 4;
    }
}
