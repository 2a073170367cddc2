/*
 * A plain holder for four integer counts, with no Gson annotations.
 */
package anti.chat.antichatv2.domain.entity

data class ArtifactsEntity (
        val roses : Int,
        val teddies : Int,
        val hearts : Int,
        val diamonds : Int
)
