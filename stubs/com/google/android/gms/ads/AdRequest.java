// Stand-in for the ads SDK's ad request (no registry serves that SDK here): it carries nothing,
// since no ad server is reached.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The id is ignored; the SDK's builder keeps it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
