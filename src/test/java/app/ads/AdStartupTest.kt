package app.ads

import app.audience.AdManager as AudienceManager
import android.app.Application
import android.os.Looper
import app.ads.config.AdConfig
import app.ads.config.AdNameProvider
import app.server.ConfigServer
import app.server.SharedServer
import app.splash.AdInitializer
import app.splash.SettingsAccessor
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.gdt.action.GDTAction
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import core.AppContext
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdkinit.LoadResult

@RunWith(RobolectricTestRunner::class)
class AdStartupTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val answers = mutableListOf<String>()

    private val callback = object : InitCallback {
        override fun onSuccess() { answers += "success" }
        override fun onFailure() { answers += "startover" }
        override fun onShown() {}
        override fun onCompleted() { answers += "showYinSi" }
        override fun onMessage(channel: String) { answers += "channel=$channel" }
    }

    private val config = AdConfig("ch_1", "000", "1.0", object : AdNameProvider {
        override fun getUserId(ctx: android.content.Context) = "user-9"
    }, null, null)

    private lateinit var server: ConfigServer

    // As the plug-in starts the ad code, with the config server on loopback (one server: the
    // ad code keeps the client it made with the first address)
    private fun start(configFile: String, agreement: Boolean) {
        MMKV.initialize(app, MMKVLogLevel.LevelError)
        AppContext.context = app
        LoadResult.init(app)
        server = SharedServer.serve(configFile)
        System.setProperty("oaid", "oaid-77")
        AdViewHelper.load(app)
        AdViewHelper.initWithConfig(app, agreement, config, callback)
    }

    private fun awaitAnswer(last: String) {
        val end = System.currentTimeMillis() + 15_000
        while (last !in answers && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun withoutAgreementSetsUpAndAsksForIt() {
        start("config-on.json", agreement = false)
        assertEquals(listOf("showYinSi"), answers)
        assertEquals("ch_1", AdInitializer.getUserInfo().name)
        assertTrue(server.forms.isEmpty())
    }

    @Test
    fun withAgreementFetchesConfigAndStartsSdks() {
        start("config-on.json", agreement = true)
        awaitAnswer("success")
        assertEquals(listOf("channel=vivo_7", "success"), answers)
        val form = server.forms.single()
        assertEquals("ch_1", form["channel"])
        assertEquals("oaid-77", form["oaid"])
        assertEquals("pangle-1", TTAdSdk.getConfig().appId)
        assertEquals("gdt-1", GDTAction.getUserActionSetId())
        assertEquals("ocean-1", AudienceManager.getConfig().request?.appId)
        assertEquals("splash-1", SettingsAccessor.getSplashCodeId())
    }

    @Test
    fun serverErrorAnswersStartover() {
        start("config-error.json", agreement = true)
        awaitAnswer("startover")
        assertEquals(listOf("startover"), answers)
        assertEquals("ch_1", server.forms.single()["channel"])
    }

    @Test
    fun gettersAnswerTheStoredConfig() {
        start("config-off.json", agreement = true)
        awaitAnswer("success")
        assertFalse(AdViewHelper.isEnabled())
        assertEquals(0, AdViewHelper.getCode())
        assertFalse(AdViewHelper.isConsentRequired())
        assertTrue(AdViewHelper.isShowing())
        assertFalse(AdViewHelper.canShowAds())
        assertEquals("", AdViewHelper.getSdkVersion())
        assertEquals("0", AdViewHelper.isDebug())
        assertEquals(0, AdViewHelper.getAccountCorrectionSwitch())
        assertEquals("oaid-77", AdViewHelper.getAppId())
        assertFalse(ConfigResponse.isConsentGiven() || ConfigResponse.isConsentRequired())
        ConfigResponse.setUnderAge(true)
        assertTrue(AdInitializer.isUserAgreed())
        AdViewHelper.setDebug(true)
        assertTrue(AdViewHelper.hasError())
        AdViewHelper.setDebug(false)
        assertFalse(AdViewHelper.hasError())
    }
}
