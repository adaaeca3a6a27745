// Stand-in for the Flutter engine's messenger: joins the platform side (plug-ins) and the host
// side that plays Dart, by channel name.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

public final class DartMessenger implements BinaryMessenger {
    private final Map<String, MessageHandler> platform = new HashMap<>();
    private final MessageHandler toDart;

    /** toDart takes what the platform sends, as {channel, message}. */
    public DartMessenger(MessageHandler toDart) { this.toDart = toDart; }

    @Override public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) platform.remove(channel); else platform.put(channel, handler);
    }

    @Override public void send(String channel, Object message, Reply reply) {
        toDart.onMessage(new Object[] {channel, message}, reply == null ? r -> { } : reply);
    }

    /** The host (Dart) sends a message to the platform; false when no handler is set. */
    public boolean sendToPlatform(String channel, Object message, Reply reply) {
        MessageHandler h = platform.get(channel);
        if (h == null) return false;
        // The handler runs at once on the caller's thread, whereas the engine posts it to the main
        // thread.
        h.onMessage(message, reply);
        return true;
    }
}
