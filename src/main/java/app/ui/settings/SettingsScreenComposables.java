/*
 * Builds twenty-one shared composable lambdas once at class load, each pairing a fixed key with a
 * body from SettingsBodies, MenuBodies or one of the two dropdown icon singletons. The fields are
 * public, and thirteen static getters hand some of them out under other names. A caller using a
 * getter gets the field named in that getter's body, so trace uses by field when changing a body.
 */
package app.ui.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// ComposableSingletons$PrinterTabKt
public abstract class SettingsScreenComposables {

    public static final ComposableLambda lambdaSettingsHeader
            = ComposableLambdaKt.composableLambdaInstance(1093956273, false, SettingsBodies.settingsHeader);
    public static final ComposableLambda lambdaSettingsRow
            = ComposableLambdaKt.composableLambdaInstance(1097992232, false, SettingsBodies.settingsRow);
    public static final ComposableLambda lambdaSettingsSwitch
            = ComposableLambdaKt.composableLambdaInstance(1626232681, false, SettingsBodies.settingsSwitch);
    /**
     * The body comes from MenuBodies, like those of lambdaSettingsDialog, lambdaSettingsList and
     * lambdaSettingsToggle; all the other non-icon fields use SettingsBodies.
     */
    public static final ComposableLambda lambdaSettingsDivider
            = ComposableLambdaKt.composableLambdaInstance(933036733, false, MenuBodies.settingsDivider);
    public static final ComposableLambda lambdaSettingsFooter
            = ComposableLambdaKt.composableLambdaInstance(-66330235, false, SettingsBodies.settingsFooter);
    public static final ComposableLambda lambdaSettingsIcon
            = ComposableLambdaKt.composableLambdaInstance(399504380, false, SettingsBodies.settingsIcon);
    public static final ComposableLambda lambdaSettingsLabel
            = ComposableLambdaKt.composableLambdaInstance(1941336435, false, SettingsBodies.settingsLabel);
    public static final ComposableLambda lambdaSettingsButton
            = ComposableLambdaKt.composableLambdaInstance(756261266, false, SettingsBodies.settingsButton);
    public static final ComposableLambda lambdaSettingsCard
            = ComposableLambdaKt.composableLambdaInstance(372511831, false, SettingsBodies.settingsCard);
    public static final ComposableLambda lambdaSettingsTitle
            = ComposableLambdaKt.composableLambdaInstance(365422134, false, SettingsBodies.settingsTitle);
    public static final ComposableLambda lambdaSettingsSubtitle
            = ComposableLambdaKt.composableLambdaInstance(-899706802, false, SettingsBodies.settingsSubtitle);
    public static final ComposableLambda lambdaSettingsHint
            = ComposableLambdaKt.composableLambdaInstance(877028973, false, SettingsBodies.settingsHint);
    public static final ComposableLambda lambdaSettingsDialog
            = ComposableLambdaKt.composableLambdaInstance(1778640754, false, MenuBodies.settingsDialog);
    public static final ComposableLambda lambdaSettingsList
            = ComposableLambdaKt.composableLambdaInstance(2007492905, false, MenuBodies.settingsList);
    public static final ComposableLambda lambdaSettingsToggle
            = ComposableLambdaKt.composableLambdaInstance(1976716016, false, MenuBodies.settingsToggle);
    public static final ComposableLambda lambdaSettingsError
            = ComposableLambdaKt.composableLambdaInstance(-231044475, false, SettingsBodies.settingsError);
    /**
     * The body is the PrinterTabDropdownIcon singleton, an arrow icon, and the key equals the one
     * that class passes when tracing.
     */
    public static final ComposableLambda lambdaSettingsStatus
            = ComposableLambdaKt.composableLambdaInstance(952891618, false, PrinterTabDropdownIcon.INSTANCE);
    public static final ComposableLambda lambdaSettingsBadge
            = ComposableLambdaKt.composableLambdaInstance(823549716, false, SettingsBodies.settingsBadge);
    public static final ComposableLambda lambdaSettingsTab
            = ComposableLambdaKt.composableLambdaInstance(-2026624996, false, SettingsBodies.settingsTab);
    /**
     * The body is the PrinterTabDropdownIcon2 singleton, which draws the same arrow icon, and the
     * key equals that class's trace key.
     */
    public static final ComposableLambda lambdaSettingsMenu
            = ComposableLambdaKt.composableLambdaInstance(-1904756513, false, PrinterTabDropdownIcon2.INSTANCE);
    public static final ComposableLambda lambdaSettingsAction
            = ComposableLambdaKt.composableLambdaInstance(1511289837, false, SettingsBodies.settingsAction);

    /**
     * This is the only getter that returns the field of the matching name.
     */
    public static ComposableLambda getSettingsHeaderLambda() { return lambdaSettingsHeader; }

    /**
     * From here down, each getter returns a field with a different name; for example
     * getToppingOptionLambda yields lambdaSettingsTitle.
     */
    public static ComposableLambda getToppingOptionLambda() { return lambdaSettingsTitle; }

    public static ComposableLambda getToppingSwitchLambda() { return lambdaSettingsSubtitle; }

    public static ComposableLambda getToppingDividerLambda() { return lambdaSettingsHint; }

    public static ComposableLambda getToppingFooterLambda() { return lambdaSettingsDialog; }

    public static ComposableLambda getToppingIconLambda() { return lambdaSettingsList; }

    public static ComposableLambda getToppingLabelLambda() { return lambdaSettingsToggle; }

    /**
     * Returns lambdaSettingsDivider, whose body comes from MenuBodies.
     */
    public static ComposableLambda getToppingButtonLambda() { return lambdaSettingsDivider; }

    public static ComposableLambda getToppingCardLambda() { return lambdaSettingsFooter; }

    public static ComposableLambda getToppingTitleLambda() { return lambdaSettingsIcon; }

    public static ComposableLambda getToppingSubtitleLambda() { return lambdaSettingsLabel; }

    public static ComposableLambda getToppingHintLambda() { return lambdaSettingsButton; }

    public static ComposableLambda getToppingDialogLambda() { return lambdaSettingsCard; }

}
