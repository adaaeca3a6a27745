// Stand-in for Flutter's EventChannel: Dart's "listen"/"cancel" reach the stream handler, and the
// sink's events go to Dart as {"event", value}, {"error", code, message, details} or {"end"}.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface EventSink {
        void success(Object event);
        void error(String errorCode, String errorMessage, Object errorDetails);
        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);
        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            // Each listen gets a fresh sink without cancelling the last one, which Flutter's
            // channel would cancel first.
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, new EventSink() {
                    @Override public void success(Object event) { messenger.send(name, new Object[] {"event", event}, null); }
                    @Override public void error(String code, String msg, Object details) {
                        messenger.send(name, new Object[] {"error", code, msg, details}, null);
                    }
                    @Override public void endOfStream() { messenger.send(name, new Object[] {"end"}, null); }
                });
            } else {
                // Any method but listen is taken here as cancel.
                handler.onCancel(call.arguments);
            }
            reply.reply(null);
        });
    }
}
