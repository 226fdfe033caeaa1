/*
 * Reads the device magnetometer and shows the overall field strength in microtesla, along with the
 * three axis readings. It turns strength bands into a status message, a card color and an optional
 * beep. onCreate wires the views, the mute toggle, the ads and the sensor listener. onResume and
 * onPause then register and unregister the listener, and onSensorChanged does all the display work
 * for each reading. The mute choice lives in default shared preferences under "mutekey" and is
 * read both by the button and by each beeping reading.
 */
package com.dranodex.detecthiddencamera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class RadiationActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * Latest raw axis readings and their combined length, overwritten on every sensor event.
     */
    Float fieldX, fieldY, fieldZ;
    Double magnitude;
    TextView fieldStrengthText, statusText, xValueText, yValueText, zValueText;
    SensorManager sensorManager;
    Sensor magnetometer;
    /**
     * Short beep clip created once in onCreate and released in onDestroy; it cannot be played
     * after release.
     */
    MediaPlayer beepPlayer;
    CardView cardView;
    /**
     * Full-screen ad shown on back press; its close handler ends the activity.
     */
    InterstitialAd interstitialAd;
    Button soundButton;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Requests a new interstitial; called once at creation and again after each close, so a later
     * back press can find one loaded.
     */
    public void loadAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        // Only a loaded ad is shown; otherwise back proceeds at once without waiting for a load.
        if (interstitialAd.isLoaded()) {

            interstitialAd.show();
        } else {


            super.onBackPressed();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radiation);
        fieldStrengthText = (TextView) findViewById(R.id.textView);
        statusText = (TextView) findViewById(R.id.textView2);
        xValueText = (TextView) findViewById(R.id.valX);
        yValueText = (TextView) findViewById(R.id.valY);
        zValueText = (TextView) findViewById(R.id.valZ);
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        cardView = (CardView) findViewById(R.id.card_view2);

        soundButton = (Button) findViewById(R.id.sound);

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored mute flag: absent or false means sound on, so the first tap
                // mutes. The icon is changed to match, and commit writes the change synchronously
                // before returning.
                if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mutekey", false)) {


                    soundButton.setBackgroundResource(R.drawable.ic_volume_off_black_24dp);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putBoolean("mutekey", true).commit();

                } else {

                    soundButton.setBackgroundResource(R.drawable.ic_volume_up_black_24dp);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putBoolean("mutekey", false).commit();


                }
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // The last argument is the sampling period in microseconds, which the system treats as
            // a hint rather than an exact rate.
            sensorManager.registerListener(this, magnetometer, 1000);
        } else {
            Toast.makeText(this,
                    "Your device doesn't have Magnetometer Sensor!",
                    Toast.LENGTH_LONG).show();
            // Without a magnetometer the superclass back handling is called directly, which skips
            // this class's interstitial check.
            super.onBackPressed();
        }
        // Sets the starting icon from the stored flag so it matches the state the click handler
        // will flip.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mutekey", false)) {

                soundButton.setBackgroundResource(R.drawable.ic_volume_off_black_24dp);

        } else {

            soundButton.setBackgroundResource(R.drawable.ic_volume_up_black_24dp);

        }

        // The listener is attached before the first load, so closing any shown ad finishes the
        // screen and requests the next one.
        interstitialAd = new InterstitialAd(getApplicationContext());

        interstitialAd.setAdUnitId(getString(R.string.inter1));

        interstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdClosed() {

                finish();
                overridePendingTransition(0, 0);
                loadAd();
            }
        });
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
        // Frees the beep clip's native resources; the player is not usable afterward.
        beepPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops readings while the screen is not in the foreground; onResume registers the
        // listener again.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, magnetometer, 1000);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // Magnetic field values arrive as x, y, z in microtesla.
        fieldX = sensorEvent.values[0];
        fieldY = sensorEvent.values[1];
        fieldZ = sensorEvent.values[2];
        // Strength is the vector length: readings 30, 40 and 0 give sqrt(900 + 1600) = 50, shown
        // as "50 µT"; readings 60, 80 and 0 give 100.
        magnitude = Math.sqrt(fieldX * fieldX + fieldY * fieldY + fieldZ * fieldZ);
        // Rounding happens before the band tests, so 54.6 becomes 55 and lands in the first red
        // band.
        long fieldStrength = Math.round(magnitude);
        fieldStrengthText.setText(fieldStrength + " \u00b5" + "T");
        xValueText.setText(String.valueOf(Math.round(fieldX)));
        yValueText.setText(String.valueOf(Math.round(fieldY)));
        zValueText.setText(String.valueOf(Math.round(fieldZ)));
        // Field strength bands in microtesla decide the status text and whether to beep
        if (fieldStrength < 55) {

            // Bands after rounding: below 55 is the plain search state on white. 55 to 89 and 90
            // to 139 both turn the card red and beep unless muted. 140 and above go back to white;
            // a strength of 100 falls in the third band.
            statusText.setText("Searching...");
            cardView.setCardBackgroundColor(Color.WHITE);

        } else if (fieldStrength >= 55 && fieldStrength < 90) {

            statusText.setText("Microphone/TV or Remote Detected");

            // The mute flag is read on each qualifying reading, so a toggle takes effect on the
            // next event.
            if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mutekey", false)) {

                beepPlayer.setVolume(0.4f, 0.4f);
                beepPlayer.start();
            }

            cardView.setCardBackgroundColor(Color.RED);
        } else if (fieldStrength >= 90 && fieldStrength < 140) {

            statusText.setText("Potential Camera Detected");

            cardView.setCardBackgroundColor(Color.RED);
            if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mutekey", false)) {

                beepPlayer.setVolume(0.4f, 0.4f);
                beepPlayer.start();
            }

        } else if (fieldStrength >= 140) {

            // The strongest band restores white and plays nothing.
            statusText.setText("High Magnetic Field/Speaker Detected");
            cardView.setCardBackgroundColor(Color.WHITE);

        }


    }


    @Override
    protected void onStart() {
        super.onStart();
        // The disclaimer appears on each start until "agree" holds "agreed"; a missing key falls
        // back to "not agreed".
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("agree", "not agreed").equals("agreed")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher);
            // Not cancelable, so back or outside taps cannot dismiss it; only the agree button
            // stores the flag and closes it.
            builder.setCancelable(false);
            builder.setTitle("Disclaimer");
            builder.setMessage("The app usese your magnetometer sensor to detect hidden cameras. The results may vary due to sensor quality. The app beeps when the magnetic field matches with the usual magnetic field of a camera. It may beep on metals too. Follow the istructions and use as directed..");
            builder.setPositiveButton("I Agree", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {


                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                            .putString("agree", "agreed").commit();


                                    dialogInterface.dismiss();
                                }
                            });

            builder.create();
            builder.show();

        }

    }
}
