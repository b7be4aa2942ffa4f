/*
 * Looks up Throwable's `addSuppressed` and `getSuppressed` by reflection when the object is first
 * used, and leaves null where no public match exists.
 */
package throwable.util

import java.lang.reflect.Method

object ThrowableSuppression {

    val addSuppressedMethod: Method? = Throwable::class.java.methods
        .find {
            it.name == "addSuppressed" &&
                it.parameterTypes.size == 1 &&
                it.parameterTypes[0] == Throwable::class.java
        }

    /**
     * This match uses only the name.
     */
    private val getSuppressedMethod: Method? = Throwable::class.java.methods
        .find {
            it.name == "getSuppressed"
        }
}
