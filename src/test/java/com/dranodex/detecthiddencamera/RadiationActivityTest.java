/*
 * Exercises the radiation screen: the disclaimer that returns on each start until agreed,
 * magnetometer readings shown as a total in µT with whole-number axes, and the reading bands that
 * set status text, card colour and the beep. It also covers the mute toggle kept across starts,
 * readings after pause and resume, closing without a magnetometer, and back. The fields hold the
 * application context and its sensor manager. addMagnetometer must run before a screen starts so
 * the screen finds the sensor, and read pushes events through the shadow sensor manager to every
 * registered listener.
 */
package com.dranodex.detecthiddencamera;

import static com.dranodex.detecthiddencamera.MainActivityTest.click;
import static com.dranodex.detecthiddencamera.MainActivityTest.open;
import static com.dranodex.detecthiddencamera.MainActivityTest.press;
import static com.dranodex.detecthiddencamera.MainActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadiationActivityTest {

    /**
     * JUnit builds a new instance per test, so these fields are fresh each time.
     */
    Context context = RuntimeEnvironment.getApplication();
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Sensor magnetometer;

    @Before
    public void setUpSound() {
        // The beep is addressed as an android.resource URI; registering it with ShadowMediaPlayer
        // (duration 200 ms, no preparation delay) lets the screen's player prepare and play it.
        Uri beep = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.beep);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, beep),
                new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    void addMagnetometer() {
        // Without this sensor the screen toasts and closes, as closesWithoutAMagnetometer checks.
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensorManager).addSensor(magnetometer);
    }

    RadiationActivity openFromHome() throws Exception {
        MainActivity home = startHome();
        Intent next = click(home, R.id.card_view);
        // The radiation ad must be loaded by the time the first card yields the intent.
        assertTrue(home.radiationAd.isLoaded());
        return open(next);
    }

    void agree() {
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    RadiationActivity openAgreed() throws Exception {
        // Order matters: sensor first, then the screen, then the disclaimer's positive button;
        // only after that are readings shown.
        addMagnetometer();
        RadiationActivity screen = openFromHome();
        agree();
        return screen;
    }

    /** Sends one reading and tells whether it started the beep. */
    boolean read(RadiationActivity screen, float x, float y, float z) {
        // Pausing first means isPlaying afterwards reports only whether this reading started the
        // beep.
        if (screen.beepPlayer.isPlaying()) {
            screen.beepPlayer.pause();
        }
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[]{x, y, z}).setTimestamp(1).build());
        return screen.beepPlayer.isPlaying();
    }

    String text(RadiationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void disclaimerReturnsUntilAgreedThenReadingsShow() throws Exception {
        addMagnetometer();
        openFromHome();
        assertEquals("Disclaimer", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        // The reset makes the next check see a dialog from the new start, proving the disclaimer
        // comes back while it has not been agreed.
        ShadowDialog.reset();
        RadiationActivity screen = open(new Intent(context, RadiationActivity.class));
        assertEquals("Disclaimer", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        agree();
        assertEquals("agreed", PreferenceManager.getDefaultSharedPreferences(context).getString("agree", null));

        // Worked example: sqrt(30.4² + 40.2² + 0.3²) = sqrt(2540.29) ≈ 50.4, shown as 50 µT; that
        // is under the first band, so there is no beep. The axes are shown without decimals: 30,
        // -40 and 0.
        assertFalse(read(screen, 30.4f, -40.2f, 0.3f));
        assertEquals("50 \u00b5T", text(screen, R.id.textView));
        assertEquals("Searching...", text(screen, R.id.textView2));
        assertEquals("30", text(screen, R.id.valX));
        assertEquals("-40", text(screen, R.id.valY));
        assertEquals("0", text(screen, R.id.valZ));

        // With "agreed" stored, the next start must show no disclaimer.
        ShadowDialog.reset();
        open(new Intent(context, RadiationActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bandsSetStatusCardColourAndBeep() throws Exception {
        RadiationActivity screen = openAgreed();
        // Each row holds a reading on x, the expected status, the card colour and whether the beep
        // starts. The pairs 54.4/54.5, 89.4/89.5 and 139.4/139.5 pin each band edge: below 54.5 is
        // searching, then microphone, then camera, and from 139.5 a high field with a white card
        // and no beep.
        Object[][] bands = {
                {54.4f, "Searching...", Color.WHITE, false},
                {54.5f, "Microphone/TV or Remote Detected", Color.RED, true},
                {89.4f, "Microphone/TV or Remote Detected", Color.RED, true},
                {89.5f, "Potential Camera Detected", Color.RED, true},
                {139.4f, "Potential Camera Detected", Color.RED, true},
                {139.5f, "High Magnetic Field/Speaker Detected", Color.WHITE, false},
        };
        for (Object[] band : bands) {
            String reading = String.valueOf(band[0]);
            // The reading labels each assertion, so a failure names the band it came from.
            assertEquals(reading, band[3], read(screen, (float) band[0], 0, 0));
            assertEquals(reading, band[1], text(screen, R.id.textView2));
            assertEquals(reading, band[2], screen.cardView.getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void muteSilencesTheBeepAndIsKeptForTheNextStart() throws Exception {
        RadiationActivity screen = openAgreed();
        // Muting stores true under "mutekey" and switches the button to volume-off. A reading of
        // 100, which lies in the camera band, must then stay silent.
        screen.soundButton.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mutekey", false));
        assertEquals(R.drawable.ic_volume_off_black_24dp,
                shadowOf(screen.soundButton.getBackground()).getCreatedFromResId());
        assertFalse(read(screen, 100, 0, 0));

        // A fresh screen reads "mutekey" and starts muted; clicking unmutes it, and the same
        // reading of 100 now beeps.
        RadiationActivity again = open(new Intent(context, RadiationActivity.class));
        assertEquals(R.drawable.ic_volume_off_black_24dp,
                shadowOf(again.soundButton.getBackground()).getCreatedFromResId());
        again.soundButton.performClick();
        assertEquals(R.drawable.ic_volume_up_black_24dp,
                shadowOf(again.soundButton.getBackground()).getCreatedFromResId());
        assertTrue(read(again, 100, 0, 0));
    }

    @Test
    public void readingsGoOnAfterAPauseThatDoesNotStop() throws Exception {
        addMagnetometer();
        ActivityController<RadiationActivity> controller = Robolectric.buildActivity(RadiationActivity.class).setup();
        agree();
        // After pause and resume on the same controller, a reading must still update the total, so
        // sensor events keep reaching the screen.
        controller.pause().resume();
        read(controller.get(), 60, 0, 0);
        assertEquals("60 \u00b5T", text(controller.get(), R.id.textView));
    }

    @Test
    public void closesWithoutAMagnetometer() throws Exception {
        // No magnetometer was added here, so the screen must toast and finish.
        RadiationActivity screen = openFromHome();
        assertEquals("Your device doesn't have Magnetometer Sensor!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backClosesThroughTheAd() throws Exception {
        RadiationActivity screen = openAgreed();
        // Back must finish the screen, and the screen's interstitial must report loaded
        // afterwards.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertTrue(screen.interstitialAd.isLoaded());
    }
}
