/*
 * Draws cells of a two-cell strip, red then blue, onto a blank 200x200 bitmap through the
 * Canvas-backed Graphics and checks single pixels for where the blue cell landed and that no red
 * leaked.
 */
package com.obvetor.framework;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.obvetor.framework.g2d.Graphics;
import com.obvitix.darkfire.game.GameTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Canvas path draws the region of a strip that the callers ask for, where they ask for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasDrawTest {
    private final Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    private final Graphics g = new Graphics(null);
    private final Image strip = new Image();

    /** A strip of two 10x10 cells, red then blue. */
    @Before
    public void setUp() {
        g.setCanvas(new Canvas(screen));
        g.setPaint(null);
        strip.bmp = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                strip.bmp.setPixel(x, y, x < 10 ? Color.RED : Color.BLUE);
            }
        }
    }

    /**
     * Counts exactly red pixels over the whole screen; any count above zero means the left cell
     * was drawn along with the right one.
     */
    private int redPixels() {
        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                red += screen.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return red;
    }

    @Test
    public void aRegionIsDrawnAtItsAnchoredPlace() {
        GlTools.drawRegion(g, strip, 10, 0, 10, 10, 0, 50, 60, 65552);
        // With anchor 65552 (0x10 and 0x10000, the centre bits Util.getHitPos tests) the blue cell
        // covers x 45 to 54 and y 55 to 64, so (44, 60) keeps a new bitmap's zero.
        assertEquals(Color.BLUE, screen.getPixel(50, 60));
        assertEquals(Color.BLUE, screen.getPixel(46, 56));
        assertEquals(0, screen.getPixel(44, 60));
        assertEquals(0, redPixels());
    }

    @Test
    public void aRotatedOrScaledRegionIsOnlyThatRegion() {
        GlTools.drawRegion(g, strip, 10, 0, 10, 10, 65552, 100, 100, false, 90, 200);
        assertEquals(Color.BLUE, screen.getPixel(100, 100));
        // (92, 92) is 8 px from the centre, past an unscaled cell's half width of 5, so the region
        // was drawn enlarged.
        assertEquals(Color.BLUE, screen.getPixel(92, 92));
        assertEquals(0, redPixels());
    }

    @Test
    public void scaledNumbersTakeTheirScaleThenTheirAnchor() {
        // digit 1 at twice its size, centred on the point
        GameTools.drawNum(g, strip, false, 1, 2, 100, 100, 200, 4097);
        // (91, 109) lies inside a 20x20 box centred on (100, 100), while (112, 100) and (100, 112)
        // lie outside it.
        assertEquals(Color.BLUE, screen.getPixel(91, 109));
        assertEquals(0, screen.getPixel(112, 100));
        assertEquals(0, screen.getPixel(100, 112));
    }
}
