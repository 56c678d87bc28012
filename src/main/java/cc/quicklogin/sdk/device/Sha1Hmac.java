/*
 * Computes SHA-1 digests in pure Java and builds HMAC-SHA1 on top of them, with helpers for UTF-8
 * bytes, concatenation and uppercase hex. hmacSha1 creates a fresh instance and calls digest
 * twice, inner then outer. digest reinitialises hashState from initialState on each call and
 * zeroes schedule after each block. Calls on one instance must not overlap, since both arrays are
 * shared fields.
 */
package cc.quicklogin.sdk.device;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class Sha1Hmac {
    /**
     * Starting chaining values of SHA-1, copied into hashState at the start of each digest so
     * repeated calls do not carry over state.
     */
    public final int[] initialState = new int[]{0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0};
    public int[] hashState = new int[5];
    /**
     * Message schedule: 16 words loaded from the block, and 64 more expanded from them.
     */
    public int[] schedule = new int[80];

    /**
     * 32-bit left rotation. The unsigned shift >>> keeps the sign bit from smearing into the
     * wrapped bits. Shifts used here are 1, 5 and 30.
     */
    public final int rotateLeft(int value, int shift) {
        return (value << shift) | (value >>> (32 - shift));
    }

    public byte[] digest(byte[] bytes) {
        System.arraycopy(this.initialState, 0, this.hashState, 0, this.initialState.length);
        int messageLength = bytes.length;
        int remainder = messageLength % 64;
        int prefixLen;
        byte[] paddedMessage;
        // Padding adds 0x80, zero bytes and an 8-byte big-endian bit length so the total is a
        // multiple of 64. Example: 3 bytes give remainder 3, 52 zeros and 64 bytes total. 60 bytes
        // give remainder 60, so the length cannot fit and a second block is added for 128 bytes
        // total. Exactly 56 leftover bytes takes the middle branch, with 63 zeros and 128 bytes
        // for a 56-byte message.
        if (remainder < 56) {
            prefixLen = 55 - remainder;
            paddedMessage = new byte[(messageLength - remainder) + 64];
        } else if (remainder == 56) {
            paddedMessage = new byte[messageLength + 8 + 64];
            prefixLen = 63;
        } else {
            prefixLen = 63 - remainder + 56;
            paddedMessage = new byte[((messageLength + 64) - remainder) + 64];
        }

        System.arraycopy(bytes, 0, paddedMessage, 0, messageLength);
        int offset = messageLength;
        paddedMessage[offset++] = (byte) (-128);
        for (int i = 0; i < prefixLen; i++) {
            paddedMessage[offset++] = 0;
        }
        // The bit length is written most significant byte first. For 3 bytes it is 24, so the last
        // byte is 0x18 and the other seven are 0.
        long bitLength = messageLength * 8L;
        byte lowByte = (byte) (bitLength & 255);
        byte highByte = (byte) ((bitLength >> 8) & 255);
        paddedMessage[offset++] = (byte) (((bitLength >> 56) & 255));
        paddedMessage[offset++] = (byte) (((bitLength >> 48) & 255));
        paddedMessage[offset++] = (byte) (((bitLength >> 40) & 255));
        paddedMessage[offset++] = (byte) (((bitLength >> 32) & 255));
        paddedMessage[offset++] = (byte) (((bitLength >> 24) & 255));
        paddedMessage[offset++] = (byte) (((bitLength >> 16) & 255));
        paddedMessage[offset++] = highByte;
        paddedMessage[offset++] = lowByte;
        int blockCount = paddedMessage.length / 64;
        for (int blockIndex = 0; blockIndex < blockCount; blockIndex++) {
            for (int wordIndex = 0; wordIndex < 16; wordIndex++) {
                int blockOffset = wordIndex * 4 + (blockIndex * 64);
                // Each four bytes combine big-endian into one word. The & 255 strips sign
                // extension from Java's signed bytes.
                this.schedule[wordIndex] = ((paddedMessage[blockOffset] & 255) << 24)
                        | ((paddedMessage[blockOffset + 1] & 255) << 16)
                        | ((paddedMessage[blockOffset + 2] & 255) << 8)
                        | (paddedMessage[blockOffset + 3] & 255);
            }
            for (int j = 16; j <= 79; j++) {
                this.schedule[j] = rotateLeft(((this.schedule[j - 3] ^ this.schedule[j - 8]) ^ this.schedule[j - 14]) ^ this.schedule[j - 16], 1);
            }
            int[] tempHash = new int[5];
            for (int i4 = 0; i4 < tempHash.length; i4++) {
                tempHash[i4] = this.hashState[i4];
            }
            // The 80 rounds run in four groups of 20. Each group uses its own mixing function and
            // round constant: a choice function, parity, majority, then parity again. All
            // arithmetic wraps modulo 2^32 through int overflow.
            for (int i5 = 0; i5 <= 19; i5++) {
                int rotatedB = rotateLeft(tempHash[0], 5);
                int bAndNotD = (~tempHash[1] & tempHash[3]) | (tempHash[1] & tempHash[2]);
                int temp = rotatedB + bAndNotD + tempHash[4] + this.schedule[i5] + 1518500249;
                tempHash[4] = tempHash[3];
                tempHash[3] = tempHash[2];
                tempHash[2] = rotateLeft(tempHash[1], 30);
                tempHash[1] = tempHash[0];
                tempHash[0] = temp;
            }
            for (int i6 = 20; i6 <= 39; i6++) {
                int rotatedB2 = rotateLeft(tempHash[0], 5);
                int bXorCXorD = (tempHash[1] ^ tempHash[2]) ^ tempHash[3];
                int temp2 = rotatedB2 + bXorCXorD + tempHash[4] + this.schedule[i6] + 1859775393;
                tempHash[4] = tempHash[3];
                tempHash[3] = tempHash[2];
                tempHash[2] = rotateLeft(tempHash[1], 30);
                tempHash[1] = tempHash[0];
                tempHash[0] = temp2;
            }
            for (int i7 = 40; i7 <= 59; i7++) {
                int rotatedB3 = rotateLeft(tempHash[0], 5);
                int majority = (tempHash[1] & tempHash[2]) | (tempHash[1] & tempHash[3]) | (tempHash[2] & tempHash[3]);
                int temp3 = rotatedB3 + majority + tempHash[4] + this.schedule[i7] - 1894007588;
                tempHash[4] = tempHash[3];
                tempHash[3] = tempHash[2];
                tempHash[2] = rotateLeft(tempHash[1], 30);
                tempHash[1] = tempHash[0];
                tempHash[0] = temp3;
            }
            for (int i8 = 60; i8 <= 79; i8++) {
                int rotatedB4 = rotateLeft(tempHash[0], 5);
                int bXorCXorD2 = (tempHash[1] ^ tempHash[2]) ^ tempHash[3];
                int temp4 = rotatedB4 + bXorCXorD2 + tempHash[4] + this.schedule[i8] - 899497514;
                tempHash[4] = tempHash[3];
                tempHash[3] = tempHash[2];
                tempHash[2] = rotateLeft(tempHash[1], 30);
                tempHash[1] = tempHash[0];
                tempHash[0] = temp4;
            }
            // Adds the block result into the running state, so each 64-byte block depends on all
            // earlier ones.
            for (int i9 = 0; i9 < 5; i9++) {
                this.hashState[i9] = this.hashState[i9] + tempHash[i9];
            }
            for (int i10 = 0; i10 < this.schedule.length; i10++) {
                this.schedule[i10] = 0;
            }
        }
        // The five state words are written out big-endian, giving the 20-byte digest.
        byte[] hashBytes = new byte[20];
        for (int i11 = 0; i11 < this.hashState.length; i11++) {
            int hashWord = this.hashState[i11];
            hashBytes[i11 * 4] = (byte) (hashWord >>> 24);
            hashBytes[(i11 * 4) + 1] = (byte) (hashWord >>> 16);
            hashBytes[(i11 * 4) + 2] = (byte) (hashWord >>> 8);
            hashBytes[(i11 * 4) + 3] = (byte) hashWord;
        }
        return hashBytes;
    }

    /**
     * Returns an empty array if UTF-8 is reported unsupported, so callers never get null from
     * here.
     */
    public static byte[] toUtf8Bytes(String str) {
        byte[] bArr = new byte[0];
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return bArr;
        }
    }

    /**
     * The second argument is the key and the first is the message. A null or empty key returns
     * null. Keys longer than 64 UTF-8 bytes are first hashed down to 20 bytes, and shorter ones
     * are used as they are. Either way the key is zero-filled to 64 bytes.
     */
    public static byte[] hmacSha1(String str, String str2) {
        int i = 64;
        if (str2 == null || str2.length() < 1) {
            return null;
        }
        byte[] bArr = new byte[64];
        byte[] bArr2 = new byte[64];
        byte[] bArr3 = new byte[64];
        int length = toUtf8Bytes(str2).length;
        Sha1Hmac sha1Hmac = new Sha1Hmac();
        if (length > 64) {
            byte[] sha1Bytes = sha1Hmac.digest(toUtf8Bytes(str2));
            length = sha1Bytes.length;
            for (int i2 = 0; i2 < length; i2++) {
                bArr3[i2] = sha1Bytes[i2];
            }
        } else {
            for (int i3 = 0; i3 < toUtf8Bytes(str2).length; i3++) {
                bArr3[i3] = toUtf8Bytes(str2)[i3];
            }
        }
        while (length < 64) {
            bArr3[length] = 0;
            length++;
        }
        for (int i4 = 0; i4 < i; i4++) {
            // XOR with 54 (0x36) gives the inner pad and XOR with 92 (0x5c) the outer pad. The
            // result is SHA1(outer pad + SHA1(inner pad + message)).
            bArr[i4] = (byte) (bArr3[i4] ^ 54);
            bArr2[i4] = (byte) (bArr3[i4] ^ 92);
            i = 64;
        }
        return sha1Hmac.digest(concat(bArr2, sha1Hmac.digest(concat(bArr, toUtf8Bytes(str)))));
    }

    /**
     * Returns a new array holding the first input followed by the second. In hmacSha1 that is 64 +
     * message length for the inner hash and 64 + 20 = 84 bytes for the outer one.
     */
    public static byte[] concat(byte[] bArr, byte[] bArr2) {
        byte[] bArr3 = new byte[(bArr.length + bArr2.length)];
        for (int i = 0; i < bArr.length; i++) {
            bArr3[i] = bArr[i];
        }
        for (int i2 = 0; i2 < bArr2.length; i2++) {
            bArr3[bArr.length + i2] = bArr2[i2];
        }
        return bArr3;
    }

    /**
     * Null or empty input gives null, not "". Every byte gives two uppercase characters, with a
     * leading 0 added for values below 16, so byte 10 becomes "0A" and a 20-byte HMAC gives 40
     * characters.
     */
    public static String toHex(byte[] bArr) {
        StringBuilder sb = new StringBuilder("");
        if (bArr == null || bArr.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArr.length; i++) {
            String hiString = Integer.toHexString(bArr[i] & 255).toUpperCase(Locale.CHINA);
            if (hiString.length() < 2) {
                sb.append(0);
            }
            sb.append(hiString);
        }
        return sb.toString();
    }
}
