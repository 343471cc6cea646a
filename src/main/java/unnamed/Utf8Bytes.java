package unnamed;

import com.google.android.gms.internal.ads.zzgpi;

/**
 * Checks and decodes one UTF-8 sequence. The is* tests are asked in order, so each assumes the
 * earlier ones were false. Continuation bytes are 0x80 to 0xBF, so one above (byte) 0xBF is bad.
 */
public final class Utf8Bytes {

    public static boolean isOneByte(byte b) {
        return b >= 0;
    }

    /** Also true for a stray continuation byte, which handleTwoBytes refuses. */
    public static boolean isTwoBytes(byte b) {
        return b < (byte) 0xE0;
    }

    public static boolean isThreeBytes(byte b) {
        return b < (byte) 0xF0;
    }

    /** Leads 0xC0 and 0xC1 could only encode one-byte values, so they are refused as overlong. */
    public static void handleTwoBytes(byte b1, byte b2, char[] out, int index) throws zzgpi {
        if (b1 < (byte) 0xC2 || b2 > (byte) 0xBF) throw zzgpi.d();
        out[index] = (char) (((b1 & 0x1F) << 6) | (b2 & 0x3F));
    }

    /** Refuses overlongs (below U+0800) and surrogates (U+D800 to U+DFFF). */
    public static void handleThreeBytes(byte b1, byte b2, byte b3, char[] out, int index) throws zzgpi {
        int c = ((b1 & 0x0F) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F);
        if (b2 > (byte) 0xBF || b3 > (byte) 0xBF || c < 0x800 || Character.isSurrogate((char) c)) {
            throw zzgpi.d();
        }
        out[index] = (char) c;
    }

    /** Writes a surrogate pair at index and index + 1. Refuses overlongs and leads past 0xF4. */
    public static void handleFourBytes(byte b1, byte b2, byte b3, byte b4, char[] out, int index) throws zzgpi {
        int codePoint = ((b1 & 0x07) << 18) | ((b2 & 0x3F) << 12) | ((b3 & 0x3F) << 6) | (b4 & 0x3F);
        if (b1 > (byte) 0xF4 || b2 > (byte) 0xBF || b3 > (byte) 0xBF || b4 > (byte) 0xBF
                || codePoint < 0x10000 || codePoint > 0x10FFFF) {
            throw zzgpi.d();
        }
        out[index] = Character.highSurrogate(codePoint);
        out[index + 1] = Character.lowSurrogate(codePoint);
    }
}
