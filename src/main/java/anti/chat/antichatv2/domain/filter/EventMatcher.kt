/*
 * Single predicate over events; contravariant T lets supertype matchers test subtypes.
 */
package anti.chat.antichatv2.domain.filter

interface EventMatcher<in T> {
    fun matches(event: T): Boolean
}
