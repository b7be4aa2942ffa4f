/*
 * Holds four shared composable lambdas built once when the class loads. Two take their bodies from
 * SettingsBodies fields, and two take singleton instances.
 */
package app.ui.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// ComposableSingletons$MenuTabKt
public abstract class SettingsComposables {

    public static final ComposableLambda lambdaPrinterTab
            = ComposableLambdaKt.composableLambdaInstance(279358964, false, SettingsBodies.printerTab);

    public static final ComposableLambda lambdaMenuTab
            = ComposableLambdaKt.composableLambdaInstance(-622835007, false, SettingsBodies.menuTab);

    public static final ComposableLambda lambdaToppingTab
            = ComposableLambdaKt.composableLambdaInstance(609468024, false, MenuTabIconComposable.INSTANCE);

    /**
     * The key matches the trace key used in SoldOutLabel, whose shared instance is the body here.
     */
    public static final ComposableLambda lambdaMenuSoldOut
            = ComposableLambdaKt.composableLambdaInstance(-1767088752, false, SoldOutLabel.INSTANCE);

}
