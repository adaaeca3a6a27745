// Stand-in for Flutter's MethodChannel: calls from Dart reach the handler set on the channel and
// its reply goes back as {"success", value}, {"error", code, message, details} or null (not
// implemented); invokeMethod sends a MethodCall to Dart.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);
        void error(String errorCode, String errorMessage, Object errorDetails);
        void notImplemented();
    }

    public interface MethodCallHandler { void onMethodCall(MethodCall call, Result result); }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMethodCall((MethodCall) message, new Result() {
                    // A second reply goes through here, whereas Flutter rejects a repeat reply.
                    @Override public void success(Object result) { reply.reply(new Object[] {"success", result}); }
                    @Override public void error(String code, String msg, Object details) {
                        reply.reply(new Object[] {"error", code, msg, details});
                    }
                    @Override public void notImplemented() { reply.reply(null); }
                }));
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments), null);
    }
}
