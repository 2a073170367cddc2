/*
 * Fills nine int tables, five indexed by OfferHighlight ordinal and four by SubscriptionPeriod
 * ordinal, each giving case numbers to the constants one switch handles. Only the first table is
 * allocated at its declaration. The rest are created inside the static block just before their
 * entries are written. Several tables repeat the same numbering as separate arrays. Others list
 * just one constant and leave the rest at 0, so those fall to a switch's default branch.
 */
package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.model.OfferHighlight;
import anti.chat.antichatv2.domain.model.SubscriptionPeriod;

/**
 * Ordinal lookup tables used by switch statements over {@link PlanHighlight} and {@link PremiumPlan}.
 */
public final class PremiumPlanSwitchMap {
    /**
     * Sized by OfferHighlight.values().length, so every ordinal is in range. A constant added to
     * OfferHighlight still fits, but it reads 0 until a line here assigns it a number.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight = new int[OfferHighlight.values().length];
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$$$;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight[OfferHighlight.MOST_POPULAR.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight[OfferHighlight.MOST_BENEFICIAL.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight[OfferHighlight.NONE.ordinal()] = 3;
        // The second, third and fourth highlight tables copy the first exactly: MOST_POPULAR 1,
        // MOST_BENEFICIAL 2, NONE 3.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$ = new int[OfferHighlight.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$[OfferHighlight.MOST_POPULAR.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$[OfferHighlight.MOST_BENEFICIAL.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$[OfferHighlight.NONE.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$ = new int[OfferHighlight.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$[OfferHighlight.MOST_POPULAR.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$[OfferHighlight.MOST_BENEFICIAL.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$[OfferHighlight.NONE.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$$ = new int[OfferHighlight.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$$[OfferHighlight.MOST_POPULAR.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$$[OfferHighlight.MOST_BENEFICIAL.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$$[OfferHighlight.NONE.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$$$ = new int[OfferHighlight.values().length];
        // This table lists NONE alone as 1. MOST_POPULAR and MOST_BENEFICIAL read 0 here, even
        // though they are 1 and 2 in the other highlight tables.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PlanHighlight$$$$[OfferHighlight.NONE.ordinal()] = 1;
        // Lists ONE_WEEK only, so ONE_MONTH, THREE_MONTHS and TWELVE_MONTHS read 0 and a switch on
        // this table singles out ONE_WEEK.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan = new int[SubscriptionPeriod.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan[SubscriptionPeriod.ONE_WEEK.ordinal()] = 1;
        // Numbers all four periods: ONE_WEEK 1, ONE_MONTH 2, THREE_MONTHS 3, TWELVE_MONTHS 4. The
        // last table below repeats this numbering in its own array.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$ = new int[SubscriptionPeriod.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$[SubscriptionPeriod.ONE_WEEK.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$[SubscriptionPeriod.ONE_MONTH.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$[SubscriptionPeriod.THREE_MONTHS.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$[SubscriptionPeriod.TWELVE_MONTHS.ordinal()] = 4;
        // This table has the same single-entry shape as the first period table: only ONE_WEEK is
        // 1.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$$ = new int[SubscriptionPeriod.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$$[SubscriptionPeriod.ONE_WEEK.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$$$ = new int[SubscriptionPeriod.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$$$[SubscriptionPeriod.ONE_WEEK.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$$$[SubscriptionPeriod.ONE_MONTH.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$$$[SubscriptionPeriod.THREE_MONTHS.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$PremiumPlan$$$[SubscriptionPeriod.TWELVE_MONTHS.ordinal()] = 4;
    }
}
