/*
 * Fills one table when the class is first loaded. The table turns a RetryPolicy ordinal into a
 * case number from 1 to 4, so a switch on that number picks the branch for each policy.
 */
package anti.chat.antichatv2.data.retry;

import anti.chat.antichatv2.domain.model.RetryPolicy;

// Maps RetryPolicy ordinals to switch case indices.
public final class RetryPolicyOrdinalMap {
    /**
     * Indexed by ordinal and holding case numbers, so reordering RetryPolicy needs no change here.
     * A constant not assigned below reads 0.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$RetryPolicy = new int[RetryPolicy.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$types$RetryPolicy[RetryPolicy.NONE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$RetryPolicy[RetryPolicy.RETRY_UNTIL_SUCCESSFUL.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$RetryPolicy[RetryPolicy.RETRY_SPECIFIED_TIMES.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$RetryPolicy[RetryPolicy.EXPONENTIAL_UNTIL_SUCCESSFUL.ordinal()] = 4;
    }
}
