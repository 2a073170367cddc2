/*
 * Fills one table when the class is first loaded. The table turns a Visibility ordinal into case 1
 * for PUBLIC or case 2 for PRIVATE.
 */
package anti.chat.antichatv2.presentation.connection;

import anti.chat.antichatv2.domain.listener2.Visibility;

// Maps ChatAccess ordinals to switch case indices.
public final class ChatAccessOrdinalMap {
    /**
     * Sized to the Visibility constant count. Unlisted constants read 0.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$room$ChatAccess = new int[Visibility.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$room$ChatAccess[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$room$ChatAccess[Visibility.PRIVATE.ordinal()] = 2;
    }
}
