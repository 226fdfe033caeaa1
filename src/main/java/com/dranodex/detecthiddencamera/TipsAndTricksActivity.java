/*
 * Offers three room cards that each lead to a room screen, placing an interstitial ad in front of
 * that move whenever one is loaded. A click stores the chosen room in nextIntent and either shows
 * the room ad or starts the screen directly. The room ad's close handler then starts whatever
 * nextIntent holds and requests a new ad. Back navigation uses a second interstitial the same way,
 * and closing it finishes this screen.
 */
package com.dranodex.detecthiddencamera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TipsAndTricksActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Room cards bound in bindCards, all sharing this activity as click listener.
     */
    CardView bedroomCard, bathroomCard, changingRoomCard;
    /**
     * Destination for the next room visit, shared between onClick and the room ad's close handler.
     */
    Intent nextIntent;
    InterstitialAd roomAd, exitAd;

    private void bindCards() {

        bedroomCard = (CardView) findViewById(R.id.card_view);
        bathroomCard = (CardView) findViewById(R.id.card_view2);
        changingRoomCard = (CardView) findViewById(R.id.card_view3);
        bedroomCard.setOnClickListener(this);
        bathroomCard.setOnClickListener(this);
        changingRoomCard.setOnClickListener(this);
    }

    /**
     * Requests a new room interstitial; run at creation and after each room ad closes, so the next
     * card tap can show one.
     */
    public void loadRoomAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        roomAd.loadAd(adRequest);
    }

    public void loadExitAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        exitAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        // Without a loaded exit ad, back proceeds immediately.
        if (exitAd.isLoaded()) {

            exitAd.show();
        } else {


            super.onBackPressed();

        }

    }

    @Override
    public void onClick(View view) {

        // Each case differs only in the target room screen.
        switch (view.getId()) {

            case R.id.card_view:
                // The target is stored before the ad shows because onAdClosed launches whatever
                // nextIntent holds when the ad closes.
                nextIntent = new Intent(this, BedroomActivity.class);
                if (roomAd.isLoaded()) {

                    roomAd.show();
                } else {

                    startActivity(nextIntent);
                }
                // The transition animation is turned off in both the ad path and the direct path.
                overridePendingTransition(0,0);
                break;
            case R.id.card_view2:
                nextIntent = new Intent(this, BathroomActivity.class);
                if (roomAd.isLoaded()) {

                    roomAd.show();
                } else {

                    startActivity(nextIntent);
                }
                overridePendingTransition(0,0);
                break;
            case R.id.card_view3:
                nextIntent = new Intent(this, ChangingRoomActivity.class);
                if (roomAd.isLoaded()) {

                    roomAd.show();
                } else {

                    startActivity(nextIntent);
                }
                overridePendingTransition(0,0);
                break;
            default:
                // Any other view id reaching this listener shows a toast and does nothing else.
                Toast.makeText(this, "Invalid", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_and_tricks);

        bindCards();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        roomAd = new InterstitialAd(getApplicationContext());
        roomAd.setAdUnitId(getString(R.string.inter2));
        roomAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Starts the room chosen by the tap that showed this ad, then disables the
                // transition and requests the next ad.
                startActivity(nextIntent);
                overridePendingTransition(0, 0);
                loadRoomAd();

            }
        });
        loadRoomAd();
        exitAd = new InterstitialAd(getApplicationContext());
        exitAd.setAdUnitId(getString(R.string.inter3));
        exitAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                // A back press with a loaded exit ad ends here: the screen finishes only after the
                // ad is closed.
                finish();
                overridePendingTransition(0, 0);
                loadRoomAd();

            }
        });
        loadExitAd();

    }
}
