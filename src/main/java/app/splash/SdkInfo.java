/*
 * Gathers version values for the bundled ad SDKs into static constants, reading the integration
 * version and built-in plugin version from SDKStatus and the SDK version from AdSettings when the
 * class is first initialized. Two text constants come from StringDecoder and are mirrored into the
 * encoded name fields. The instance getters only return these static fields through the single
 * INSTANCE.
 */
package app.splash;

import com.baidu.mobads.sdk.api.AdSettings;
import com.qq.e.comm.managers.status.SDKStatus;

public final class SdkInfo {

  public static final SdkInfo INSTANCE = new SdkInfo();

  /**
   * Field initializers and the static block run in textual order, so this value is set before the
   * block copies it into encodedAppName.
   */
  public static final String primaryText = StringDecoder.decode(new byte[] {}, new byte[] {});

  public static final int versionCode = 7412;

  public final String getPrimaryText() {
    return primaryText;
  }


  public final String getSecondaryText() {
    return secondaryText;
  }


  public static final int sdkVersionCode = 4112001;


  public final String getIntegrationVersion() {
    return integrationVersion;
  }

  public static final int pluginVersion;

  public final String getBaiduSdkVersion() {
    return baiduSdkVersion;
  }


  public static final String secondaryText;


  public static final String integrationVersion;


  public static final String baiduSdkVersion;

  public static final String encodedAppName;

  public static final String encodedSdkName;

  static {
    secondaryText = StringDecoder.decode(new byte[] {}, new byte[] {});
    integrationVersion = SDKStatus.getIntegrationSDKVersion();
    // pluginVersion is a blank final, so this is its one assignment and it must happen in this
    // block.
    pluginVersion = SDKStatus.getBuildInPluginVersion();
    baiduSdkVersion = AdSettings.getSDKVersion();
    // These copies hold the same already-decoded strings as primaryText and secondaryText.
    encodedAppName = primaryText;
    encodedSdkName = secondaryText;
  }


}
