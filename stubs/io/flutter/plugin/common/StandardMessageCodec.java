// Stand-in for Flutter's StandardMessageCodec: messages here stay plain objects, so it only names
// the codec a platform view factory is built with.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
