/*
 * Read side of a value holder; implementations must also be Java-serializable.
 */
package anti.chat.antichatv2.domain.accessor

import java.io.Serializable

interface ValueGetter<T> : Serializable {

    fun getValue(): T
}
