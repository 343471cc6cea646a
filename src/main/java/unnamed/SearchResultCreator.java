/*
 * Rebuilds a SearchResult from a Parcel written in the SafeParcel format, and creates typed arrays
 * for the Parcelable machinery. Fields are read by id in any order, and fields that are absent
 * keep their defaults of null, 0 or false.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SearchResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the parcel position where this object's data ends,
        // which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text1 = null;
        Bundle bundle = null;
        byte[] bytes = null;
        String text2 = null;
        String text3 = null;
        int number = 0;
        boolean flag = false;
        // Each pass reads one field header, whose id picks the slot to fill; if an id repeats, the
        // later value wins.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    text1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    number = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 4:
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    text2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    text3 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by the size in their header, so a parcel with extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field ids 1 to 7 in order.
        return new SearchResult(text1, number, bundle, bytes, flag, text2, text3);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls sized for SearchResult instances.
        return new SearchResult[size];
    }
}
