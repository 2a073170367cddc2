package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.data.model.AppDirectoryType;

//use for mapping model structure of Source
public final class SourceSwitchMap
{
    //switch branch number for each enum value
    public static final int[] SOURCE_TYPE = new int[AppDirectoryType.values().length];

    /**
     * SYSTEM gets 1 and PHOTO 2; any other SourceType constant reads 0.
     */
    static
    {
        SOURCE_TYPE[AppDirectoryType.SYSTEM.ordinal()] = 1;
        SOURCE_TYPE[AppDirectoryType.PHOTO.ordinal()] = 2;
    }
}
