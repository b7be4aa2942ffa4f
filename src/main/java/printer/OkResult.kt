/*
 * Success case of DeviceResult carrying the device list, printed as Ok(devices=...).
 */
package printer

data class OkResult(val devices: List<Device>) : DeviceResult() {
    override fun toString(): String = "Ok(devices=" + devices + ")"
}
