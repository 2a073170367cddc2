/*
 * Holds two ordinal tables built in one static initialiser: one numbers five MessageType
 * constants, and the other numbers ContactOperation's ADD and REMOVE. Each array is sized by its
 * enum's constant count and indexed by ordinal().
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.data.repository.ContactsRepositoryImpl.ContactOperation;
import anti.chat.antichatv2.domain.model.MessageType;

/**
 * Ordinal lookup tables for switches over {@link MessageContentType} and {@link ChangeType}.
 */
public final class MessageTypeSwitchMap {
    /**
     * Same numbering as the MessageContentType$ table in EnumSwitchMaps, TEXT 1 through GIFT 5;
     * unlisted types read 0.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType = new int[MessageType.values().length];
    public static final int[] $SwitchMap$anti$chat$antichatv2$data$network$events$ChangeType;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType[MessageType.TEXT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType[MessageType.PHOTO.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType[MessageType.VIDEO.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType[MessageType.STICKER.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType[MessageType.GIFT.ordinal()] = 5;
        // Allocated here because the final field has no initialiser; ADD reads 1, REMOVE 2 and any
        // other operation 0.
        $SwitchMap$anti$chat$antichatv2$data$network$events$ChangeType = new int[ContactOperation.values().length];
        $SwitchMap$anti$chat$antichatv2$data$network$events$ChangeType[ContactOperation.ADD.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$data$network$events$ChangeType[ContactOperation.REMOVE.ordinal()] = 2;
    }
}
