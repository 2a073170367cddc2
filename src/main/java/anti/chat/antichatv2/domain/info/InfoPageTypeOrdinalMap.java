package anti.chat.antichatv2.domain.info;

import anti.chat.antichatv2.domain.model.InfoPageType;

// Maps InfoPageType ordinals to switch case indices.
public final class InfoPageTypeOrdinalMap {
    /**
     * One slot per InfoPageType constant. The values 1 to 5 are case numbers, not ordinals, so
     * reordering the enum needs no change here. A 0 marks an unlisted page.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType = new int[InfoPageType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[InfoPageType.FAQ.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[InfoPageType.PRIVACY_POLICY.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[InfoPageType.RULES_AGREEMENT.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[InfoPageType.WARRANTY.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[InfoPageType.PREMIUM.ordinal()] = 5;
    }
}
