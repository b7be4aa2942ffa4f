/*
 * Creates eight shared composable lambdas once when the class loads, each with its own fixed key.
 * Seven bodies come from MenuBodies, and one, for lambdaMenuDivider, comes from SettingsBodies.
 */
package app.ui.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Being abstract, the class cannot be instantiated; callers read its public static fields
 * directly, since it declares no getters.
 */
public abstract class ToppingOptionComposables {

    public static final ComposableLambda lambdaMenuHeader
            = ComposableLambdaKt.composableLambdaInstance(-1498332102, false, MenuBodies.menuHeader);
    public static final ComposableLambda lambdaMenuRow
            = ComposableLambdaKt.composableLambdaInstance(1728376205, false, MenuBodies.menuRow);
    public static final ComposableLambda lambdaMenuSwitch
            = ComposableLambdaKt.composableLambdaInstance(-1046770391, false, MenuBodies.menuSwitch);
    public static final ComposableLambda lambdaMenuDivider
            = ComposableLambdaKt.composableLambdaInstance(-107529771, false, SettingsBodies.menuDivider);
    public static final ComposableLambda lambdaMenuFooter
            = ComposableLambdaKt.composableLambdaInstance(-1263911504, false, MenuBodies.menuFooter);
    public static final ComposableLambda lambdaMenuIcon
            = ComposableLambdaKt.composableLambdaInstance(-1934259187, false, MenuBodies.menuIcon);
    public static final ComposableLambda lambdaMenuLabel
            = ComposableLambdaKt.composableLambdaInstance(1218326066, false, MenuBodies.menuLabel);
    public static final ComposableLambda lambdaMenuButton
            = ComposableLambdaKt.composableLambdaInstance(-365855492, false, MenuBodies.menuButton);

}
