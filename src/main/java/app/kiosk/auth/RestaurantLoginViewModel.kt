package app.kiosk.auth

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel

/**
 * Tầng hiển thị — giữ LoginState của màn hình đăng nhập.
 */
class RestaurantLoginViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Compose state; each sign-in step replaces it via copy(), so the screen recomposes.
     */
    var state by mutableStateOf(LoginState("", "", false, null, false))
}
