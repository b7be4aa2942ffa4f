/*
 * Supplies callbacks that close over one captured value, chosen by kind. Kind 0 compares a
 * MenuUpdate with the captured one, kind 1 fills a lazy list from the captured cart items, and any
 * other kind registers three routes using the captured controller.
 */
package app.kiosk

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.kiosk.ui.CartItemsContent
import app.kiosk.ui.ListIndexProbe
import app.kiosk.ui.ListItemMapper
import ui.nav.NavGraphComposable
import com.alrorix.kiosk.offline.data.MenuUpdate
import com.alrorix.kiosk.offline.domain.CartItem

/**
 * Callbacks over one captured value (menu-update matching, the cart list,
 * the navigation graph), selected by [kind].
 */
class NavHostLambdas(val captured: Any?, val kind: Int) : (Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? =
    when (kind) {
      0 -> {
        val o = p1 as MenuUpdate
        val e = captured as MenuUpdate
        // Two updates match when doc path, field key and menu item id are all equal; other fields
        // are not compared.
        o.docPath == e.docPath &&
          o.fieldKey == e.fieldKey &&
          o.menuItemId == e.menuItemId
      }
      1 -> {
        val scope = p1 as LazyListScope
        val list = captured as List<CartItem>
        scope.items(
          count = list.size,
          key = ListItemMapper(app.kiosk.MenuLambdas(6), list, 1) as (Int) -> Any,
          contentType = ListIndexProbe(list, 1),
        ) {
          index,
          ->
          CartItemsContent(list)(this, index)
        }
      }
      else -> {
        val graph = p1 as NavGraphBuilder
        val navController = captured as NavHostController
        // These route names must match the popUpTo targets in MenuLambdas kinds 8, 10 and 13.
        graph.composable("login") {
          NavGraphComposable(navController, 0)(this, it)
        }
        graph.composable("settings") {
          NavGraphComposable(navController, 1)(this, it)
        }
        graph.composable("kiosk") {
          NavGraphComposable(navController, 2)(this, it)
        }
      }
    }
}
