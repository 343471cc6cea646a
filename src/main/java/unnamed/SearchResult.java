/*
 * Holds the seven values as final fields, each set once in the constructor in parameter order; the
 * Bundle and byte array are stored as passed, so changes made through the caller's references show
 * through.
 */
package unnamed;

import android.os.Bundle;

/** Fields 1 to 7 of the parcel read by {@link SearchResultCreator}, in id order. */
public final class SearchResult {
    public final String text1;
    public final int number;
    public final Bundle extras;
    public final byte[] bytes;
    public final boolean flag;
    public final String text2;
    public final String text3;

    public SearchResult(String text1, int number, Bundle extras, byte[] bytes, boolean flag, String text2, String text3) {
        this.text1 = text1;
        this.number = number;
        this.extras = extras;
        this.bytes = bytes;
        this.flag = flag;
        this.text2 = text2;
        this.text3 = text3;
    }
}
