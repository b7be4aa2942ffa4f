/*
 * When run with type 0, passes a fixed connection-status text to a ValueCallback.
 */
package app.tasks

import callbacks.ValueCallback

class UiActionTask(
    val target: Any?,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> (target as ValueCallback).invoke("Đang kết nối...")
        }
    }
}
