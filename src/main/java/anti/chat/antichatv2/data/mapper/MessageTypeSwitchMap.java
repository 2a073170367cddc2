/*
 * Maps the TEXT, PHOTO, VIDEO, GIFT and STICKER message types to 1 through 5 by ordinal, filled
 * once at class initialization. For example, GIFT reads 4, and any other MessageType reads 0.
 */
package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.MessageType;

//имплементация мапинга
public final class MessageTypeSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] MESSAGE_TYPE = new int[MessageType.values().length];

    static
    {
        MESSAGE_TYPE[MessageType.TEXT.ordinal()] = 1;
        MESSAGE_TYPE[MessageType.PHOTO.ordinal()] = 2;
        MESSAGE_TYPE[MessageType.VIDEO.ordinal()] = 3;
        MESSAGE_TYPE[MessageType.GIFT.ordinal()] = 4;
        MESSAGE_TYPE[MessageType.STICKER.ordinal()] = 5;
    }
}
