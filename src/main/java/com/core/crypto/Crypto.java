/*
 * Offers SHA-256 and MD5 hex digests and AES encryption in two styles. The CipherEngine style
 * turns a text key into key bytes with SHA-256, writes a fresh random IV in front of the cipher
 * text and reads it back on decrypt. The raw style takes key and IV bytes directly and builds the
 * transformation name from the enums. Both styles end in run, and digest failures, like cipher
 * failures, come out as IllegalStateException.
 */
package com.core.crypto;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and AES over javax.crypto. Failures throw IllegalStateException.
 */
public final class Crypto {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int IV_LENGTH = 16;

    public enum Algorithm {
        AES256("AES");

        final String name;

        Algorithm(String name) {
            this.name = name;
        }
    }

    /**
     * AES_CBC_PKCS7Padding names the whole AES cipher; CBC only the block mode.
     */
    public enum Mode {
        /**
         * Both constants map to CBC, so either one gives AES/CBC/PKCS5Padding in the raw encrypt.
         */
        AES_CBC_PKCS7Padding("CBC"),
        CBC("CBC");

        final String name;

        Mode(String name) {
            this.name = name;
        }
    }

    /**
     * PKCS#7 padding of 16-byte blocks, which javax.crypto calls PKCS5Padding.
     */
    public enum Padding {
        PKCS7("PKCS5Padding");

        final String name;

        Padding(String name) {
            this.name = name;
        }
    }

    /**
     * AES/CBC/PKCS7 with a key of the size given to init; each encryption gets a random IV,
     * stored in front of the cipher text.
     */
    public static class CipherEngine {
        /**
         * Key length in bytes; it stays 16 until init is called.
         */
        private int keyBytes = 16;
        private final SecureRandom random = new SecureRandom();

        public void init(int bits) {
            // For example, init(256) gives 32 key bytes and init(128) gives 16.
            this.keyBytes = bits / 8;
        }

        byte[] key(String key) {
            // The SHA-256 of the text is cut to keyBytes, so the same text and size always give
            // the same key, which decrypt relies on.
            return Arrays.copyOf(digest("SHA-256", key.getBytes(UTF_8)), keyBytes);
        }
    }

    private Crypto() {
    }

    /**
     * A 32-character key (MD5 in hex) derived from the given text.
     */
    public static String deriveKey(String seed) {
        return toHex(digest("MD5", seed.getBytes(UTF_8)));
    }

    /**
     * SHA-256 of the text in hex.
     */
    public static String hash(String text) {
        return toHex(digest("SHA-256", text.getBytes(UTF_8)));
    }

    public static byte[] encrypt(byte[] input, String key, CipherEngine engine) {
        byte[] iv = new byte[IV_LENGTH];
        // Each call draws a new IV from the engine's SecureRandom, so encrypting the same input
        // twice gives different output.
        engine.random.nextBytes(iv);
        byte[] encrypted = run(Cipher.ENCRYPT_MODE, "AES/CBC/PKCS5Padding", input, engine.key(key), iv);
        // Example: a 20-byte input pads to 32 cipher bytes, so the output is 48 bytes with the IV
        // in bytes 0 to 15.
        byte[] output = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, output, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, output, IV_LENGTH, encrypted.length);
        return output;
    }

    public static byte[] decrypt(byte[] input, String key, CipherEngine engine) {
        if (input.length < IV_LENGTH) {
            throw new IllegalStateException("cipher text too short");
        }
        // The first 16 bytes are taken as the IV, matching the layout encrypt writes.
        byte[] iv = Arrays.copyOfRange(input, 0, IV_LENGTH);
        byte[] encrypted = Arrays.copyOfRange(input, IV_LENGTH, input.length);
        return run(Cipher.DECRYPT_MODE, "AES/CBC/PKCS5Padding", encrypted, engine.key(key), iv);
    }

    public static byte[] encrypt(byte[] input, byte[] key, byte[] iv, Mode mode) {
        return run(Cipher.ENCRYPT_MODE, "AES/" + mode.name + "/PKCS5Padding", input, key, iv);
    }

    public static byte[] decrypt(byte[] input, byte[] key, byte[] iv, Algorithm algorithm, Mode mode, Padding padding) {
        // With AES256, CBC and PKCS7 this builds AES/CBC/PKCS5Padding, the same transformation the
        // raw encrypt uses.
        return run(Cipher.DECRYPT_MODE, algorithm.name + "/" + mode.name + "/" + padding.name, input, key, iv);
    }

    private static byte[] run(int opMode, String transformation, byte[] input, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            // The key length picks the AES variant (16, 24 or 32 bytes), and CBC needs a 16-byte
            // IV. Any other length fails in init and becomes IllegalStateException.
            cipher.init(opMode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] input) {
        try {
            return MessageDigest.getInstance(algorithm).digest(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking gives 0 to 255, so each byte becomes exactly two hex digits; for example, 10
            // becomes 0a. MD5 therefore yields 32 characters and SHA-256 yields 64.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
