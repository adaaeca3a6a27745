// Stand-in for the Flutter engine's BinaryMessenger (the engine is not to be had here): messages
// are plain objects routed by channel name on this JVM, with no codec in between.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface MessageHandler { void onMessage(Object message, Reply reply); }
    interface Reply { void reply(Object reply); }

    /** The platform side takes the messages that Dart sends on this channel. */
    void setMessageHandler(String channel, MessageHandler handler);

    /** The platform side sends a message to Dart on this channel. */
    void send(String channel, Object message, Reply reply);
}
