/*
 * Runs the home screen: four cards lead to the radiation, infrared, how-to-use and tips screens,
 * and a rating dialog guards the back key. A card tap stores its target in nextIntent or
 * infraredIntent, then either shows a loaded interstitial, whose onAdClosed() starts that target
 * and loads a fresh ad, or starts the target right away. The infrared card first passes a camera
 * permission check; on Android 6.0 and later a missing grant sends a request whose answer arrives
 * in onRequestPermissionsResult, which then takes the same show-or-start path. All four
 * interstitials are created and loaded in onCreate.
 */
package com.dranodex.detecthiddencamera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with four cards. Each opening card has its own interstitial whose listener starts
 * the target screen, so the intent fields must be set before show() is called.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    CardView radiationCard, infraredCard, howToUseCard, tipsCard;

    /**
     * infraredIntent is kept apart so infraredAd's listener and the permission callback only ever
     * start the infrared screen.
     */
    Intent nextIntent, infraredIntent;

    InterstitialAd radiationAd, infraredAd, howToUseAd, tipsAd;

    /**
     * On API 23 and later the runtime grant is checked first; when it is missing, a request with
     * code 111 goes out and nothing starts until onRequestPermissionsResult answers. Below API 23
     * the permission is granted at install, so the screen opens straight away.
     */
    private void requestCameraAndStartInfrared(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            // The list only ever gets CAMERA, so it is either empty or holds one entry.
            List<String> permissions = new ArrayList<>();
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 111);
            }
            if(hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                if(infraredAd.isLoaded()){
                    infraredAd.show();
                }else{
                    startActivity(infraredIntent);
                }
                // Passing 0 and 0 removes the open animation of the started screen.
                overridePendingTransition(0, 0);
            }
        }
        else
        {
            if(infraredAd.isLoaded()){
                infraredAd.show();
            }else{
                startActivity(infraredIntent);
            }
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Routes all four cards to this activity's onClick, which tells them apart by view id.
     */
    private void bindCards() {
        radiationCard = (CardView) findViewById(R.id.card_view);
        infraredCard = (CardView) findViewById(R.id.card_view2);
        howToUseCard = (CardView) findViewById(R.id.card_view3);
        tipsCard = (CardView) findViewById(R.id.card_view4);

        radiationCard.setOnClickListener(this);
        infraredCard.setOnClickListener(this);
        howToUseCard.setOnClickListener(this);
        tipsCard.setOnClickListener(this);

    }

    /**
     * Each load method builds a new request for its own ad; they run in onCreate and again in that
     * ad's onAdClosed(), because a shown interstitial is no longer loaded.
     */
    public void loadRadiationAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        radiationAd.loadAd(adRequest);
    }

    public void loadInfraredAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        infraredAd.loadAd(adRequest);
    }

    public void loadHowToUseAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        howToUseAd.loadAd(adRequest);
    }

    public void loadTipsAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        tipsAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // The rating flag is a string in the default shared preferences; any value other than
        // "rated", including the "not rated" default for a missing key, brings up the dialog.
        String rate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("rate", "not rated");

        if (rate.equals("rated")) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder rateDialog = new AlertDialog.Builder(this);
            rateDialog.setIcon(R.mipmap.ic_launcher);
            rateDialog.setTitle("Quit");
            rateDialog.setMessage("Do you like our App");
            rateDialog.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // commit() writes the flag synchronously before the store opens, so later back
                    // presses skip the dialog.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString("rate", "rated").commit();
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // The market scheme needs a store app to handle it; without one
                    // ActivityNotFoundException is thrown and the store's web page is opened
                    // instead.
                    try {
                        startActivity(rateIntent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getPackageName())));
                    }
                    dialog.dismiss();
                    // Both buttons finish the home screen, so either choice quits as the back key
                    // would.
                    finish();
                }
            });
            rateDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            rateDialog.create();
            rateDialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_view:
                // nextIntent is shared by three listeners, so it is set here before the ad's onAdClosed()
                // reads it.
                nextIntent = new Intent(this, RadiationActivity.class);

                if(radiationAd.isLoaded()){
                    radiationAd.show();
                }else{
                    startActivity(nextIntent);
                }
                break;


            case R.id.card_view2:

                // The infrared target is set before the permission check because the ad listener
                // and the permission callback may start it later.
                infraredIntent = new Intent(this, InfraredActivity.class);
                requestCameraAndStartInfrared();

                break;

            case R.id.card_view3:

                nextIntent = new Intent(this, HowToUseActivity.class);

                if(howToUseAd.isLoaded()){
                    howToUseAd.show();
                }else{
                    startActivity(nextIntent);
                }
                overridePendingTransition(0, 0);
                break;

            case R.id.card_view4:

                // The tips card opens its screen at once, with no interstitial.
                nextIntent = new Intent(this, TipsAndTricksActivity.class);
                startActivity(nextIntent);
                break;
            default:
                // Reached only for a view registered with this listener whose id matches no card.
                Toast.makeText(this, "Invalid", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bindCards();

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Each interstitial gets its own ad unit string, and its listener is attached before the
        // first load so a close is always handled.
        radiationAd = new InterstitialAd(getApplicationContext());
        radiationAd.setAdUnitId(getString(R.string.inter));

        radiationAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts whatever target the latest card tap stored, then reloads this ad so a
                // later tap can show it again.
                startActivity(nextIntent);
                overridePendingTransition(0, 0);

                loadRadiationAd();
            }
        });

        infraredAd = new InterstitialAd(getApplicationContext());
        infraredAd.setAdUnitId(getString(R.string.inter1));

        infraredAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Opens the infrared screen only after the ad closes, since the permission was
                // already granted before show().
                startActivity(infraredIntent);
                overridePendingTransition(0, 0);

                loadInfraredAd();
            }
        });

        howToUseAd = new InterstitialAd(getApplicationContext());
        howToUseAd.setAdUnitId(getString(R.string.inter2));

        howToUseAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(nextIntent);
                overridePendingTransition(0, 0);

                loadHowToUseAd();
            }
        });

        tipsAd = new InterstitialAd(getApplicationContext());
        tipsAd.setAdUnitId(getString(R.string.inter3));

        tipsAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(nextIntent);
                overridePendingTransition(0, 0);

                loadTipsAd();
            }
        });

        // Loading all four at start gives each card a chance to have its ad ready by the first
        // tap.
        loadRadiationAd();
        loadInfraredAd();
        loadHowToUseAd();
        loadTipsAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 111, sent by requestCameraAndStartInfrared, is handled here; any other code
        // goes to the superclass.
        switch (requestCode) {
            case 111: {

                // The arrays are empty when the request is cancelled, so the loop then does
                // nothing; with the single CAMERA entry it runs once and either opens the infrared
                // path or asks for the grant in settings.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("Permissions --> " + "Permission Granted: " + permissions[i]);
                        if(infraredAd.isLoaded()){
                            infraredAd.show();
                        }else{
                            startActivity(infraredIntent);
                        }
                        overridePendingTransition(0, 0);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        System.out.println("Permissions --> " + "Permission Denied: " + permissions[i]);
                        Toast.makeText(MainActivity.this, "Please grant the camera permission from app settings first!"
                                ,Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
