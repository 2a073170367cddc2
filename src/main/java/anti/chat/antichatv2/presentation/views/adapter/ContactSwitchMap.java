package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.model.ContactListItemType;

/**
 * Ordinal lookup table used by switch statements over {@link ContactItemType}.
 */
public final class ContactSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$ContactItemType = new int[ContactListItemType.values().length];

    static {
        // CONTACT is the only numbered constant; any other ContactItemType maps to 0.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ContactItemType[ContactListItemType.CONTACT.ordinal()] = 1;
    }
}
