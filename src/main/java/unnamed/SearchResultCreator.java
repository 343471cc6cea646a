package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Builds SearchResult from fields tagged by id. Fields missing from the parcel keep null, 0 or
 * false.
 */
public final class SearchResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int v = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        Bundle bundle = null;
        byte[] bArr = null;
        String str2 = null;
        String str3 = null;
        int i = 0;
        boolean z = false;
        // Reads until the position reaches the end offset computed from the header. Fields may
        // arrive in any order.
        while (parcel.dataPosition() < v) {
            int p = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(p)) {
                // Ids 1 to 7 map to the constructor arguments in the same order as listed.
                case 1:
                    str = SafeParcelReader.createString(parcel, p);
                    break;
                case 2:
                    i = SafeParcelReader.readInt(parcel, p);
                    break;
                case 3:
                    bundle = SafeParcelReader.createBundle(parcel, p);
                    break;
                case 4:
                    bArr = SafeParcelReader.createByteArray(parcel, p);
                    break;
                case 5:
                    z = SafeParcelReader.readBoolean(parcel, p);
                    break;
                case 6:
                    str2 = SafeParcelReader.createString(parcel, p);
                    break;
                case 7:
                    str3 = SafeParcelReader.createString(parcel, p);
                    break;
                // Any other id goes here instead of failing, so the loop still advances.
                default:
                    SafeParcelReader.skipUnknownField(parcel, p);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, v);
        return new SearchResult(str, i, bundle, bArr, z, str2, str3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SearchResult[i];
    }
}
