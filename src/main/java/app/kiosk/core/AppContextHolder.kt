package app.kiosk.core

typealias AppContextHolder = app.kiosk.AppContextHolder
