/*
 * Names two callback types: one that takes an optional string, and one that takes nothing.
 */
package callbacks

typealias ValueCallback = (String?) -> Unit

typealias ActionCallback = () -> Unit
