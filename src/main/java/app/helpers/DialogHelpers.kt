package app.helpers

typealias DialogHelpers = app.util.DialogHelpers
