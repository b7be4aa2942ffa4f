/*
 * Three screen values whose ordinals follow declaration order, from WELCOME at 0 to SUCCESS at 2.
 */
package app.kiosk.ui;

public enum KioskScreen {
	WELCOME,
	ORDER,
	SUCCESS
}
