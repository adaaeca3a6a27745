// Stand-in for Flutter's ActivityPluginBinding: hands the plug-in its activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    /**
     * Only the activity is offered here, with no result or permission listeners.
     */
    Activity getActivity();
}
