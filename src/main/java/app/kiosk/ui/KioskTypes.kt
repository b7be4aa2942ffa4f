package app.kiosk.ui

import com.alrorix.kiosk.offline.domain.CartItem
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.Topping

// Other names the kiosk screens use for the types they share.

typealias KioskUiState = KioskState
typealias KioskStep = KioskScreen
typealias ItemClickHandler = KioskViewModel
typealias OrderSummary = PlacedOrder
typealias CartLine = CartItem
typealias ProductOption = OptionGroup
typealias ProductTopping = Topping
typealias Extra = Topping
typealias PaymentMethod = CounterKind
typealias ConfirmEvent = CounterKind
