/*
 * Turns the password into UTF-8 bytes, digests them with SHA-256 and writes each of the 32 bytes
 * as two hex digits, giving 64 characters.
 */
package security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a password the way the server expects it: SHA-256 of the UTF-8 text, in lowercase hex.
 */
public class PasswordHasher {

    private PasswordHasher() {
    }

    public static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x treats a Byte as unsigned, so -1 becomes "ff" and 10 becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this branch is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
