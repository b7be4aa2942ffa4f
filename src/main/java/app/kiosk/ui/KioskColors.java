/*
 * Palette of six color constants, each built once at class load from a packed ARGB long with alpha
 * FF, so all of them are fully opaque.
 */
package app.kiosk.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class KioskColors {
	public static final long colorPrimary = ColorKt.Color(0xFFEA580CL);
	public static final long colorAccent = ColorKt.Color(0xFFFFEDD5L);

	public static final long colorSurface = ColorKt.Color(0xFFFFF7EDL);

	public static final long colorSuccess = ColorKt.Color(0xFF111827L);
	public static final long colorWarning = ColorKt.Color(0xFF6B7280L);
	public static final long colorError = ColorKt.Color(0xFFE5E7EBL);
}
