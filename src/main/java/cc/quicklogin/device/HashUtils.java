/*
 * Produces MD5 hex strings and the AES key string that SecurePrefs and CommonPrefs use. md5Hex
 * keeps one MessageDigest per thread so calls from different threads do not share digest state.
 * generateSecurityKey depends on md5Hex, and its output is fixed because MD5 hex always has the
 * same length.
 */
package cc.quicklogin.device;

import text.TextBuilders;

import java.security.MessageDigest;
import java.util.Random;

public class HashUtils {

    public  final static byte[] encodedPrefix = {104, 99, 126, 102, 99, 104, 59};
    public  final static byte[] encodedSuffix = {61, 50};
    public static Random RANDOM = new Random();
    /**
     * MessageDigest is not thread-safe, so each thread gets its own instance; a failed lookup
     * yields null for that thread.
     */
    public  static ThreadLocal<MessageDigest> md5Digest = new ThreadLocal<MessageDigest>() {
        @Override public MessageDigest initialValue() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (Exception ex) {
                return null;
            }
        }
    };
    /**
     * 生成安全Key
     */
    public static String  generateSecurityKey() {
        // md5Hex of a non-empty string is always 32 characters long, so the random number changes
        // the hash but never the length used below.
        String md5Str = md5Hex(String.valueOf(RANDOM.nextInt(2021)));
        String prefix = StringDecoder.decode(encodedPrefix);
        // The appended value is always 32*2 = 64, so digest is always "6959964" whatever RANDOM
        // returns.
        String digest = TextBuilders.newBuilderWith("69599")
                .append(md5Hex(String.valueOf(RANDOM.nextInt(2021))).length()*2)
                .toString();
        // That decimal string is re-encoded in base 36, giving the same fixed text on every call.
        digest= Integer.toString(Integer.parseInt(digest),36);


        // The key is prefix + "32" + the base-36 text + suffix, the same on every call, which is
        // what lets SecurePrefs decrypt with a freshly generated key.
        return TextBuilders.newBuilderWith(TextBuilders
                .newBuilderWith(prefix + md5Str.length())
                .append(digest)
                .toString())
                .append(StringDecoder.decode(encodedSuffix))
                .toString();


    }
    /**
     * 计算字符串的MD5，返回小写十六进制字符串；null 或空串返回空串
     */
    public static String md5Hex(String str) {
        if (str == null) return "";

        // The string is hashed as bytes in the platform default charset, so non-ASCII input
        // depends on that charset.
        byte[] source = str.getBytes();
        if (source.length == 0) return "";

        //当前线程的MD5 MessageDigest
        MessageDigest mDigest = md5Digest.get();
        // The thread's digest is reused, so reset clears any state left by an earlier call.
        mDigest.reset();
        //计算摘要
        mDigest.update(source);

        //digest结果字节数组
        byte[] digest = mDigest.digest();
        int l = digest.length;
        StringBuilder sb = new StringBuilder(l + l);
        for (byte b : digest) {
            int v = b & 0xFF;
            if (v < 0x10) {
                sb.append("0");
            }
            sb.append(Long.toString(v, 16));
        }

        return sb.toString();
    }
}
