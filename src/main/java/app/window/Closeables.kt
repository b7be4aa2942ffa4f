@file:JvmName("Closeables")

package app.window

import android.view.Window
import androidx.core.view.WindowCompat

/** Lets a window's content draw behind the system bars (false) or keeps it inside them (true). */
fun configureWindow(window: Window, decorFitsSystemWindows: Boolean) = WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
