// Stand-in for the ads SDK's ad listener (no registry serves that SDK here).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
