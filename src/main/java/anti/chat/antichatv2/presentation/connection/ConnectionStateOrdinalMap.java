/*
 * Fills one table when the class is first loaded. The table turns a ConnectionState ordinal into a
 * case number.
 */
package anti.chat.antichatv2.presentation.connection;

import anti.chat.antichatv2.data.model.ConnectionState;

// Maps ConnectionState ordinals to switch case indices.
public final class ConnectionStateOrdinalMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$data$network$ConnectionState = new int[ConnectionState.values().length];

    static {
        // CONNECTED is the only mapped state, as 1. Every other ConnectionState reads the default
        // 0.
        $SwitchMap$anti$chat$antichatv2$data$network$ConnectionState[ConnectionState.CONNECTED.ordinal()] = 1;
    }
}
