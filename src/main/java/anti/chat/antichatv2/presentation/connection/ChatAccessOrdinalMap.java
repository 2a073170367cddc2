package anti.chat.antichatv2.presentation.connection;

import anti.chat.antichatv2.domain.room.ChatAccess;

// Maps ChatAccess ordinals to switch case indices.
public final class ChatAccessOrdinalMap {
    /**
     * PUBLIC is 1 and PRIVATE is 2. Any further ChatAccess constant reads 0 until it is added
     * here.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$room$ChatAccess = new int[ChatAccess.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$room$ChatAccess[ChatAccess.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$room$ChatAccess[ChatAccess.PRIVATE.ordinal()] = 2;
    }
}
