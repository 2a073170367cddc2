package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.DialogType;

//реализация мапинга для моделей ChatType
public final class ChatTypeSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] CHAT_TYPE = new int[DialogType.values().length];

    /**
     * Looking ordinals up at class load keeps the numbers right however ChatType constants are
     * ordered.
     */
    static
    {
        CHAT_TYPE[DialogType.PRIVATE.ordinal()] = 1;
        CHAT_TYPE[DialogType.GROUP.ordinal()] = 2;
        CHAT_TYPE[DialogType.PUBLIC.ordinal()] = 3;
    }
}
