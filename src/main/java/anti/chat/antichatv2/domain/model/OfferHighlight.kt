package anti.chat.antichatv2.domain.model

/**
 * Highlight tag for an offer: most popular, most beneficial or none.
 */
enum class OfferHighlight {
    MOST_POPULAR,
    MOST_BENEFICIAL,
    NONE
}
