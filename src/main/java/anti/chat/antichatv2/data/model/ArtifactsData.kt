/*
 * Mutable counters for four artifact kinds, each starting at zero.
 */
package anti.chat.antichatv2.data.model

data class ArtifactsData(
    var roses: Int = 0,
    var teddies: Int = 0,
    var hearts: Int = 0,
    var diamonds: Int = 0
)
