/*
 * Static entry point that forwards every decode to one shared XorCodec instance.
 */
package app.splash;

public final class StringDecoder {

  public static final XorCodec codec = new XorCodec();

  public static String decode(byte[] encoded, byte[] key) {
    return codec.decode(encoded, key);
  }
}
