/*
 * Bundles numbered single-argument callbacks into one class: the constructor's kind picks the
 * branch at invoke time, and each branch casts its untyped argument to the type it expects.
 * Navigation kinds 8, 10 and 13 pass a nested MenuLambdas (kinds 9, 12 and 14) as their popUpTo
 * setup, so those kinds must stay paired. Any kind outside 0 to 16 turns a permission name into a
 * display label.
 */
package app.kiosk

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.alrorix.kiosk.offline.domain.CartItem
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuItem
import kotlinx.serialization.json.JsonBuilder

/**
 * Single-argument callbacks (JSON setup, list keys, navigation options,
 * permission labels), selected by [kind].
 */
class MenuLambdas(val kind: Int) : (Any?) -> Any? {
  /**
   * Casts are unchecked, so passing the wrong argument type for a kind throws ClassCastException
   * at the cast.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? =
    when (kind) {
      // Kinds 0 to 2 set up a Json builder like the stores' Json: unknown keys are skipped and
      // default values are written.
      0 ->
        (p1 as JsonBuilder).let { it.ignoreUnknownKeys = true; it.encodeDefaults = true }
      1 ->
        (p1 as JsonBuilder).let { it.ignoreUnknownKeys = true; it.encodeDefaults = true }
      2 ->
        (p1 as JsonBuilder).let { it.ignoreUnknownKeys = true; it.encodeDefaults = true }
      3 ->
        (p1 as CartItem).id
      // Returns true only for items that are not closed, so it fits a filter.
      4 ->
        !(p1 as MenuItem).isClosed
      5 ->
        (p1 as MenuItem).order
      6 ->
        (p1 as CartItem).id
      // Builds a key string; a category id of 5 gives "sub-5".
      7 ->
        ("sub-" + (p1 as Category).id)
      8 ->
        (p1 as NavOptionsBuilder).let {
          // Pops back to the login route, and kind 9 makes the pop inclusive, so login itself also
          // leaves the back stack.
          it.popUpTo(
            "login",
            app.kiosk.MenuLambdas(9) as PopUpToBuilder.() -> Unit,
          )
        }
      9 ->
        (p1 as PopUpToBuilder).let { it.inclusive = true }
      10 ->
        (p1 as NavOptionsBuilder).let {
          it.popUpTo(
            "settings",
            app.kiosk.MenuLambdas(12) as PopUpToBuilder.() -> Unit,
          )
        }
      11 ->
        (p1 as NavOptionsBuilder).let { it.popUpTo(0) }
      12 ->
        (p1 as PopUpToBuilder).let { it.inclusive = true }
      13 ->
        (p1 as NavOptionsBuilder).let {
          it.popUpTo(
            "kiosk",
            app.kiosk.MenuLambdas(14) as PopUpToBuilder.() -> Unit,
          )
        }
      14 ->
        (p1 as PopUpToBuilder).let { it.inclusive = true }
      15 -> Unit
      16 -> Unit
      else ->
        // Readable label for a permission name; other names fall back to the part after the last dot.
        (p1 as String).let { name ->
          when (name) {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            ->
              "Vị trí (cần cho BT scan trên Android cũ)"
            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.BLUETOOTH_CONNECT,
            ->
              "Kết nối máy in Bluetooth"
            android.Manifest.permission.BLUETOOTH_ADMIN,
            android.Manifest.permission.BLUETOOTH_SCAN,
            ->
              "Quét thiết bị Bluetooth"
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            ->
              "Vị trí (cần cho BT scan trên Android cũ)"
            android.Manifest.permission.POST_NOTIFICATIONS,
            ->
              "Hiển thị thông báo"
            else -> {
              // For "android.permission.CAMERA", the text after the last dot, "CAMERA", is
              // returned; a name with no dot comes back unchanged.
              val lastDot = name.lastIndexOf('.')
              if (lastDot < 0) name else name.substring(lastDot + 1)
            }
          }
        }
    }
}
