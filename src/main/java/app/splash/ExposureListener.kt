/*
 * Turns device-state enable and disable callbacks into ad events, each reporting the raw int flags
 * as text through describeFlags.
 */
package app.splash

class ExposureListener : DeviceStateMonitor.Listener {
    override fun onEnabled(res: Int) {
        AdEventReporter.reportAdEvent(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DeviceStateMonitor.describeFlags(res)
        )
    }

    /**
     * Same event shape as onEnabled; only the decoded event strings can differ.
     */
    override fun onDisabled(res: Int) {
        AdEventReporter.reportAdEvent(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DeviceStateMonitor.describeFlags(res)
        )
    }
}
