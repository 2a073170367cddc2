/*
 * Holds fourteen int tables that each turn a Visibility constant's ordinal into a number, PUBLIC
 * to 1 and PRIVATE to 2, so a switch site can branch on a fixed int. The static block builds them
 * all once, when the class is first initialized, and allocates each table before writing its two
 * entries. All fourteen hold the same values, and a constant other than PUBLIC and PRIVATE reads
 * as 0 in every table.
 */
package anti.chat.antichatv2.data.pubnub;

import anti.chat.antichatv2.domain.listener2.Visibility;

// One identical table per switch site over Visibility.
public final class VisibilitySwitchMap {
    /**
     * First table. Indexing it with ordinal() stays in range for every Visibility constant because
     * its length is values().length.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility;
    /**
     * The trailing dollar signs only keep the names distinct. Each field from here to the last
     * gets its own new array with the same contents, not a reference to the first.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$$$;

    static {
        // Sizing by values().length, rather than by the two mapped constants, keeps any ordinal in
        // range. For example, with three constants the array has three slots and the unmapped one
        // stays 0.
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility =
                new int[Visibility.values().length];

        // The index is the ordinal read at run time, so reordering the enum's constants still
        // sends PUBLIC to 1. If PUBLIC were ordinal 1 and PRIVATE ordinal 0, the array would read
        // [2, 1].
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility[Visibility.PUBLIC.ordinal()] = 1;
        // A constant left out of these assignments, such as one added to Visibility later, reads 0
        // here.
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility[Visibility.PRIVATE.ordinal()] = 2;

        // Second table, filled the same way. Its writes must follow its own allocation just above.
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$[Visibility.PRIVATE.ordinal()] = 2;

        // Changing a value in one table changes only that table, and the others keep 1 and 2.
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$[Visibility.PRIVATE.ordinal()] = 2;

        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$$[Visibility.PRIVATE.ordinal()] = 2;

        // Last table. A lookup in it gives the same 1 or 2 as a lookup in the first.
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$$$ =
                new int[Visibility.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$$$[Visibility.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$listener2$Visibility$$$$$$$$$$$$$[Visibility.PRIVATE.ordinal()] = 2;
    }
}
