package app.menu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import androidx.compose.runtime.internal.ComposableLambda
import androidx.core.view.K_2
import androidx.lifecycle.T_2
import bitmaps.BitmapConfigs
import collect.ImmutableLists
import coroutines.ContextFolder
import format.Formatter
import image.ScaleMode
import image.TargetSize
import imageutil.Dimensions
import nav.GraphBuilder
import nav.NavigationOptions
import nav.OptionsScope
import navcompose.ComposableDestinationBuilder
import navcompose.ComposableNavigator
import sizing.SizeMath
import timeout.TimeoutNode
import tls.CipherSuite
import tls.Handshake
import versions.TlsVersionParser
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

@JvmField
var enabled: Boolean = false

@JvmField
var reflectedMethod: Method? = null

/** Waits for the next timed-out node; returns the head itself when the queue stayed idle. */
@Throws(InterruptedException::class)
fun awaitTimedOutNode(): TimeoutNode? {
    // Only the first node after head is examined, so nodes must stay ordered by timeoutAt. The
    // caller must hold the lock that owns condition.
    val next = TimeoutNode.head!!.next
    val start = System.nanoTime()
    if (next == null) {
        TimeoutNode.condition.await(TimeoutNode.idleTimeoutMillis, TimeUnit.MILLISECONDS)
        // Head signals idle only if the queue is still empty and the full idle timeout passed; a
        // new node or an early wakeup gives null.
        return if (TimeoutNode.head!!.next == null && System.nanoTime() - start >= TimeoutNode.idleTimeoutNanos) TimeoutNode.head else null
    }
    // Example: timeoutAt 5,000 ns after start waits 5,000 ns, then returns null so the caller
    // loops and checks again.
    val waitNanos = next.timeoutAt - start
    if (waitNanos > 0L) {
        TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS)
        return null
    }
    // Unlink before returning so the node is no longer reachable from head.
    TimeoutNode.head!!.next = next.next
    next.next = null
    return next
}

fun checkNonNegative(value: Int, name: String) {
    if (value < 0) {
        // The fixed text is 29 chars and an Int prints at most 11 ("-2147483648"), so 40 covers
        // any value.
        val capacity = name.length + 40
        val message = StringBuilder(capacity).append(name).append(" cannot be negative but was: ").append(value).toString()
        throw IllegalArgumentException(message)
    }
}

fun GraphBuilder.composable(route: String, content: ComposableLambda) {
    val navigator = navigatorRegistry.getNavigator(ComposableNavigator::class) as ComposableNavigator
    val builder = ComposableDestinationBuilder(navigator, route, content)
    builder.enterTransition = null
    builder.exitTransition = null
    builder.popEnterTransition = null
    builder.popExitTransition = null
    builder.sizeTransform = null
    destinations.add(builder.build())
}

fun toBitmap(
    drawable: Drawable,
    config: Bitmap.Config?,
    size: TargetSize,
    scale: ScaleMode,
    allowInexactSize: Boolean,
): Bitmap {
    if (drawable is BitmapDrawable) {
        val bitmap = drawable.bitmap
        // Hardware bitmaps can't be drawn into by a Canvas, so a null or hardware request means
        // ARGB_8888, the same rule used when creating the result.
        if (bitmap.config == (if (config != null && !BitmapConfigs.isHardware(config)) config else Bitmap.Config.ARGB_8888)) {
            if (allowInexactSize) {
                return bitmap
            }
            val width = bitmap.width
            val height = bitmap.height
            val original = TargetSize.ORIGINAL
            // A multiplier of exactly 1.0 means the existing bitmap already has the target size.
            if (SizeMath.computeSizeMultiplier(
                    width,
                    height,
                    if (size == original) bitmap.width else Dimensions.toPx(size.width, scale),
                    if (size == original) bitmap.height else Dimensions.toPx(size.height, scale),
                    scale,
                ) == 1.0
            ) {
                return bitmap
            }
        }
    }
    // Mutate so the temporary setBounds below doesn't touch state shared with other drawables.
    val mutable = drawable.mutate()
    var width = (mutable as? BitmapDrawable)?.bitmap?.width ?: mutable.intrinsicWidth
    // Drawables with no intrinsic size report -1, so 512 is used instead.
    if (width <= 0) {
        width = 512
    }
    var height = (mutable as? BitmapDrawable)?.bitmap?.height ?: mutable.intrinsicHeight
    if (height <= 0) {
        height = 512
    }
    val original = TargetSize.ORIGINAL
    val multiplier = SizeMath.computeSizeMultiplier(
        width,
        height,
        if (size == original) width else Dimensions.toPx(size.width, scale),
        if (size == original) height else Dimensions.toPx(size.height, scale),
        scale,
    )
    // Example: 512x512 with multiplier 0.5 gives 256x256.
    val targetWidth = SizeMath.roundToInt(width * multiplier)
    val targetHeight = SizeMath.roundToInt(multiplier * height)
    val result = Bitmap.createBitmap(
        targetWidth,
        targetHeight,
        if (config == null || BitmapConfigs.isHardware(config)) Bitmap.Config.ARGB_8888 else config,
    )
    // Save the bounds, draw at the target size, then restore them so the caller's drawable keeps
    // its layout.
    val bounds = mutable.bounds
    val left = bounds.left
    val top = bounds.top
    val right = bounds.right
    val bottom = bounds.bottom
    mutable.setBounds(0, 0, targetWidth, targetHeight)
    mutable.draw(Canvas(result))
    mutable.setBounds(left, top, right, bottom)
    return result
}

@Throws(IOException::class)
fun copyStream(input: InputStream, output: FileOutputStream) {
    val buffer = ByteArray(8192)
    while (true) {
        val read = input.read(buffer)
        // read returns -1 only at end of stream. Neither stream is closed here; the caller owns
        // both.
        if (read < 0) {
            return
        }
        output.write(buffer, 0, read)
    }
}

fun createInstance(modelClass: Class<*>): T_2 {
    try {
        // Only a no-arg constructor works. Exceptions thrown inside the constructor are not among
        // the three wrapped below.
        return modelClass.getDeclaredConstructor().newInstance() as T_2
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
}

/** Before API 28, tracks the last dispatched key event per view and reports whether a captured key target exists. */
fun dispatchUnhandledKeyEventBefore(view: View, event: KeyEvent): Boolean {
    var handled = false
    // From API 28 on this does nothing and returns false.
    if (Build.VERSION.SDK_INT < 28) {
        var manager = view.getTag(2131230898) as K_2?
        if (manager == null) {
            manager = K_2()
            manager.a = null
            manager.b = null
            manager.c = null
            view.setTag(2131230898, manager)
        }
        val lastEvent: Reference<*>? = manager.c
        // The same event object arriving again is ignored; the weak reference keeps the event from
        // being retained.
        if (lastEvent == null || lastEvent.get() !== event) {
            manager.c = WeakReference(event)
            if (manager.b == null) {
                manager.b = SparseArray()
            }
            val capturedKeys = manager.b
            var reference: Reference<*>? = null
            // On key up the captured entry is removed, so a capture lasts one press.
            if (event.action == 1) {
                val index = capturedKeys.indexOfKey(event.keyCode)
                if (index >= 0) {
                    reference = capturedKeys.valueAt(index) as WeakReference<*>
                    capturedKeys.removeAt(index)
                }
            }
            if (reference == null) {
                reference = capturedKeys.get(event.keyCode) as WeakReference<*>?
            }
            if (reference != null) {
                val target = reference.get() as View?
                if (target != null && target.isAttachedToWindow) {
                    val listeners = target.getTag(2131230899) as ArrayList<*>?
                    if (listeners != null) {
                        val last = listeners.size - 1
                        if (last >= 0) {
                            Formatter.checkCast(listeners[last])
                            throw NullPointerException()
                        }
                    }
                }
                // Reported as handled whenever a captured entry was found, even if its view is
                // gone or detached.
                handled = true
            }
        }
    }
    return handled
}

/** Downloads the image for a menu item into the local image cache unless it is already cached. */
fun downloadMenuImage(ctx: Context, itemId: String, url: String): Boolean {
    // A cache hit returns true without any network access.
    val cached = findCachedImage(ctx, itemId)
    if (cached != null) {
        return true
    }
    // Everything but letters, digits, '_', '.', '-' is dropped, so the id can't add path
    // separators: "a/b c" becomes "abc".
    val pattern = Pattern.compile("[^a-zA-Z0-9_.-]")
    val safeId = pattern.matcher(itemId).replaceAll("")
    // The "http" prefix also admits "https".
    if (!safeId.isBlank() && url.startsWith("http")) {
        val path = runCatching { URI(url).path }.getOrNull() ?: ""
        val dot = path.lastIndexOf('.')
        var extension = ".jpg"
        // Uses the last dot in the URL path: "/img/photo.PNG" gives ".png". Missing or unlisted
        // extensions fall back to ".jpg".
        if (dot > 0) {
            val candidate = path.substring(dot).lowercase(Locale.ROOT)
            if (listOf(".jpg", ".jpeg", ".png", ".webp").contains(candidate)) {
                extension = candidate
            }
        }
        val dir = File(ctx.filesDir, "menu_images")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Same directory and naming as findCachedImage, so later lookups find this file.
        val target = File(dir, safeId + extension)
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 8000
            connection.readTimeout = 12000
            connection.instanceFollowRedirects = true
            connection.inputStream.use { input ->
                FileOutputStream(target).use { output ->
                    copyStream(input, output)
                }
            }
            connection.disconnect()
            return target.length() > 0L
        } catch (e: Exception) {
            // Download failed; the partial file is removed below.
        }
        // Reached only after an exception; removes whatever partial file was written.
        target.delete()
    }
    return false
}

fun areEqual(first: Any?, second: Any?): Boolean {
    // Identity covers both being null; equals is only called on a non-null first.
    return first === second || first != null && first == second
}

fun <R> foldElement(
    element: CoroutineContext.Element,
    initial: R,
    operation: (R, CoroutineContext.Element) -> R,
): R {
    return operation(initial, element)
}

fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
    // A single element answers only its own key.
    return if (element.key != key) null else element
}

@Throws(IOException::class)
fun handshakeOf(session: SSLSession): Handshake {
    val cipherSuiteName = checkNotNull(session.cipherSuite) { "cipherSuite == null" }
    // These placeholder names mean no cipher was negotiated, so they are rejected instead of
    // parsed.
    if (cipherSuiteName == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteName == "SSL_NULL_WITH_NULL_NULL") {
        throw IOException("cipherSuite == $cipherSuiteName")
    }
    val cipherSuite = CipherSuite.forName(cipherSuiteName)
    val tlsVersionName = checkNotNull(session.protocol) { "tlsVersion == null" }
    if ("NONE" == tlsVersionName) {
        throw IOException("tlsVersion == NONE")
    }
    val tlsVersion = TlsVersionParser.parse(tlsVersionName)
    // An unverified peer gives an empty certificate list instead of failing.
    val peerCertificates = try {
        session.peerCertificates?.let { ImmutableLists.immutableListOf(*it) } ?: emptyList()
    } catch (e: SSLPeerUnverifiedException) {
        emptyList()
    }
    val localCertificates = session.localCertificates?.let { ImmutableLists.immutableListOf(*it) } ?: emptyList()
    return Handshake(tlsVersion, cipherSuite, localCertificates) { peerCertificates }
}

fun javaClassOf(kClass: KClass<*>): Class<*> {
    return (kClass as ClassBasedDeclarationContainer).jClass
}

/** Maps primitive classes to their boxed counterparts. */
fun javaObjectClassOf(kClass: KClass<*>): Class<*> {
    val jClass = (kClass as ClassBasedDeclarationContainer).jClass
    if (!jClass.isPrimitive) {
        return jClass
    }
    return when (jClass.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> jClass
    }
}

fun statusCodeName(code: Int): String {
    // Codes missing from the table, such as 1, 9, 11 and 12, fall through to the unknown message.
    return when (code) {
        -1 -> "SUCCESS_CACHE"
        0 -> "SUCCESS"
        2 -> "SERVICE_VERSION_UPDATE_REQUIRED"
        3 -> "SERVICE_DISABLED"
        4 -> "SIGN_IN_REQUIRED"
        5 -> "INVALID_ACCOUNT"
        6 -> "RESOLUTION_REQUIRED"
        7 -> "NETWORK_ERROR"
        8 -> "INTERNAL_ERROR"
        10 -> "DEVELOPER_ERROR"
        13 -> "ERROR"
        14 -> "INTERRUPTED"
        15 -> "TIMEOUT"
        16 -> "CANCELED"
        17 -> "API_NOT_CONNECTED"
        18 -> "DEAD_CLIENT"
        19 -> "REMOTE_EXCEPTION"
        20 -> "CONNECTION_SUSPENDED_DURING_CALL"
        21 -> "RECONNECTION_TIMED_OUT_DURING_UPDATE"
        22 -> "RECONNECTION_TIMED_OUT"
        else -> "unknown status code: $code"
    }
}

/** Returns the cached, non-empty image file for a menu item, trying each supported extension. */
fun findCachedImage(ctx: Context, itemId: String): File? {
    val pattern = Pattern.compile("[^a-zA-Z0-9_.-]")
    val safeId = pattern.matcher(itemId).replaceAll("")
    if (safeId.isBlank()) {
        return null
    }
    // Extensions are tried in this order, so with both .jpg and .png present, .jpg wins. Empty
    // files are skipped.
    for (extension in listOf(".jpg", ".jpeg", ".png", ".webp")) {
        val dir = File(ctx.filesDir, "menu_images")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, safeId + extension)
        if (file.exists() && file.length() > 0L) {
            return file
        }
    }
    return null
}

fun minusElementKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
    // Removing its own key leaves an empty context; any other key leaves the element unchanged.
    return if (element.key == key) EmptyCoroutineContext else element
}

fun buildNavigationOptions(block: (OptionsScope) -> Unit): NavigationOptions {
    val scope = OptionsScope()
    // The block runs first so every field read below reflects it.
    block(scope)
    val launchSingleTop = scope.launchSingleTop
    val builder = scope.optionsBuilder
    builder.singleTop = launchSingleTop
    builder.restoreState = scope.restoreState
    val popUpToRoute = scope.popUpToRoute
    // A route takes precedence over an id. Setting one always clears the other, so only one pop-up
    // target is ever set.
    if (popUpToRoute != null) {
        val inclusive = scope.inclusive
        val saveState = scope.saveState
        builder.popUpToRoute = popUpToRoute
        builder.popUpToId = -1
        builder.popUpToInclusive = inclusive
        builder.popUpToSaveState = saveState
    } else {
        val popUpToId = scope.popUpToId
        val inclusive = scope.inclusive
        val saveState = scope.saveState
        builder.popUpToId = popUpToId
        builder.popUpToRoute = null
        builder.popUpToInclusive = inclusive
        builder.popUpToSaveState = saveState
    }
    return builder.build()
}

fun permitsRequestBody(method: String): Boolean {
    // Case-sensitive: only upper-case "GET" and "HEAD" are excluded.
    return method != "GET" && method != "HEAD"
}

fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
    // Adding to an empty context yields the element itself.
    return if (context !== EmptyCoroutineContext) context.fold<CoroutineContext>(element, ContextFolder.COMBINE) else element
}
