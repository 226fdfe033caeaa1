/*
 * Tests the home screen: its four cards, banner and four loaded full-screen ads at launch, and the
 * quit dialog shown on back. The dialog's rate button opens the store page, or the web page when
 * no store app resolves, and records "rated" so that later backs close at once; its exit button
 * closes without rating. The static helpers here are shared by the other test classes. startHome
 * launches the app through open. click hands back whatever intent a view started, which open can
 * then turn into the next screen. press clicks a dialog button and drains the main looper.
 */
package com.dranodex.detecthiddencamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must be explicit: an implicit
        // one has no component, and getComponent() returns null here. The unchecked cast only
        // fails where the caller assigns the result.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Passing the intent to the controller makes its extras and data visible to the new
        // screen; setup takes it through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the app from its launch intent, as the launcher does. */
    static MainActivity startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, so
        // every test built on this needs one.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Clicks a view and returns the screen that it started, with the intent it was started by. */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The next started intent is consumed, so a later call no longer sees it; the result is
        // null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses a dialog's button; the dialog hands the click on through the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the posted click handler, so its effects exist before the caller checks
        // them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsOnHomeWithFourCardsBannerAndLoadedAds() throws Exception {
        MainActivity home = startHome();

        // All four card ids must be visible CardViews.
        for (int id : new int[]{R.id.card_view, R.id.card_view2, R.id.card_view3, R.id.card_view4}) {
            View card = home.findViewById(id);
            assertTrue(card instanceof CardView);
            assertEquals(View.VISIBLE, card.getVisibility());
        }
        assertEquals("Ad", ((TextView) home.findViewById(R.id.adView)).getText().toString());
        // All four full-screen ads must already be loaded at launch, before any card is clicked.
        assertTrue(home.radiationAd.isLoaded() && home.infraredAd.isLoaded()
                && home.howToUseAd.isLoaded() && home.tipsAd.isLoaded());
    }

    @Test
    public void backAsksToRateAndRatingOpensTheStoreOnce() throws Exception {
        MainActivity home = startHome();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quit", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you like our App", shadowOf(dialog).getMessage().toString());

        // Rate must start ACTION_VIEW on the market URI, finish home, and store "rated" under
        // "rate" in default preferences.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.dranodex.detecthiddencamera"), store.getData());
        assertTrue(home.isFinishing());
        assertEquals("rated", PreferenceManager.getDefaultSharedPreferences(home).getString("rate", null));

        // Preferences outlive the first activity within a test, so a fresh home sees "rated".
        // Resetting drops the earlier dialog, so the null result proves back now finishes without
        // asking.
        ShadowDialog.reset();
        MainActivity again = startHome();
        again.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratingFallsBackToTheWebPageWithoutAStore() throws Exception {
        MainActivity home = startHome();
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.dranodex.detecthiddencamera"));
        // This browser entry makes the web URL resolvable while the market URI stays unresolved.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves throws, so only the
        // web intent can start.
        shadowOf(home.getApplication()).checkActivities(true);

        home.onBackPressed();
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);

        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitClosesWithoutRating() throws Exception {
        MainActivity home = startHome();
        home.onBackPressed();
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);

        // Exit must finish home, start nothing and leave "rate" unset.
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).contains("rate"));
    }
}
