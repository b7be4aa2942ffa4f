/*
 * Enum with one constant, COUNTER, and no other members.
 */
package app.kiosk.ui;

public enum CounterKind {
    COUNTER
}
