// A plain stand-in for the ads SDK's class, not rebuilt: only what this project calls.
package com.google.android.gms.ads.internal.client;

public class zze {
}
