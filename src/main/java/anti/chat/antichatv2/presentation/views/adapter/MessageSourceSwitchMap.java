/*
 * Gives AppDirectoryType.SYSTEM case 1 and PHOTO case 2 in an ordinal-indexed array. Any other
 * AppDirectoryType reads 0, which matches no case number.
 */
package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.data.model.AppDirectoryType;

/**
 * Ordinal lookup table used by switch statements over {@link MessageSource}.
 */
public final class MessageSourceSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$data$local$MessageSource = new int[AppDirectoryType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$data$local$MessageSource[AppDirectoryType.SYSTEM.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$data$local$MessageSource[AppDirectoryType.PHOTO.ordinal()] = 2;
    }
}
