package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.types.ChatType;

//реализация мапинга для моделей ChatType
public final class ChatTypeSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] CHAT_TYPE = new int[ChatType.values().length];

    /**
     * Looking ordinals up at class load keeps the numbers right however ChatType constants are
     * ordered.
     */
    static
    {
        CHAT_TYPE[ChatType.PRIVATE.ordinal()] = 1;
        CHAT_TYPE[ChatType.GROUP.ordinal()] = 2;
        CHAT_TYPE[ChatType.PUBLIC.ordinal()] = 3;
    }
}
