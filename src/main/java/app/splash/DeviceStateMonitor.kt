/*
 * Defines bit flags for ADB and developer options and a listener that receives flag sets;
 * describeFlags turns 3 into "adb|developer_options".
 */
package app.splash

/**
 * 设备状态标志（调试相关开关）及其变化的监听。
 */
object DeviceStateMonitor {
    /**
     * Distinct bits, combined with or.
     */
    const val FLAG_ADB = 1
    const val FLAG_DEVELOPER_OPTIONS = 2

    interface Listener {
        fun onEnabled(res: Int)
        fun onDisabled(res: Int)
    }

    /** 标志位的可读名称，以 | 连接；无标志时为 none。 */
    fun describeFlags(res: Int): String =
        listOf(FLAG_ADB to "adb", FLAG_DEVELOPER_OPTIONS to "developer_options")
            .filter { res and it.first != 0 }.joinToString("|") { it.second }.ifEmpty { "none" }
}
