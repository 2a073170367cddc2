/*
 * Maps CurrencyType's ANTITOKEN and KARMA ordinals to case numbers 1 and 2; any other currency
 * type reads 0 from the array.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.model.CurrencyType;

/**
 * Ordinal lookup table for switches over {@link CurrencyType}.
 */
public final class TokenTypeSwitchMap {
    /**
     * Indexed by ordinal(), so it stays correct if the constants are reordered.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$CurrencyType = new int[CurrencyType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$CurrencyType[CurrencyType.ANTITOKEN.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$CurrencyType[CurrencyType.KARMA.ordinal()] = 2;
    }
}
