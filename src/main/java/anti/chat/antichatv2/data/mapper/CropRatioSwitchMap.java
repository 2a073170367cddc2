/*
 * Maps the listed CropImageView.CropMode constants from the simplecropview library to branch
 * numbers 1 through 10. The table is keyed by each constant's ordinal, so it follows the library's
 * own enum order.
 */
package anti.chat.antichatv2.data.mapper;

import com.isseiaoki.simplecropview.CropImageView;

//маппинг моделей CropRatio
public final class CropRatioSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] CROP_MODE = new int[CropImageView.CropMode.values().length];

    static
    {
        CROP_MODE[CropImageView.CropMode.FIT_IMAGE.ordinal()] = 1;
        CROP_MODE[CropImageView.CropMode.RATIO_4_3.ordinal()] = 2;
        CROP_MODE[CropImageView.CropMode.RATIO_3_4.ordinal()] = 3;
        CROP_MODE[CropImageView.CropMode.SQUARE.ordinal()] = 4;
        CROP_MODE[CropImageView.CropMode.RATIO_16_9.ordinal()] = 5;
        CROP_MODE[CropImageView.CropMode.RATIO_9_16.ordinal()] = 6;
        CROP_MODE[CropImageView.CropMode.FREE.ordinal()] = 7;
        CROP_MODE[CropImageView.CropMode.CUSTOM.ordinal()] = 8;
        CROP_MODE[CropImageView.CropMode.CIRCLE.ordinal()] = 9;
        // A CropMode constant beyond these ten keeps the default 0, because new int arrays start
        // zeroed.
        CROP_MODE[CropImageView.CropMode.CIRCLE_SQUARE.ordinal()] = 10;
    }
}
