/*
 * Converts between byte arrays and hexadecimal text: bytesToHex writes uppercase digits from a
 * lookup table, and hexToBytes reads pairs of characters through hexCharToInt.
 */
package cc.quicklogin.device;

/**
 * Hex字符数组 和 byte 字节数组 的转换
 */
public class HexUtils {
    /**
     * 十六进制数字对应的字节值
     */
    public final static byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    /**
     * 十六进制字符转十进制，只针对['0'-'9','a'-'f','A'-'F']
     * 超出的默认是 &(0xF)
     *
     * @param c 十六进制字符
     * @return 对应的十进制数
     */
	public static int hexCharToInt(char c) {
        int result;
        if (c >= 'a'){
            result = c - 'a' + 10;
        } else if (c >= 'A') {
            result = c - 'A' + 10;
        } else {
            result = c - '0';
        }
        // The mask keeps only the low four bits, so a character outside the hex set still maps to
        // 0–15; e.g. 'g' gives 16 & 0xF = 0.
        return result & 0xF;
    }
    /**
     * 字节数组转Hex字符数组 --转换后是大写
     */
    public static String bytesToHex(byte[] bytes) {
        byte[] hexChars = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            int n = i * 2;
            // The high nibble comes first, e.g. byte 0x3C gives "3" then "C".
            hexChars[n + 0] = HEX_DIGITS[v >> 4 & 0xF];
            hexChars[n + 1] = HEX_DIGITS[v & 0xF];
        }
        return new String(hexChars);
    }

    /**
     * Hex字符数组 转 byte 字节数组
     */
    public static byte[] hexToBytes(String hexStr) {
       // Integer division drops an odd trailing character, e.g. "ABC" yields the single byte 0xAB.
       int len =  hexStr.length()/2;
       byte[] byteBuffer = new byte[len];
       for (int i=0,j=0; i<len; i++) { //每次循环 i 加一，j 加二
           int nybble1 = hexCharToInt(hexStr.charAt(j++));
           int nybble2 = hexCharToInt(hexStr.charAt(j++));
           byteBuffer[i] = (byte) (nybble1<<4 | nybble2);
       }
       return byteBuffer;
    }

}
