/*
 * Reports device memory still available as a whole-number percentage string, through one lazily
 * created shared instance that caches the ActivityManager and reuses a single MemoryInfo buffer
 * across calls.
 */
package com.allevo.util.tools_common_util

import android.app.ActivityManager
import android.content.Context
import java.math.BigDecimal

class MemoryUsage {

  companion object {

    private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MemoryUsage() }

    val instance by lazyInstance
  }

  private val memoryInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()

  private var activityManager: ActivityManager? = null

  fun getMemoryPercentage(context: Context): String {

    if (null == activityManager) {
      val systemService = context.getSystemService(Context.ACTIVITY_SERVICE)
      if (systemService is ActivityManager) activityManager = systemService
    }

    activityManager?.getMemoryInfo(memoryInfo)

    val availMemory = memoryInfo.availMem
    val totalMemory = memoryInfo.totalMem

    // For example 1.5 GB free of 4 GB gives 37.5, which rounds half up to "38".
    val value = ((availMemory.toDouble() / totalMemory) * 100)

    return BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
  }
}
