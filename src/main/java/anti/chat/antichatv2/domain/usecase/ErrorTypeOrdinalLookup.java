/*
 * Holds three lookup tables, all filled in one static block when the class is first loaded. Two
 * are indexed by ResultCode ordinals and one by DialogType ordinals, and every slot not set there
 * stays 0.
 */
package anti.chat.antichatv2.domain.usecase;

import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.domain.model.DialogType;

// Maps ResultCode and DialogType ordinals to switch case indices.
public final class ErrorTypeOrdinalLookup {
    /**
     * Only ERROR_PRIVATE_CHAT_INTRO_MESSAGE is mapped, to 1.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType = new int[ResultCode.values().length];
    /**
     * Declared final with no initializer, so the static block must create and assign it exactly
     * once.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$ChatVisibility;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType[ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType$ = new int[ResultCode.values().length];
        // Numbering restarts at 1 and is separate from the first table: ERROR_NETWORK is 2 here
        // but 0 there.
        $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType$[ResultCode.ERROR_PARSE_EXCEPTION.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType$[ResultCode.ERROR_NETWORK.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType$[ResultCode.ERROR_PARSE_BANNED_IN_ALL_CHATS.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType$[ResultCode.ERROR_PARSE_BANNED_IN_CURRENT_CHAT.ordinal()] = 4;
        // Sized by DialogType rather than ResultCode, because this table is indexed by DialogType
        // ordinals. Only PRIVATE is mapped, to 1.
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ChatVisibility = new int[DialogType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ChatVisibility[DialogType.PRIVATE.ordinal()] = 1;
    }
}
