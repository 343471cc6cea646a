// A plain stand-in for the ads SDK's class, not rebuilt: only what this project calls.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public class zzgpi extends IOException {

    public zzgpi(String message) {
        super(message);
    }

    /** A new exception for malformed UTF-8 input. */
    public static zzgpi d() {
        return new zzgpi("Protocol message had invalid UTF-8.");
    }
}
