package app

typealias AppContextHolder = app.kiosk.AppContextHolder
