/*
 * Re-exports app.kiosk.ui.AppColors so code in app.ui.theme can name it locally.
 */
package app.ui.theme

typealias AppColors = app.kiosk.ui.AppColors
