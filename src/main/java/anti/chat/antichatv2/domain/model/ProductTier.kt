package anti.chat.antichatv2.domain.model

/**
 * Product tiers, each with a price and a priority. The priorities are distinct and rise from 0 to
 * 900, while both imperial tiers share a price of 1000000.
 */
enum class ProductTier(
        val price: Int,
        val priority: Int) {
            UNDEFINED(0, 0),
            NOT_AVAILABLE(0, 10),
            STANDARD(500, 100),
            PREMIUM(1000, 200),
            BUSINESS(10000, 300),
            FIRST(100000, 400),
            IMPERIAL_DRAGON(1000000, 500),
            IMPERIAL_PHEONIX(1000000, 501),
            IMPERIAL_NOT_AVAILABLE(0, 900)
}
