package app.kiosk

typealias KioskScreen = app.kiosk.ui.KioskScreen
