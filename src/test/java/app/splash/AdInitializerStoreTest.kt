/*
 * Checks, under Robolectric with MMKV started before each test, that AdInitializer makes a device
 * id once and then returns the same one, and that its daily count, seeded through Preferences,
 * rises by one per increment.
 */
package app.splash

import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The code's hidden keys are "" at run time, so the day count and the device id share one key.
@RunWith(RobolectricTestRunner::class)
class AdInitializerStoreTest {

    @Before
    fun startStore() {
        // MMKV must be initialized with a context before any store is opened, so this runs ahead
        // of every test.
        MMKV.initialize(RuntimeEnvironment.getApplication(), MMKVLogLevel.LevelError)
    }

    @Test
    fun deviceIdIsMadeOnceAndKept() {
        Preferences.put("", 3)
        val id = AdInitializer.getDeviceId()
        assertNotEquals("", id)
        Thread.sleep(2)
        assertEquals(id, AdInitializer.getDeviceId())
    }

    @Test
    fun dailyCountGrowsByOne() {
        Preferences.put("", 4)
        assertEquals(4, AdInitializer.getTodayCount())
        AdInitializer.incrementDailyCount()
        AdInitializer.incrementDailyCount()
        // Seeded at 4, two increments give 6.
        assertEquals(6, AdInitializer.getTodayCount())
    }
}
