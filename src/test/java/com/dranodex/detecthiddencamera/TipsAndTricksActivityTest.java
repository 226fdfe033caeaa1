/*
 * Opens the tips screen from the home screen's fourth card. It checks that the three room cards
 * start the bedroom, bathroom and changing-room screens, in that order, with the room ad loaded.
 * Back must then finish each room screen and finally the tips screen.
 */
package com.dranodex.detecthiddencamera;

import static com.dranodex.detecthiddencamera.MainActivityTest.click;
import static com.dranodex.detecthiddencamera.MainActivityTest.open;
import static com.dranodex.detecthiddencamera.MainActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsAndTricksActivityTest {

    @Test
    public void roomCardsOpenTheirScreensThroughTheRoomAd() throws Exception {
        TipsAndTricksActivity tips = open(click(startHome(), R.id.card_view4));
        // The cards and rooms arrays are paired by index, so they must keep the same length and
        // order.
        int[] cards = {R.id.card_view, R.id.card_view2, R.id.card_view3};
        Class<?>[] rooms = {BedroomActivity.class, BathroomActivity.class, ChangingRoomActivity.class};
        for (int i = 0; i < cards.length; i++) {
            Intent next = click(tips, cards[i]);
            assertEquals(rooms[i].getName(), next.getComponent().getClassName());
            // The room ad must report loaded after every card click, not only the first.
            assertTrue(tips.roomAd.isLoaded());

            Activity room = open(next);
            room.onBackPressed();
            assertTrue(room.isFinishing());
        }

        tips.onBackPressed();
        assertTrue(tips.isFinishing());
    }
}
