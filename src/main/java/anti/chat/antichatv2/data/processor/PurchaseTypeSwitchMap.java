/*
 * Maps each PurchaseType constant, by its ordinal, to a small int: IN_APP to 1 and SUBSCRIPTION to
 * 2. Any other constant reads as 0, the array's default.
 */
package anti.chat.antichatv2.data.processor;

import anti.chat.antichatv2.domain.model.PurchaseType;

public final class PurchaseTypeSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$PurchaseType;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$PurchaseType = new int[PurchaseType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$PurchaseType[PurchaseType.IN_APP.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$PurchaseType[PurchaseType.SUBSCRIPTION.ordinal()] = 2;
    }
}
