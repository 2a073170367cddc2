/*
 * Suspending one-step conversion; output covariant, input invariant unlike Converter.
 */
package anti.chat.antichatv2.domain.job.convert

interface SuspendConverter<E, out T> {

    suspend fun convert(input : E) : T

}
