/*
 * Acts as a no-argument callback with two modes. Kind 0 treats target as a view hosted in a
 * Compose dialog and switches that dialog's window to full-screen by hiding the system bars. Any
 * other kind treats target as a Kotlin Function0 and runs it.
 */
package app.ui.pin;

import app.ui.brush.UnitValue;

import app.functions.NodeFactory;
import app.window.Closeables;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import androidx.compose.ui.window.DialogWindowProvider;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import kotlin.jvm.functions.Function0;

public final class DialogWindowSetup implements NodeFactory {
    // 0: configure the hosting dialog window; otherwise run the wrapped action.
    public final int kind;
    public final Object target;

    public DialogWindowSetup(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                View host = (View) target;
                ViewParent parent = host.getParent();
                DialogWindowProvider provider = null;
                // Only a parent that provides a dialog window is used. For any other parent the
                // window stays null and the call does nothing.
                if (parent instanceof DialogWindowProvider) {
                    provider = (DialogWindowProvider) parent;
                }
                Window window = provider != null ? provider.getWindow() : null;
                if (window != null) {
                    Closeables.configureWindow(window, false);
                    // Hiding systemBars covers both the status bar and the navigation bar of this
                    // window.
                    new WindowInsetsControllerCompat(window, host).hide(WindowInsetsCompat.Type.systemBars());
                }
                return UnitValue.INSTANCE;
            }
            default: {
                ((Function0) target).invoke();
                return UnitValue.INSTANCE;
            }
        }
    }
}
