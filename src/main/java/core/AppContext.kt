/*
 * Lets code name AppContextHolder as core.AppContext.
 */
package core

typealias AppContext = app.kiosk.AppContextHolder
