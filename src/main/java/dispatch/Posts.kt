/*
 * Runnables that turn a failed download into one message string for a ValueCallback.
 */
package dispatch

import callbacks.ValueCallback

/** Reports a download refused by the server with its HTTP status. */
class StatusPost(private val callback: ValueCallback, private val code: Int, private val kind: Int) : Runnable {
    /**
     * For example, code 404 reports "HTTP 404".
     */
    override fun run() = callback("HTTP $code")
}

/** Reports a failed download with its error. */
class ErrorPost(private val kind: Int, private val callback: ValueCallback, private val error: Exception) : Runnable {
    /**
     * Falls back to toString() when the exception has no message.
     */
    override fun run() = callback(error.message ?: error.toString())
}
