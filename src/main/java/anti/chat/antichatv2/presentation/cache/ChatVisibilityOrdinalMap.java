/*
 * Fills one table when the class is first loaded. The table turns a DialogType ordinal into case
 * 1, 2 or 3, and any unlisted constant reads 0.
 */
package anti.chat.antichatv2.presentation.cache;

import anti.chat.antichatv2.domain.model.DialogType;

// Maps ChatVisibility ordinals to switch case indices.
public final class ChatVisibilityOrdinalMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$ChatVisibility = new int[DialogType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ChatVisibility[DialogType.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ChatVisibility[DialogType.GROUP.ordinal()] = 2;
        // PRIVATE is 3 here, while the DialogType table in ErrorTypeOrdinalLookup gives it 1.
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ChatVisibility[DialogType.PRIVATE.ordinal()] = 3;
    }
}
