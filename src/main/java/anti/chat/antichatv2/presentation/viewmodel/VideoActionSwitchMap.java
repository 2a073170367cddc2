/*
 * Maps the ordinals of VideoMode's VIDEO_PLAYBACK_FROM_SERVERURL and
 * VIDEO_PREVIEW_AND_SEND_MESSAGE to case numbers 1 and 2, built once at class initialisation.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.model.VideoMode;

/**
 * Ordinal lookup table for switches over {@link VideoAction}.
 */
public final class VideoActionSwitchMap {
    /**
     * Any other VideoMode constant reads 0 from this array.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$VideoAction = new int[VideoMode.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$VideoAction[VideoMode.VIDEO_PLAYBACK_FROM_SERVERURL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$VideoAction[VideoMode.VIDEO_PREVIEW_AND_SEND_MESSAGE.ordinal()] = 2;
    }
}
