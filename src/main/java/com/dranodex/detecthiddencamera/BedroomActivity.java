package com.dranodex.detecthiddencamera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Detail screen with a banner and one interstitial; the back key goes through the interstitial
 * when its a() check passes.
 */
public class BedroomActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").a();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // When a() is true, b() runs instead of the normal back action, so the listener's c() is
        // what closes the screen.
        if(interstitialAd.a()){
            interstitialAd.b();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bedroom);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().a();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.inter2));

        interstitialAd.setAdListener(new AdListener() {
            // Closes without a transition animation, then requests the next interstitial.
            @Override
            public void c() {
                finish();
                overridePendingTransition(0, 0);
                loadAd();
            }
        });

        loadAd();
    }
}
