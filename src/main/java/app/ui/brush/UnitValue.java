package app.ui.brush;

/** Kotlin's Unit, under the name the compiled classes use. */
public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
