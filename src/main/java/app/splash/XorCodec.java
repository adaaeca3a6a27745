/*
 * Reverses a repeating-key XOR over a byte array and reads the result as UTF-8 text.
 */
package app.splash;

import java.nio.charset.StandardCharsets;

public final class XorCodec {

  public String decode(byte[] encoded, byte[] key) {
    byte[] decodedData = xor(encoded, key);
    return new String(decodedData, StandardCharsets.UTF_8);
  }

  public static byte[] xor(byte[] encoded, byte[] key) {
    // Classic encode (for example, encoded = origin ^ key), applied in place
    int data_len = encoded.length;
    int key_len = key.length;

    // k cycles through the key, wrapping to 0 at its end: a 2-byte key is applied as key[0],
    // key[1], key[0] over 3 data bytes.
    for (int k = 0, d = 0; d < data_len; d++) {
      if (k >= key_len) {
        k = 0;
      }

      // XOR is its own inverse, so running xor twice with the same key restores the original
      // bytes.
      encoded[d] ^= key[k];
      k++;
    }

    return encoded;
  }
}
