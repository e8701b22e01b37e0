// Stand-in for the ad SDK, which is not served; it calls none of these.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int i) {
    }

    public void c() {
    }
}
