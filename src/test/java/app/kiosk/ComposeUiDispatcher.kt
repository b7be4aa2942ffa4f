/*
 * Test helper that restarts Compose's main UI dispatcher between Robolectric tests by running its
 * queued callback directly.
 */
package app.kiosk

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Robolectric drops the main looper's messages when a test ends. If Compose's UI dispatcher had one
 * queued, it keeps waiting for it in every later test, and state written outside a frame (a view
 * model's, say) is never applied. Running its queued work here lets it post again.
 */
fun resumeComposeUiDispatcher() {
    // The !! throws if AndroidUiDispatcher.Main has no interceptor. The callback is read from the
    // private dispatchCallback field by reflection and run on the calling thread.
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    (AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher) as Runnable).run()
}
