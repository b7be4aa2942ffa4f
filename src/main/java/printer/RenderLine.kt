/*
 * Holds one receipt row: its texts, paint, alignment and pixel height.
 */
package printer

import android.graphics.Paint

data class RenderLine(
        val text: String,
        val rightText: String?,
        val paint: Paint,
        val align: Alignment,
        val height: Int,
    )
