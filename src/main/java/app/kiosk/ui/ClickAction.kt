/*
 * Packs many different UI click behaviours into one zero-argument function object, choosing the
 * behaviour by an integer case number. Each case casts target and payload to the types it expects.
 * It then either calls a callback with data taken from the payload or writes into a Compose
 * MutableState. If caseId does not match the stored objects' types, a ClassCastException is thrown
 * only when the click fires, not at construction. Any caseId outside 0 to 12 falls into the
 * topping branch.
 */
package app.kiosk.ui

import androidx.compose.runtime.MutableState
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.Topping
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import printer.ConnectionType
import printer.PrinterRole

// One shared click handler; caseId selects which action runs on target/payload.
internal class ClickAction(
  private val caseId: Int,
  private val target: Any?,
  private val payload: Any?
): () -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke() {
    when (caseId) {
      0 -> (target as (OptionChoice) -> Unit).invoke(payload as OptionChoice)
      1 -> {
        val uiState = target as KioskUiState
        // The dialog flag is set only when the cart has items; with an empty cart the click leaves
        // it untouched.
        if (uiState.cart.isNotEmpty()) (payload as MutableState<Boolean>).value = true
      }
      2 -> {
        val clickHandler = target as ItemClickHandler
        clickHandler.state = clickHandler.state.copy(itemDetailFor = payload as MenuItem)
      }
      3 -> (target as (String) -> Unit).invoke((payload as Category).id)
      // The pending confirm event is read at click time, so a null value makes the click do
      // nothing.
      4 -> (payload as MutableState<ConfirmEvent?>).value?.let { (target as (ConfirmEvent) -> Unit).invoke(it) }
      5 -> (target as (Language) -> Unit).invoke(payload as Language)
      6 -> (payload as MutableState<String>).value = (target as Category).id
      7 -> {
        val item = payload as MenuItem
        (target as (String, Boolean) -> Unit).invoke(item.id, item.isClosed)
      }
      // USB is written before the callback runs, so the callback already sees the new connection
      // type.
      8 -> {
        (payload as MutableState<ConnectionType>).value = ConnectionType.USB
        (target as () -> Unit).invoke()
      }
      9 -> (payload as MutableState<PrinterRole>).value = target as PrinterRole
      10 -> (target as (PrinterRole) -> Unit).invoke(payload as PrinterRole)
      11 -> {
        // Sign-out runs before the payload callback, so that callback sees no signed-in user.
        Firebase.auth.signOut()
        (payload as () -> Unit).invoke()
      }
      12 -> {
        val choice = payload as OptionChoice
        (target as (String, Boolean) -> Unit).invoke(choice.id, choice.isClosed)
      }
      else -> {
        val topping = payload as Topping
        (target as (String, Boolean) -> Unit).invoke(topping.id, topping.isClosed)
      }
    }
  }
}
