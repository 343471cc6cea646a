/*
 * Decodes UTF-8 bytes from a ByteBuffer into a String, reading by absolute index, which leaves the
 * buffer's position unchanged. Subclasses supply partialValidate and an array-based decode.
 * decodeUtf8 first copies the leading run of bytes that isOneByte accepts, then loops over lead
 * bytes, sorting each into a one-, two-, three- or four-byte sequence for the Utf8Bytes helpers. A
 * sequence cut short by the end of the range throws the exception returned by zzgpi.d().
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgpi;

import java.nio.ByteBuffer;

public abstract class Utf8Codec {
    public abstract int partialValidate(int i, byte[] bArr, int i2, int i3);

    public abstract String decodeBytes(byte[] bArr, int i, int i2) throws zzgpi;

    /**
     * True only when partialValidate, started with 0 as its first argument over the given range,
     * returns 0.
     */
    public final boolean isValidRange(byte[] bArr, int i, int i2) {
        return partialValidate(0, bArr, i, i2) == 0;
    }

    public static final String decodeUtf8(ByteBuffer byteBuffer, int i, int i2) throws zzgpi {
        int i6 = i2;
        // rejects a negative index or length as well as a range past the buffer limit
        if ((((byteBuffer.limit() - i) - i6) | (i | i6)) >= 0) {
            // i2 now marks the exclusive end of the range instead of its length.
            i2 += i;
            // The char array has one slot per input byte, which is enough because each sequence
            // advances the output by at most as many slots as it consumes bytes.
            char[] cArr = new char[i6];
            int i7 = 0;
            // In this fast path i and i7 advance together; the first byte isOneByte rejects stops
            // the copy without being consumed.
            while (i < i2) {
                byte b = byteBuffer.get(i);
                if (!Utf8Bytes.isOneByte(b)) {
                    break;
                }
                i++;
                cArr[i7] = (char) b;
                i7++;
            }
            // The general loop continues from where the fast path stopped, with i8 as the output
            // index and i9 as the input index.
            int i8 = i7;
            int i9 = i;
            while (i9 < i2) {
                int i10 = i9 + 1;
                byte b2 = byteBuffer.get(i9);
                if (Utf8Bytes.isOneByte(b2)) {
                    int i11 = i8 + 1;
                    cArr[i8] = (char) b2;
                    i9 = i10;
                    // Copies the following bytes that isOneByte accepts without going back through
                    // the branch tests.
                    while (true) {
                        i8 = i11;
                        if (i9 >= i2) {
                            break;
                        }
                        b2 = byteBuffer.get(i9);
                        if (!Utf8Bytes.isOneByte(b2)) {
                            break;
                        }
                        i9++;
                        i11 = i8 + 1;
                        cArr[i8] = (char) b2;
                    }
                } else if (Utf8Bytes.isTwoBytes(b2)) {
                    // A two-byte lead needs one more byte inside the range.
                    if (i10 >= i2) {
                        throw zzgpi.d();
                    }
                    Utf8Bytes.handleTwoBytes(b2, byteBuffer.get(i10), cArr, i8);
                    i9 = i10 + 1;
                    i8++;
                } else if (Utf8Bytes.isThreeBytes(b2)) {
                    // A three-byte lead needs two more; for example with the range 0 to 4, a lead
                    // at index 2 gives i10 = 3, which is not below i2 - 1 = 3, so decoding throws.
                    if (i10 >= i2 - 1) {
                        throw zzgpi.d();
                    }
                    int i12 = i10 + 1;
                    Utf8Bytes.handleThreeBytes(b2, byteBuffer.get(i10), byteBuffer.get(i12), cArr, i8);
                    i9 = i12 + 1;
                    i8++;
                } else if (i10 >= i2 - 2) {
                    throw zzgpi.d();
                } else {
                    int i13 = i10 + 1;
                    byte b3 = byteBuffer.get(i10);
                    int i14 = i13 + 1;
                    Utf8Bytes.handleFourBytes(b2, b3, byteBuffer.get(i13), byteBuffer.get(i14), cArr, i8);
                    i9 = i14 + 1;
                    // Four-byte sequences take two output slots.
                    i8 += 2;
                }
            }
            // Only the filled part of the array becomes the result.
            return new String(cArr, 0, i8);
        }
        Object[] objArr = new Object[3];
        objArr[0] = Integer.valueOf(byteBuffer.limit());
        objArr[1] = Integer.valueOf(i);
        objArr[2] = Integer.valueOf(i6);
        // Reached when the start index or length is negative, or when the range runs past the
        // buffer limit; the message carries the limit, the start index and the requested length.
        throw new ArrayIndexOutOfBoundsException(String.format("buffer limit=%d, index=%d, limit=%d", objArr));
    }
}
