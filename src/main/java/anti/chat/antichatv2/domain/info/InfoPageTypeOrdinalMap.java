package anti.chat.antichatv2.domain.info;

import anti.chat.antichatv2.domain.entity.PageType;

// Maps PageType ordinals to switch case indices.
public final class InfoPageTypeOrdinalMap {
    /**
     * One slot per PageType constant. The values 1 to 5 are case numbers, not ordinals, so
     * reordering the enum needs no change here. A 0 marks an unlisted page.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType = new int[PageType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[PageType.FAQ.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[PageType.PRIVACY_POLICY.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[PageType.RULES_AGREEMENT.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[PageType.WARRANTY.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$InfoPageType[PageType.PREMIUM.ordinal()] = 5;
    }
}
