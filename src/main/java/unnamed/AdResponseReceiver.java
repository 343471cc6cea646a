/*
 * Callback interface with one method that takes a payload of type zze.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public interface AdResponseReceiver {
    void handle(zze payload);
}
