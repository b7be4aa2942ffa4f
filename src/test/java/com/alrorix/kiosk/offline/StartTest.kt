/*
 * Checks how MainActivity chooses its first screen, how a boot broadcast starts it, and how
 * signing in and out change the stored restaurant, all under Robolectric against the in-memory
 * FirebaseAuth and Firestore. signedInTo writes both the signed-in user and the preferences a
 * finished sign-in leaves, so a test can start past the sign-in screen. tearDown signs out, so
 * every test begins with no current user. Screens are found by their literal Vietnamese, Japanese
 * and English labels, so changing a label means changing these tests.
 */
package com.alrorix.kiosk.offline

import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.kiosk.AppContextHolder
import app.kiosk.resumeComposeUiDispatcher
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class StartTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()

    @Before
    fun setUp() {
        resumeComposeUiDispatcher()
        // Robolectric makes a new Application for each test, and the default view-model factory
        // keeps the first one it was given.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() = auth.signOut()

    /** Signs an account in, then stores its restaurant as a finished sign-in leaves it. */
    private fun signedInTo(restaurantId: String, startInKiosk: Boolean) {
        // Creating the account also signs it in, so auth.currentUser is set as after a real
        // sign-in; an e-mail already taken gives a failed task and no sign-in.
        auth.createUserWithEmailAndPassword("$restaurantId@example.com", "secret1")
        // commit() writes synchronously, so the activity launched right after reads these values.
        AppContextHolder.prefs().edit().putString("restaurantId", restaurantId).putBoolean("startInKioskMode", startInKiosk).commit()
    }

    private fun text(value: String) = rule.onNodeWithText(value)

    @Test
    fun withNobodySignedInTheAppShowsSignIn() {
        auth.signOut()
        ActivityScenario.launch(MainActivity::class.java).use {
            text("Đăng nhập nhà hàng").assertExists()
        }
    }

    @Test
    fun aSignedInRestaurantStartsInTheLockedKioskOrInSettings() {
        // lockTaskModeState shows whether the launched activity entered lock task mode, which is
        // how the kiosk start is told apart from settings.
        val activities = app.getSystemService(ActivityManager::class.java)!!
        signedInTo("start", startInKiosk = true)
        ActivityScenario.launch(MainActivity::class.java).use {
            text("ようこそ！").assertExists()
            assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activities.lockTaskModeState)
        }

        // Same signed-in account and restaurant with only the kiosk flag turned off: the second
        // launch must open settings and leave lock task mode off.
        AppContextHolder.prefs().edit().putBoolean("startInKioskMode", false).commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            text("Đồng bộ menu ngay").assertExists()
            assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activities.lockTaskModeState)
        }
    }

    @Test
    fun bootStartsTheAppOnlyWhenKioskStartIsOn() {
        // With startInKioskMode not yet stored the receiver must start nothing; idling the main
        // looper delivers the broadcast before the check.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)

        AppContextHolder.prefs().edit().putBoolean("startInKioskMode", true).commit()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun signingInStoresTheRestaurantStartsLiveSyncAndOpensTheKiosk() {
        // The account is created and then signed out, so the app opens on sign-in and only the
        // right password gets through.
        val uid = auth.createUserWithEmailAndPassword("owner@sakura.example", "right-pass").result.user!!.uid
        auth.signOut()
        // The closed restaurant is listed first, yet the assertions below expect sakura, the
        // active entry, to be stored.
        db.document("userRestaurants/$uid").set(mapOf("restaurants" to listOf(
            mapOf("restaurantId" to "old", "restaurantName" to "Old", "status" to "closed"),
            mapOf("restaurantId" to "sakura", "restaurantName" to "Sakura", "status" to "active"))))
        db.document("restaurants/sakura/categories/food").set(mapOf("name" to "Food"))
        db.document("restaurants/sakura/menu/ramen").set(mapOf("name" to "Ramen", "categoryId" to "food", "price" to 900))

        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNode(hasText("Email") and hasSetTextAction()).performTextInput("owner@sakura.example")
            val password = rule.onNode(hasText("Mật khẩu") and hasSetTextAction())
            password.performTextInput("wrong-pass")
            text("Đăng nhập").performClick()
            // The failed sign-in's message is FirebaseAuth's wrong-password text, so the screen
            // must show that exception message while staying on sign-in with no restaurant stored.
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("The password is invalid.")).fetchSemanticsNodes().isNotEmpty() }
            text("Đăng nhập nhà hàng").assertExists()
            assertNull(AppContextHolder.prefs().getString("restaurantId", null))

            // Clearing first keeps the correct password from being appended to the wrong one.
            password.performTextClearance()
            password.performTextInput("right-pass")
            text("Đăng nhập").performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("ようこそ！")).fetchSemanticsNodes().isNotEmpty() }
            // Both the id and the display name of the chosen restaurant must be saved by the
            // sign-in.
            assertEquals(listOf("sakura", "Sakura"), listOf("restaurantId", "restaurantName").map { AppContextHolder.prefs().getString(it, null) })

            text("Sakura").assertExists()
            text("English").performClick()
            text("Start order").performClick()
            text("Ramen").assertExists()
            // A change made after sign-in reaches the open kiosk through the live listeners.
            db.document("restaurants/sakura/menu/udon").set(mapOf("name" to "Udon", "categoryId" to "food", "price" to 700))
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("Udon")).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun signingOutInSettingsReturnsToSignIn() {
        signedInTo("leave", startInKiosk = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            // Settings is the first screen because startInKiosk is false, which puts the sign-out
            // button on screen.
            text("Đăng xuất").performClick()
            text("Đăng nhập nhà hàng").assertExists()
            assertNull(auth.currentUser)
        }
    }
}
