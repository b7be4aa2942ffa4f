/*
 * Runs the app once under Robolectric from sign-in through the welcome screen to the menu, and
 * leaves a PNG and a text dump of each screen in target/screenshots. A local HTTP server on a free
 * port serves the menu pictures. Its address replaces `{images}` in the sample JSON before the
 * accounts go into FirebaseAuth and the documents into Firestore. save draws the activity captured
 * from the scenario, so it can only be called inside the launch block.
 */
package com.alrorix.kiosk.offline

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.InetSocketAddress

/**
 * Starts the app as README says: the stand-ins hold `stubs/sample/kiosk-data.json`, its menu images
 * are served from `stubs/sample/images` on this machine, the sample account signs in, and each
 * screen is left in `target/screenshots` as a PNG and its text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val out = File("target/screenshots").apply { mkdirs() }

    @Test
    fun run() {
        // Port 0 lets the system choose a free port, which is read back later through
        // images.address; a backlog of 0 takes the system default.
        val images = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val file = File("stubs/sample/images", ex.requestURI.path.substringAfterLast('/'))
                val body = if (file.isFile) file.readBytes() else ByteArray(0)
                // A length of -1 means no body, used for a missing or empty file; otherwise the
                // exact byte count is declared before the write.
                ex.sendResponseHeaders(if (file.isFile) 200 else 404, if (body.isEmpty()) -1 else body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        val sample = JSONObject(File("stubs/sample/kiosk-data.json").readText()
            .replace("{images}", "http://127.0.0.1:${images.address.port}"))
        val accounts = sample.getJSONArray("accounts")
        for (i in 0 until accounts.length()) {
            accounts.getJSONObject(i).run { FirebaseAuth.getInstance().createUser(getString("email"), getString("password"), getString("uid")) }
        }
        // Each createUser call leaves its account signed in, and signing out makes the app open on
        // the sign-in screen.
        FirebaseAuth.getInstance().signOut()
        FirebaseFirestore.getInstance().fill(sample.getJSONObject("documents").toString())

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity = it }
            save("1-sign-in")
            val account = accounts.getJSONObject(0)
            rule.onNode(hasText("Email") and hasSetTextAction()).performTextInput(account.getString("email"))
            rule.onNode(hasText("Mật khẩu") and hasSetTextAction()).performTextInput(account.getString("password"))
            rule.onNodeWithText("Đăng nhập").performClick()
            // Waits up to 10 seconds for the welcome screen's English button, so the next save
            // does not capture the sign-in screen again.
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("English")).fetchSemanticsNodes().isNotEmpty() }
            save("2-welcome")
            rule.onNodeWithText("English").performClick()
            rule.onNodeWithText("Start order").performClick()
            // Gives the image loader time to fetch the menu pictures.
            repeat(20) { Thread.sleep(100); rule.mainClock.advanceTimeBy(100) }
            save("3-menu")
        }
        images.stop(0)
        println("Screens saved in ${out.absolutePath}")
    }

    private lateinit var activity: MainActivity

    private fun save(name: String) {
        rule.waitForIdle()
        val screen = activity.window.decorView
        // The w1280dp-h800dp-mdpi config makes one dp one pixel, so a full-window decor view gives
        // a bitmap of 1280 by 800.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The unmerged tree keeps each text node apart, so a label merged into a button still gets
        // its own line, and a node with several strings gives one line per string.
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        File(out, "$name.txt").writeText(texts.joinToString("\n", postfix = "\n"))
    }
}
