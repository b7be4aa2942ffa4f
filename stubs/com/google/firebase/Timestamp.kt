// Stand-in for Firebase's Timestamp (firebase-common is not served here): a point in time as
// seconds and nanoseconds since the epoch.
package com.google.firebase

/**
 * Nanoseconds go unchecked here, unlike Firebase's Timestamp.
 */
data class Timestamp(val seconds: Long, val nanoseconds: Int) {
    companion object {
        @JvmStatic
        fun now(): Timestamp {
            val millis = System.currentTimeMillis()
            return Timestamp(millis / 1000, ((millis % 1000) * 1_000_000).toInt())
        }
    }
}
