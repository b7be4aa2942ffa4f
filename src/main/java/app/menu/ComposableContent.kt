package app.menu

import androidx.compose.runtime.Composable

/** A part of a screen that draws itself. */
interface ComposableContent {
    @Composable
    fun renderContent()
}
