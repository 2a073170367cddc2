/*
 * Maps ImageSource's CAMERA and GALLERY ordinals to case numbers 1 and 2 in a table built once at
 * class initialisation.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.presentation.views.fragments.ImageEditFragment.ImageSource;

/**
 * Ordinal lookup table for switches over {@link ImageSource}.
 */
public final class ImageSourceSwitchMap {
    /**
     * Length equals the constant count, so every ordinal is in range; a constant other than the
     * two listed reads 0.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$presentation$views$dialogs$imagepicker$ImageSource = new int[ImageSource.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$presentation$views$dialogs$imagepicker$ImageSource[ImageSource.CAMERA.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$presentation$views$dialogs$imagepicker$ImageSource[ImageSource.GALLERY.ordinal()] = 2;
    }
}
