/*
 * Signs the login screen's email and password in with Firebase Auth and finds the user's
 * restaurant in the "userRestaurants" document. It caches that restaurant's id, name and logo in
 * the "kiosk_config" preferences, then starts RealtimeSync and marks the state signed in. Any
 * outcome except cancellation ends with loading cleared, either signed in or with an error
 * message.
 */
package app.kiosk.auth

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import core.AppContext
import app.kiosk.sync.RealtimeSync
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.cancellation.CancellationException

/**
 * Tầng dữ liệu (coroutine) — gọi Firebase Auth + Firestore và mở RealtimeSync.
 *
 * Lưu cache restaurantId/restaurantName/logoUrl vào SharedPreferences trước khi mở RealtimeSync.
 */
internal suspend fun RestaurantLoginViewModel.signInRestaurant() {
    try {
        val auth: FirebaseAuth = Firebase.auth
        val cred = auth
            .signInWithEmailAndPassword(state.email.trim(), state.password)
            .await()
        // error() throws IllegalStateException, which the generic catch below turns into the shown
        // message.
        val uid = cred.user?.uid ?: error("Thiếu UID sau đăng nhập")

        val doc = Firebase.firestore.collection("userRestaurants").document(uid).get().await()
        if (!doc.exists()) {
            // Signing out keeps an account with no restaurant from staying signed in.
            auth.signOut()
            state = state.copy(loading = false, error = "Tài khoản chưa được gán nhà hàng.")
            return
        }
        val restaurants = (doc.get("restaurants") as? List<*>).orEmpty()
        // Picks the first entry with status "active", or else the first entry; for
        // [{status:"inactive", restaurantId:"A"}, {status:"active", restaurantId:"B"}] this yields
        // "B". An entry that is not a map throws ClassCastException, reported as a login error.
        val restaurantEntry = (restaurants.firstOrNull {
            (it as Map<*, *>)["status"] == "active"
        } ?: restaurants.firstOrNull()) as Map<*, *>?
        val restaurantId = restaurantEntry?.get("restaurantId") as? String

        if (restaurantId.isNullOrBlank()) {
            auth.signOut()
            state = state.copy(loading = false, error = "Tài khoản chưa được gán nhà hàng.")
            return
        }

        // === Lưu cache restaurantId ===
        AppContext.appCtx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
            .edit().putString("restaurantId", restaurantId).apply()

        (restaurantEntry?.get("restaurantName") as? String)?.let { name ->
            AppContext.appCtx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                .edit().putString("restaurantName", name).apply()
        }

        // === Lấy logo và tên nhà hàng từ document; lỗi ở bước này được bỏ qua ===
        runCatching {
            // A failure anywhere in this block is dropped, so login goes on with only the cached
            // id and any name from userRestaurants.
            val restaurantDoc = Firebase.firestore
                .document("restaurants/$restaurantId")
                .get().await()

            restaurantDoc.getString("logoUrl")?.let { logoUrl ->
                AppContext.appCtx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                    .edit().putString("logoUrl", logoUrl).apply()
            }

            // The first non-null field wins, so a blank "name" stops the fallback and the check
            // below keeps the earlier cached name.
            val displayName = restaurantDoc.getString("name")
                ?: restaurantDoc.getString("name_vi")
                ?: restaurantDoc.getString("name_ja")
                ?: restaurantDoc.getString("displayName")

            if (!displayName.isNullOrBlank()) {
                AppContext.appCtx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                    .edit().putString("restaurantName", displayName).apply()
            }
        }
            .onFailure { if (it is CancellationException) throw it }

        // Mở Realtime Sync NGAY (đã có UID + restaurantId).
        RealtimeSync.start(getApplication(), restaurantId)

        // Only reached once RealtimeSync.start has returned without throwing.
        state = state.copy(loading = false, signedIn = true)
    } catch (e: CancellationException) {
        // A cancelled sign-in starts no sync and writes no state.
        throw e
    } catch (e: Exception) {
        state = state.copy(loading = false, error = e.message ?: "Đăng nhập thất bại")
    }
}
