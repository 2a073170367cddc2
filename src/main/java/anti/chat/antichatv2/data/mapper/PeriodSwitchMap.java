/*
 * Keeps two SubscriptionPeriod tables. PERIOD covers only TWELVE_MONTHS and ONE_MONTH, while
 * PERIOD_SECOND also numbers ONE_WEEK as 3 and THREE_MONTHS as 4.
 */
package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.SubscriptionPeriod;

//маппинг моделей SubscriptionPeriod
public final class PeriodSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] PERIOD = new int[SubscriptionPeriod.values().length];
    public static final int[] PERIOD_SECOND;

    static
    {
        // In this table ONE_WEEK and THREE_MONTHS stay 0, the default value of an int array.
        PERIOD[SubscriptionPeriod.TWELVE_MONTHS.ordinal()] = 1;
        PERIOD[SubscriptionPeriod.ONE_MONTH.ordinal()] = 2;
        PERIOD_SECOND = new int[SubscriptionPeriod.values().length];
        PERIOD_SECOND[SubscriptionPeriod.TWELVE_MONTHS.ordinal()] = 1;
        PERIOD_SECOND[SubscriptionPeriod.ONE_MONTH.ordinal()] = 2;
        PERIOD_SECOND[SubscriptionPeriod.ONE_WEEK.ordinal()] = 3;
        PERIOD_SECOND[SubscriptionPeriod.THREE_MONTHS.ordinal()] = 4;
    }
}
