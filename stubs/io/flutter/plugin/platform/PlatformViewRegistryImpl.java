// Stand-in for the engine's view registry: keeps the factories by type name and creates a view
// when the host (Dart) shows one with creation params.
package io.flutter.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class PlatformViewRegistryImpl implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private int nextId;

    @Override public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    }

    /** Creates a view of a registered type, or null for a type nothing registered. */
    public PlatformView createView(String viewTypeId, Context context, Object args) {
        PlatformViewFactory f = factories.get(viewTypeId);
        // View ids count up from 0 per created view here, whereas in Flutter the Dart side picks
        // the id.
        return f == null ? null : f.create(context, nextId++, args);
    }
}
