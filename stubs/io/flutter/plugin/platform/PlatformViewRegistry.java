// Stand-in for Flutter's PlatformViewRegistry: plug-ins register view factories by type name.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
