package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.ClickAction;

//маппинг моделей ClickAction
public final class ClickSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] CLICK_ACTION = new int[ClickAction.values().length];

    /**
     * UNDEFINED gets its own number, 3, so it has a branch of its own and does not fall to 0.
     */
    static
    {
        CLICK_ACTION[ClickAction.OPEN_DIALOG.ordinal()] = 1;
        CLICK_ACTION[ClickAction.OPEN_PROFILE.ordinal()] = 2;
        CLICK_ACTION[ClickAction.UNDEFINED.ordinal()] = 3;
    }
}
