/*
 * Taps the main menu's corner button at (755, 50) and checks that the game asks Android to view a
 * fixed web address, read back from the intent Robolectric recorded as the next started activity.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreGamesTest {
    @Test
    public void moreGamesOpensTheLink() {
        Device device = Device.start(false);
        device.waitForMenu();
        device.tap(755, 50);
        Intent intent = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://twitter.com/example_dev", intent.getDataString());
    }
}
