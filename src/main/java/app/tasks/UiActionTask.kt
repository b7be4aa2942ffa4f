package app.tasks

import activity.DeferredAction
import activity.OneShotRunner
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import buffers.BufferMapper
import callbacks.ValueCallback
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.TransactionRunner
import emoji.EmojiMetadataRepo
import fontloader.FontLoader
import helpers.DialogHelpers
import typeface.TypefaceCreator

class UiActionTask(
    val target: Any?,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> (target as ValueCallback).invoke("Đang kết nối...")
            1 -> {
                val loader = target as FontLoader
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.fetchFont()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {}
                    }
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val repo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val fontInfos = arrayOf(fontInfo)
                        val typeface = TypefaceCreator.impl.createFromFontInfo(loader.context, fontInfos, 0)
                        val buffer = BufferMapper.map(loader.context, fontInfo.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadataRepo(typeface, DialogHelpers.readMetadata(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(loader.lock) {
                        val callback = loader.callback
                        callback?.onLoaded(repo)
                    }
                    loader.cleanUp()
                } catch (e: Throwable) {
                    synchronized(loader.lock) {
                        val callback = loader.callback
                        callback?.onFailed(e)
                    }
                    loader.cleanUp()
                }
            }
            2 -> RippleHostView.a(target as RippleHostView)
            3 -> AndroidContentCaptureManager.a(target as AndroidContentCaptureManager)
            4 -> TextInputServiceAndroid.a(target as TextInputServiceAndroid)
            5 -> {
                val view = target as View
                (view.context.getSystemService("input_method") as InputMethodManager).showSoftInput(view, 0)
            }
            6 -> {
                val owner = target as ProcessLifecycleOwner
                val resumedCounter = owner.resumedCounter
                val registry = owner.registry
                if (resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            7 -> {
                val runner = target as OneShotRunner
                val pending = runner.pending
                if (pending != null) {
                    pending.run()
                    runner.pending = null
                }
            }
            8 -> DeferredAction.execute(target as DeferredAction)
            9 -> (target as ListenerRegistration).remove()
            else -> TransactionRunner.b(target as TransactionRunner)
        }
    }
}
