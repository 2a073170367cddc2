package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.LinkType;

//маппинг моделей LinkType
public final class LinkSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] LINK_TYPE = new int[LinkType.values().length];

    /**
     * Only two LinkType constants are numbered; any other reads 0 and matches no branch.
     */
    static
    {
        LINK_TYPE[LinkType.GROUP_CHAT_LINK.ordinal()] = 1;
        LINK_TYPE[LinkType.PROFILE_LINK.ordinal()] = 2;
    }
}
