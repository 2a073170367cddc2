/*
 * Maps an accessory name to a points value. An accessory already in the authenticated user's
 * allAccessories scores 0; otherwise the score is the tier whose list holds that name. The tier
 * table is fixed in the class. Ownership is read from the AuthenticationEntity given to the
 * constructor, so each call sees whatever allAccessories holds at that moment.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.AccessoryInfo
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ScorePointsMapper(private val authenticationEntity: AuthenticationEntity): Converter<AccessoryInfo, Int>() {

    /**
     * Keys are point tiers and values are accessory names. Each name appears in exactly one list,
     * and names in the 0 tier score 0 just like unlisted names.
     */
    private val pointsToAccessory = mapOf(
        0 to listOf(
            "h9", "h10"
        ),
        50 to listOf(
            "c25", "c26"
        ),
        500 to listOf(
            "c13", "c16", "c24"
        ),
        1000 to listOf(
            "c18", "c19", "c21"
        ),
        2000 to listOf(
            "c20"
        ),
        2500 to listOf(
            "h1", "e1", "c1", "c2"
        ),
        5000 to listOf(
            "h2", "h14", "h15", "e2", "c3", "c4", "c14",
            "h20", "h22", "h23", "h25", "e19", "c27", "c28", "c29", "c33", "c38", "c39", "c42"
        ),
        7500 to listOf(
            "e3"
        ),
        10000 to listOf(
            "h3", "h4", "h5", "e4",
            "c10", "c12", "c15", "c17", "e18", "c35"
        ),
        15000 to listOf(
            "e5", "e20"
        ),
        20000 to listOf(
            "c11"
        ),
        25000 to listOf(
            "h6", "h11", "e6", "e16", "c5", "c22", "c32"
        ),
        30000 to listOf(
            "h21", "c30", "c31"
        ),
        35000 to listOf(
            "e7", "c6"
        ),
        50000 to listOf(
            "h7", "h18", "e8", "e9", "e10", "e11", "c7", "c23"
        ),
        75000 to listOf(
            "h19", "e15", "e17"
        ),
        100000 to listOf(
            "h12", "h16", "h17", "e12", "c8"
        ),
        125000 to listOf(
            "e13"
        ),
        250000 to listOf(
            "h13", "e14", "c9"
        ),
        500000 to listOf(
            "h8"
        )
    )

    override fun convert(from: AccessoryInfo): Int {
        // Ownership short-circuits the lookup, so an owned accessory scores 0 whatever its tier.
        if (authenticationEntity.allAccessories.contains(from.name)) return 0
        // Keeps the tiers whose list contains the name; with this table that is one entry or none.
        val missed = pointsToAccessory.filter {
            it.value.contains(from.name)
        }
        // Summing the matching keys gives the tier value: "c6" gives 35000, and an unknown name
        // gives 0 because nothing matched.
        var score = 0
        missed.keys.forEach {
            score += it
        }
        return score
    }
}
