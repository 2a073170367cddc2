package anti.chat.antichatv2.domain.usecase;

import anti.chat.antichatv2.domain.model.GiftType;

// Maps GiftType ordinals to switch case indices.
public final class GiftTypeOrdinalLookup {
    /**
     * The table is indexed by ordinal and holds case numbers: DIAMOND and DIAMOND_10 get separate
     * cases, 4 and 5. A constant added to GiftType reads 0 until it is listed here.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$GiftEventType = new int[GiftType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$types$GiftEventType[GiftType.ROSE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$GiftEventType[GiftType.TEDDY.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$GiftEventType[GiftType.HEART.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$GiftEventType[GiftType.DIAMOND.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$GiftEventType[GiftType.DIAMOND_10.ordinal()] = 5;
    }
}
