/*
 * Joins the getter and setter contracts into one read-write value holder.
 */
package anti.chat.antichatv2.domain.accessor

interface ValueAccessor<T> : ValueGetter<T>, ValueSetter<T>
