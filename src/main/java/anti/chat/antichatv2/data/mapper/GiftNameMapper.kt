/*
 * Produces the display name of a gift from a string resource, with a count prefix for the tenfold
 * diamond.
 */
package anti.chat.antichatv2.data.mapper

import android.content.res.Resources
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.GiftType
import fm.chatty.R

class GiftNameMapper constructor(private val resources: Resources?) : Converter<GiftType, String>() {

    override fun convert(from: GiftType): String {

        // DIAMOND_10 shares the DIAMOND name, so it yields "10x " followed by that name.
        val prefix      = if (from == GiftType.DIAMOND_10) "10x " else ""
        val nameID      = when (from) {
            GiftType.ROSE           -> R.string.ROSE_ROSE
            GiftType.TEDDY          -> R.string.TEDDY_BEAR
            GiftType.HEART          -> R.string.LOVELY_HEART
            GiftType.DIAMOND        -> R.string.BIG_DIAMOND
            GiftType.DIAMOND_10     -> R.string.BIG_DIAMOND
        }

        // With no Resources only the prefix is returned, which is an empty string for every gift
        // except DIAMOND_10.
        return prefix + (resources?.getString(nameID) ?: "")
    }
}
