package anti.chat.antichatv2.domain.job.convert

/**
 * An abstract class rather than an interface, so an implementation cannot extend any other class.
 */
abstract class Converter<E, T> {

    abstract fun convert(input: E): T

}
