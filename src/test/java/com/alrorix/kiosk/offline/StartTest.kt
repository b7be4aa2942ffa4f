package com.alrorix.kiosk.offline

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.google.firebase.auth.FirebaseAuth
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun withNobodySignedInTheAppShowsSignIn() {
        FirebaseAuth.getInstance().signOut()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Đăng nhập nhà hàng").assertExists()
        }
    }
}
