/*
 * Four ways to obtain a ProviderResult; only getFallbackJson declares no JSONException.
 */
package app.splash;

import org.json.JSONException;

public interface JsonSource {

  ProviderResult getPrimaryJson() throws JSONException;

  ProviderResult getSecondaryJson() throws JSONException;

  ProviderResult getTertiaryJson() throws JSONException;

  ProviderResult getFallbackJson();
}
