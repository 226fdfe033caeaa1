/*
 * Checks that the home screen's third card leads to the how-to-use screen, that the card's
 * full-screen ad is loaded by then and the screen's banner shows "Ad", and that back finishes the
 * screen.
 */
package com.dranodex.detecthiddencamera;

import static com.dranodex.detecthiddencamera.MainActivityTest.click;
import static com.dranodex.detecthiddencamera.MainActivityTest.open;
import static com.dranodex.detecthiddencamera.MainActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowToUseActivityTest {

    @Test
    public void opensThroughItsAdWithABannerAndBackClosesIt() throws Exception {
        MainActivity home = startHome();
        HowToUseActivity screen = open(click(home, R.id.card_view3));
        assertTrue(home.howToUseAd.isLoaded());
        // The banner view's loadAd sets this text, so the text proves the screen loaded its
        // banner.
        assertEquals("Ad", ((TextView) screen.findViewById(R.id.adView)).getText().toString());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
