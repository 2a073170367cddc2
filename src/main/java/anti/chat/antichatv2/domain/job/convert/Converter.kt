/*
 * Maps one value to another; input is contravariant, output covariant.
 */
package anti.chat.antichatv2.domain.job.convert

abstract class Converter<in E, out T> {

    abstract fun convert(from: E): T

}
