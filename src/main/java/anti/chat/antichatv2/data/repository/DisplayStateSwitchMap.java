/*
 * Maps MediaVisibility ordinals to ints: DISPLAYED to 1, BLURRED to 2 and HIDDEN to 3. Unlike the
 * other tables, this array is allocated in the field initializer, which runs before the static
 * block fills it.
 */
package anti.chat.antichatv2.data.repository;

import anti.chat.antichatv2.domain.model.MediaVisibility;

public final class DisplayStateSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$MediaVisibility =
            new int[MediaVisibility.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$MediaVisibility[MediaVisibility.DISPLAYED.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$MediaVisibility[MediaVisibility.BLURRED.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$MediaVisibility[MediaVisibility.HIDDEN.ordinal()] = 3;
    }
}
