package app.ui.settings

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import app.helpers.DialogHelpers
import app.kiosk.ui.StateSetter
import app.kiosk.ui.StateResetAction
import app.tasks.BackgroundTask
import androidx.core.content.ContextCompat as ContextPermissions

/**
 * Kind 0 starts a connection attempt on a background thread; any other kind
 * requests the required permissions and stores whether all are granted.
 */
class ConnectOrRequestPermissionAction(
    val context: Context,
    val resultState: MutableState<Any?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // If the context is not an Activity, neither branch does anything and resultState
                // keeps its old value.
                val act = context as? Activity
                if (act != null) {
                    // The status text is set before the thread starts, and the task's setters then
                    // overwrite the same state.
                    resultState.value = "Đang kết nối..."
                    Thread(BackgroundTask(act, StateSetter(resultState, 12), StateSetter(resultState, 13), StateResetAction(resultState, 14), 0)).start()
                }
                Unit
            }

            else -> {
                val act = context as? Activity
                if (act != null) {
                    (act as ComponentActivity).activityResultRegistry.register("permissions", RequestMultiplePermissions()) {
                        // This check runs once the user has answered the request, so it records the
                        // grants held then.
                        val granted = DialogHelpers.requiredPermissions().all { perm ->
                            ContextPermissions.checkSelfPermission(
                                context,
                                perm
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                        resultState.value = granted
                    }.launch(DialogHelpers.requiredPermissions())
                }
            }
        }
    }
}
