package anti.chat.antichatv2.data.authentication;

//маппер для моделей Subscription
public final class SubscriptionSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] SUBSCRIPTION_ACTION = new int[SubscriptionAction.values().length];

    /**
     * Slots are found by ordinal() at class load, so reordering SubscriptionAction constants keeps
     * this right.
     */
    static
    {
        SUBSCRIPTION_ACTION[SubscriptionAction.SUBSCRIBE.ordinal()] = 1;
        SUBSCRIPTION_ACTION[SubscriptionAction.UNSUBSCRIBE.ordinal()] = 2;
    }
}
