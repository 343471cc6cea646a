/*
 * Holds one zze payload and passes it to the AdResponseReceiver given to accept; any other
 * argument type makes the cast throw ClassCastException.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public final class ZzeResultDispatcher implements ResultCallback {
    private final zze payload;

    public ZzeResultDispatcher(zze payload) {
        this.payload = payload;
    }

    @Override
    public final void accept(Object obj) {
        ((AdResponseReceiver) obj).handle(this.payload);
    }
}
