/*
 * Declares one method that encrypts a byte array using an int key.
 */
package crypto;

public interface Encryptor {
  byte[] encrypt(byte[] data, int key);
}
