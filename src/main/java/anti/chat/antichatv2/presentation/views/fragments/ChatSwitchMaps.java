/*
 * Holds lookup tables that turn enum constants from the chat domain and the dialog view model into
 * small integer case numbers. Each table is an int array with one slot per constant of its enum,
 * indexed by ordinal(). Each table is filled in its own static block when the class first loads.
 * Listed constants get 1, 2, 3 and so on, and every other slot keeps Java's default 0.
 */
package anti.chat.antichatv2.presentation.views.fragments;

import anti.chat.antichatv2.domain.model.ChatType;
import anti.chat.antichatv2.domain.model.LinkType;
import anti.chat.antichatv2.domain.model.MediaVisibility;
import anti.chat.antichatv2.domain.model.MessageAction;
import anti.chat.antichatv2.domain.model.MessageType;
import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel;

public final class ChatSwitchMaps {
    /**
     * Worked case: chatTypeOrdinals[ChatType.GROUP.ordinal()] reads 2, PRIVATE reads 1, and any
     * other ChatType constant reads 0.
     */
    public static final int[] chatTypeOrdinals;

    static {
        // Sizing by values().length gives every constant of the enum an index in range, so a
        // lookup cannot go out of bounds; a constant not named below simply reads 0.
        chatTypeOrdinals = new int[ChatType.values().length];

        chatTypeOrdinals[ChatType.PRIVATE.ordinal()] = 1;
        chatTypeOrdinals[ChatType.GROUP.ordinal()] = 2;
    }

    /**
     * Six InputState constants numbered 1 to 6 in the order listed here; the number follows this
     * list, not the enum's declaration order, because each slot is found through ordinal() at load
     * time.
     */
    public static final int[] inputStateOrdinals;

    static {
        inputStateOrdinals = new int[DialogFragmentViewModel.InputState.values().length];

        inputStateOrdinals[DialogFragmentViewModel.InputState.NONE.ordinal()] = 1;
        inputStateOrdinals[DialogFragmentViewModel.InputState.TEXT.ordinal()] = 2;
        inputStateOrdinals[DialogFragmentViewModel.InputState.STICKER.ordinal()] = 3;
        inputStateOrdinals[DialogFragmentViewModel.InputState.BLOCKED_BY_ME.ordinal()] = 4;
        inputStateOrdinals[DialogFragmentViewModel.InputState.BLOCKED_BY_OTHER.ordinal()] = 5;
        inputStateOrdinals[DialogFragmentViewModel.InputState.JOIN_CHAT.ordinal()] = 6;
    }

    /**
     * Covers only the two ban codes, numbered 1 and 2; resultCodeErrorOrdinals numbers the same
     * codes 3 and 4, so a number has meaning only within its own table.
     */
    public static final int[] resultCodeBannedOrdinals;

    static {
        resultCodeBannedOrdinals = new int[ResultCode.values().length];

        resultCodeBannedOrdinals[ResultCode.ERROR_PARSE_BANNED_IN_CURRENT_CHAT.ordinal()] = 1;
        resultCodeBannedOrdinals[ResultCode.ERROR_PARSE_BANNED_IN_ALL_CHATS.ordinal()] = 2;
    }

    /**
     * Five ResultCode constants numbered 1 to 5; every other code, OK included, reads 0.
     */
    public static final int[] resultCodeErrorOrdinals;

    static {
        resultCodeErrorOrdinals = new int[ResultCode.values().length];

        resultCodeErrorOrdinals[ResultCode.ERROR_DEVELOPER.ordinal()] = 1;
        resultCodeErrorOrdinals[ResultCode.ERROR_MESSAGE_SEND_TOO_FAST.ordinal()] = 2;
        resultCodeErrorOrdinals[ResultCode.ERROR_PARSE_BANNED_IN_CURRENT_CHAT.ordinal()] = 3;
        resultCodeErrorOrdinals[ResultCode.ERROR_PARSE_BANNED_IN_ALL_CHATS.ordinal()] = 4;
        resultCodeErrorOrdinals[ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE.ordinal()] = 5;
    }

    /**
     * Single-entry table: ERROR_NETWORK reads 1 here and every other code 0, while the same code
     * reads 2 in resultCodeAuthOrdinals.
     */
    public static final int[] resultCodeNetworkOrdinals;

    static {
        resultCodeNetworkOrdinals = new int[ResultCode.values().length];

        resultCodeNetworkOrdinals[ResultCode.ERROR_NETWORK.ordinal()] = 1;
    }

    /**
     * Example: ERROR_NOT_AUTHENTICATED reads 4 and OK reads 1; a code outside these four reads 0.
     */
    public static final int[] resultCodeAuthOrdinals;

    static {
        resultCodeAuthOrdinals = new int[ResultCode.values().length];

        resultCodeAuthOrdinals[ResultCode.OK.ordinal()] = 1;
        resultCodeAuthOrdinals[ResultCode.ERROR_NETWORK.ordinal()] = 2;
        resultCodeAuthOrdinals[ResultCode.ERROR_NOT_AUTHORIZED.ordinal()] = 3;
        resultCodeAuthOrdinals[ResultCode.ERROR_NOT_AUTHENTICATED.ordinal()] = 4;
    }

    /**
     * Two DisplayAction constants numbered 1 and 2; any other action reads 0.
     */
    public static final int[] displayActionOrdinals;

    static {
        displayActionOrdinals = new int[DialogFragmentViewModel.DisplayAction.values().length];

        displayActionOrdinals[DialogFragmentViewModel.DisplayAction.DISPLAY_SEND_TEXT_MESSAGE.ordinal()] = 1;
        displayActionOrdinals[DialogFragmentViewModel.DisplayAction.DISPLAY_MESSAGE_TYPES.ordinal()] = 2;
    }

    /**
     * PHOTO, TEXT and VIDEO read 1, 2 and 3; GIFT and STICKER, which MessageType also declares,
     * read 0 in this table.
     */
    public static final int[] messageTypeOrdinals;

    static {
        messageTypeOrdinals = new int[MessageType.values().length];

        messageTypeOrdinals[MessageType.PHOTO.ordinal()] = 1;
        messageTypeOrdinals[MessageType.TEXT.ordinal()] = 2;
        messageTypeOrdinals[MessageType.VIDEO.ordinal()] = 3;
    }

    public static final int[] linkTypeOrdinals;

    static {
        linkTypeOrdinals = new int[LinkType.values().length];

        linkTypeOrdinals[LinkType.PROFILE_LINK.ordinal()] = 1;
        linkTypeOrdinals[LinkType.GROUP_CHAT_LINK.ordinal()] = 2;
        linkTypeOrdinals[LinkType.ANTICHAT_LINK.ordinal()] = 3;
        linkTypeOrdinals[LinkType.GOOGLE.ordinal()] = 4;
        linkTypeOrdinals[LinkType.YOUTUBE.ordinal()] = 5;
        linkTypeOrdinals[LinkType.UNDEFINED.ordinal()] = 6;
    }

    /**
     * Three MediaVisibility constants numbered 1 to 3; any other value reads 0.
     */
    public static final int[] mediaVisibilityOrdinals;

    static {
        mediaVisibilityOrdinals = new int[MediaVisibility.values().length];

        mediaVisibilityOrdinals[MediaVisibility.DISPLAYED.ordinal()] = 1;
        mediaVisibilityOrdinals[MediaVisibility.BLURRED.ordinal()] = 2;
        mediaVisibilityOrdinals[MediaVisibility.HIDDEN.ordinal()] = 3;
    }

    /**
     * Same three MessageType constants as messageTypeOrdinals but with TEXT and VIDEO swapped:
     * VIDEO reads 2 here and 3 there.
     */
    public static final int[] messageTypeMediaOrdinals;

    static {
        messageTypeMediaOrdinals = new int[MessageType.values().length];

        messageTypeMediaOrdinals[MessageType.PHOTO.ordinal()] = 1;
        messageTypeMediaOrdinals[MessageType.VIDEO.ordinal()] = 2;
        messageTypeMediaOrdinals[MessageType.TEXT.ordinal()] = 3;
    }

    /**
     * Nine MessageAction constants numbered 1 to 9 in list order; an unlisted action reads 0.
     */
    public static final int[] messageActionOrdinals;

    static {
        messageActionOrdinals = new int[MessageAction.values().length];

        messageActionOrdinals[MessageAction.REPORT.ordinal()] = 1;
        messageActionOrdinals[MessageAction.BAN.ordinal()] = 2;
        messageActionOrdinals[MessageAction.TRANSLATE.ordinal()] = 3;
        messageActionOrdinals[MessageAction.COPY.ordinal()] = 4;
        messageActionOrdinals[MessageAction.DELETE.ordinal()] = 5;
        messageActionOrdinals[MessageAction.SEND_AGAIN.ordinal()] = 6;
        messageActionOrdinals[MessageAction.WHO_LOVED.ordinal()] = 7;
        messageActionOrdinals[MessageAction.LOVE.ordinal()] = 8;
        messageActionOrdinals[MessageAction.LINK.ordinal()] = 9;
    }

    /**
     * ERROR_NOT_ENOUGH_KARMA reads 1 and ALREADY_LOVED_THIS_MESSAGE reads 2; every other code, OK
     * included, reads 0.
     */
    public static final int[] resultCodeKarmaOrdinals;

    static {
        resultCodeKarmaOrdinals = new int[ResultCode.values().length];

        resultCodeKarmaOrdinals[ResultCode.ERROR_NOT_ENOUGH_KARMA.ordinal()] = 1;
        resultCodeKarmaOrdinals[ResultCode.ALREADY_LOVED_THIS_MESSAGE.ordinal()] = 2;
    }

    /**
     * The widest MessageType table: it keeps the PHOTO, VIDEO, TEXT order of
     * messageTypeMediaOrdinals and adds GIFT as 4 and STICKER as 5.
     */
    public static final int[] messageTypeAllOrdinals;

    static {
        messageTypeAllOrdinals = new int[MessageType.values().length];

        messageTypeAllOrdinals[MessageType.PHOTO.ordinal()] = 1;
        messageTypeAllOrdinals[MessageType.VIDEO.ordinal()] = 2;
        messageTypeAllOrdinals[MessageType.TEXT.ordinal()] = 3;
        messageTypeAllOrdinals[MessageType.GIFT.ordinal()] = 4;
        messageTypeAllOrdinals[MessageType.STICKER.ordinal()] = 5;
    }


}
