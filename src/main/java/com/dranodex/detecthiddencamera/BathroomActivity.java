package com.dranodex.detecthiddencamera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Detail screen with a banner and one interstitial; the back key goes through the interstitial
 * when its isLoaded() check passes.
 */
public class BathroomActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // When isLoaded() is true, show() runs instead of the normal back action, so the listener's onAdClosed() is
        // what closes the screen.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bathroom);

         AdView adView = (AdView) findViewById(R.id.adView);
         AdRequest adRequest = new AdRequest.Builder().build();
         adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.inter3));

        interstitialAd.setAdListener(new AdListener() {
            // Closes without a transition animation, then requests the next interstitial.
            @Override
            public void onAdClosed() {
                finish();
                overridePendingTransition(0, 0);
                loadAd();
            }
        });

        loadAd();
    }
}
