/*
 * Starts the game on the GL path and follows the renderer's texture table across a screen change:
 * the menu's Start button gets a padded texture and a draw batch is sent, and after tapping into
 * the level map that texture is freed while the map's texture is present.
 */
package com.obvetor.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.Device;
import com.obvitix.darkfire.screen.ChooseLevel;
import com.obvitix.darkfire.tools.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlPathTest {
    @Test
    public void onGlTheScreensLoadTheirTexturesDrawAndFreeThemThroughTheRenderer() {
        Device device = Device.start(true);
        device.waitForMenu();
        assertTrue(DeviceConfig.SUPPORT_GL);
        // The renderer field is package-private in ICG, and this test shares its package.
        NativeRenderer renderer = ((ICG) device.activity).renderer;
        Image start = ReflectionHelpers.getField(device.screen(), "startGame");
        // the 220x80 Start button in a texture padded to powers of two
        assertArrayEquals(new int[] {256, 128}, renderer.textures.get(start.ref.tex));
        assertTrue(renderer.lastBatch.length > 0);

        // The tap at (400, 330) must lead to ChooseLevel within the wait.
        device.tap(400, 330);
        assertTrue(device.waitFor(() -> device.screen() instanceof ChooseLevel, 5000));
        device.frames(10);
        assertFalse(renderer.textures.containsKey(start.ref.tex));
        Image map = ReflectionHelpers.getField(device.screen(), "smallLevelBlock");
        assertTrue(renderer.textures.containsKey(map.ref.tex));
    }
}
