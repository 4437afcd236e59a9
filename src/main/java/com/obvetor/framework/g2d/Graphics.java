/*
 * Draws shapes, text and Image bitmaps for the GraphicsGL interface onto an Android Canvas. The
 * Canvas comes from setCanvas and the Paint from setPaint, and both must be set before any draw
 * call. Each call writes style, colour, alpha, alignment or filtering into the one Paint, and
 * these settings carry over to later calls. Anchor arguments are bit flags tested per method. The
 * static RectF, Path and Matrix are reused between calls.
 */
package com.obvetor.framework.g2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obvetor.framework.GraphicsConst;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.ICG;
import com.obvetor.framework.Image;

public class Graphics extends GraphicsGL implements GraphicsConst {
    private Canvas m_oCanvas;
    private Rect m_gClipRect;
    private Paint m_oPaint;
    private int m_nFontHeight, m_nFontHeightHalf;
    private Paint.FontMetrics m_oFontMetrics;
    private double m_dScale = 1.0;
    /**
     * Scratch objects shared by all Graphics instances and reset on each use, so drawing allocates
     * no new ones.
     */
    private static final RectF m_gRectF = new RectF();
    private static final Path m_gPath = new Path();
    private static final Matrix MATRIX = new Matrix();

    /**
     * Resets and returns the one shared matrix, so a caller must finish with it before anything
     * else calls getMatrix.
     */
    public static Matrix getMatrix() {
        MATRIX.reset();
        return MATRIX;
    }

    public static void SawtoothFilter(Paint oPaint, boolean b) {
        oPaint.setAntiAlias(b);
        oPaint.setFilterBitmap(b);
    }

    public Graphics(ICG icg) {
        super(icg);
    }

    /**
     * Saves the canvas state so that setClip can restore to count 1 and apply a fresh clip; the
     * canvas's current clip bounds become the cached clip rectangle.
     */
    public void setCanvas(Canvas canvas) {
        m_oCanvas = canvas;
        m_oCanvas.save();
        m_gClipRect = canvas.getClipBounds();
    }

    /**
     * Starts from a new default Paint and derives the font height from its metrics as |top -
     * bottom|, halved for m_nFontHeightHalf.
     */
    public void setPaint(Paint paint) {
        m_oPaint = new Paint();
        m_oFontMetrics = m_oPaint.getFontMetrics();
        m_nFontHeight = (int) Math.abs(m_oFontMetrics.top
                - m_oFontMetrics.bottom);
        m_nFontHeightHalf = m_nFontHeight >> 1;
    }

    public Canvas getCanvas() {
        return m_oCanvas;
    }

    /**
     * Replaces the previous clip rather than narrowing it, because restoring to count 1 drops
     * every earlier clip before the new rectangle goes on. Width and height are turned into right
     * and bottom edges.
     */
    public void setClip(float x, float y, float width, float height) {
        m_oCanvas.restoreToCount(1);
        m_oCanvas.save();
        m_oCanvas.clipRect(x, y, width + x, height + y);
        m_gClipRect = m_oCanvas.getClipBounds();
    }

    public void drawImage(Bitmap img, Matrix matrix) {
        m_oCanvas.drawBitmap(img, matrix, m_oPaint);
    }

    @Override
    public void setScale(Double s) {
        m_dScale = s;
    }

    public int getClipX() {
        return m_gClipRect.left;
    }

    public int getClipY() {
        return m_gClipRect.top;
    }

    public int getClipWidth() {
        return Math.abs(m_gClipRect.left - m_gClipRect.right);
    }

    public int getClipHeight() {
        return Math.abs(m_gClipRect.top - m_gClipRect.bottom);
    }

    @Override
    public Paint getPaint() {
        return m_oPaint;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // Keeps the GraphicsGL colour state and the paint in step; a later setAlpha overrides the
        // alpha byte this colour set.
        m_oPaint.setColor(color);
    }

    @Override
    public void setAlpha(int a) {
        super.setAlpha(a);
        m_oPaint.setAlpha(a);
    }

    @Override
    public int getTextWidths(String text, float[] widths) {
        return m_oPaint.getTextWidths(text, widths);
    }

    @Override
    public int getFontHeight() {
        return m_nFontHeight;
    }

    @Override
    public int getFontHeightHalf() {
        return m_nFontHeightHalf;
    }

    /**
     * Example: metrics with top -18.5 and bottom 4.9 give a height of (int)23.4 = 23 and a half
     * height of 11.
     */
    @Override
    public int setFontSize(int size) {

        m_oPaint.setTextSize(size);

        m_oFontMetrics = m_oPaint.getFontMetrics();
        m_nFontHeight = (int) Math.abs(m_oFontMetrics.top
                - m_oFontMetrics.bottom);
        m_nFontHeightHalf = m_nFontHeight >> 1;
        return m_nFontHeight;
    }

    /**
     * Flag 0x10 centres the text on x, 0x100 right-aligns it, and otherwise it is left-aligned.
     * Vertically, y is the Canvas baseline: 0x10000 moves it down a quarter of the font height,
     * 0x1000 a full font height, and 0x100000 up one pixel. Example: font height 24 with 0x10000
     * adds 6.
     */
    @Override
    public void drawString(String s, int x, int y, int anchor) {

        if ((anchor & 0x10) != 0) {
            m_oPaint.setTextAlign(Paint.Align.CENTER);
        } else if ((anchor & 0x100) != 0) {
            m_oPaint.setTextAlign(Paint.Align.RIGHT);

        } else {
            m_oPaint.setTextAlign(Paint.Align.LEFT);

        }

        if ((anchor & 0x10000) != 0) {
            y += (m_nFontHeightHalf >> 1);
        } else if ((anchor & 0x1000) != 0) {
            y += m_nFontHeight;
        } else if ((anchor & 0x100000) != 0) {
            y -= 1;
        }
        m_oCanvas.drawText(s, x, y, m_oPaint);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {

        m_oCanvas.drawLine(x1, y1, x2, y2, m_oPaint);
    }

    /**
     * The arc sizes are halved because Canvas takes corner radii, while the arguments give the
     * full arc width and height.
     */
    @Override
    public void drawRoundRect(int x, int y, int width, int height,
                              int arcwidth, int archeight) {
        m_oPaint.setStyle(Paint.Style.STROKE);

        m_gRectF.set(x, y, x + width, y + height);

        m_oCanvas.drawRoundRect(m_gRectF, arcwidth >> 1, archeight >> 1, m_oPaint);
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height,
                              int arcwidth, int archeight) {
        m_oPaint.setStyle(Paint.Style.FILL);

        m_gRectF.set(x, y, x + width, y + height);

        m_oCanvas.drawRoundRect(m_gRectF, arcwidth >> 1, archeight >> 1, m_oPaint);
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        m_oPaint.setStyle(Paint.Style.STROKE);
        m_oCanvas.drawRect(x, y, x + width, y + height, m_oPaint);
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        m_oPaint.setStyle(Paint.Style.FILL);
        m_oCanvas.drawRect(x, y, x + width, y + height, m_oPaint);
    }

    /**
     * Draws a pie slice, since useCenter is true, in the oval bounded by the rectangle, sweeping
     * endAngle - startAngle degrees from startAngle.
     */
    @Override
    public void drawPolygon(int x, int y, int width, int height, int startAngle,
                            int endAngle) {
        m_oPaint.setStyle(Paint.Style.STROKE);
        m_gRectF.set(x, y, x + width, y + height);
        m_oCanvas.drawArc(m_gRectF, startAngle, endAngle - startAngle, true, m_oPaint);
    }

    @Override
    public void fillPolygon(int x, int y, int width, int height, int startAngle, int endAngle) {

        m_oPaint.setStyle(Paint.Style.FILL);
        m_gRectF.set(x, y, x + width, y + height);
        m_oCanvas.drawArc(m_gRectF, startAngle, endAngle - startAngle, true, m_oPaint);
    }

    @Override
    public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        m_oPaint.setStyle(Paint.Style.STROKE);
        m_oCanvas.drawLine(x1, y1, x2, y2, m_oPaint);
        m_oCanvas.drawLine(x2, y2, x3, y3, m_oPaint);
        m_oCanvas.drawLine(x3, y3, x1, y1, m_oPaint);
    }

    /**
     * The shared path is reset on each call, and close adds the third edge.
     */
    @Override
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        m_oPaint.setStyle(Paint.Style.FILL);
        m_gPath.reset();
        m_gPath.moveTo(x1, y1);
        m_gPath.lineTo(x2, y2);
        m_gPath.lineTo(x3, y3);
        m_gPath.close();
        m_oCanvas.drawPath(m_gPath, m_oPaint);
    }

    /**
     * Flag 0x10 centres horizontally and 0x100 right-aligns; 0x10000 centres vertically and
     * 0x100000 bottom-aligns. Example: a 64x32 image at (100,100) with 0x10|0x10000 is drawn at
     * (68,84). It draws img.bmp, so it needs the bitmap loaded outside GL mode.
     */
    @Override
    public void drawImage(Image img, int x, int y, int anchor) {
        int sw = img.getWidth(), sh = img.getHeight();
        if ((anchor & 0x10) != 0) {
            x -= (sw >>= 1);
        } else if ((anchor & 0x100) != 0) {
            x -= sw;
        }
        if ((anchor & 0x10000) != 0) {
            y -= (sh >>= 1);
        } else if ((anchor & 0x100000) != 0) {
            y -= sh;
        }

        m_oCanvas.drawBitmap(img.bmp, x, y, m_oPaint);
    }

    /**
     * Cuts the source rectangle into a new bitmap and builds the matrix around its centre (w, h):
     * rotate by degree, mirror if rotate is 2, scale by scale/100, then translate so the centre
     * lands on (x_dest, y_dest). Example: 40x20 at scale 50 to (200,100) pivots at (20,10) and
     * translates by (180,90). Filtering is on for this draw and switched off afterwards.
     */
    @Override
    public void drawRegion(Image img, int x_src, int y_src, int width,
                           int height, int x_dest, int y_dest, int rotate, float degree,
                           int scale, int argb) {
        Bitmap region = Bitmap.createBitmap(img.bmp, x_src, y_src, width, height);
        int w = width >> 1, h = height >> 1;
        Matrix matrix = getMatrix();
        matrix.postRotate(degree, w, h);

        // 2 mirrors horizontally
        if (rotate == 2) {
            matrix.postScale(-1, 1, w, h);
        }

        float s = scale / 100.0f;
        matrix.postScale(s, s, w, h);
        matrix.postTranslate(x_dest - w, y_dest - h);
        SawtoothFilter(getPaint(), true);
        drawImage(region, matrix);
        SawtoothFilter(m_oPaint, false);
    }

    /**
     * Anchors work as in drawImage but use the region size. The whole bitmap is drawn, shifted so
     * that (x_src, y_src) lands on (x_dest, y_dest), and a clip limits the output to the region.
     * Rotate 1 flips about the region's horizontal midline, and rotate 2 mirrors about its
     * vertical midline.
     */
    @Override
    public void drawRegion(Image img, int x_src, int y_src, int width,
                           int height, int rotate, int x_dest, int y_dest, int anchor) {

        int w = width >> 1, h = height >> 1;

        if ((anchor & 0x10) != 0) {
            x_dest -= w;
        } else if ((anchor & 0x100) != 0) {
            x_dest -= width;
        }
        if ((anchor & 0x10000) != 0) {
            y_dest -= h;
        } else if ((anchor & 0x100000) != 0) {
            y_dest -= height;
        }
        Matrix matrix = getMatrix();
        int scaleX, scaleY, pivotX, pivotY;

        // 1 flips vertically, 2 mirrors horizontally
        switch (rotate) {
            case 1:
                scaleX = 1;
                pivotX = x_src;
                scaleY = -1;
                pivotY = y_src + h;
                break;
            case 2:
                scaleX = -1;
                pivotX = x_src + w;
                scaleY = 1;
                pivotY = y_src;
                break;
            default:
                scaleX = 1;
                pivotX = x_src;
                scaleY = 1;
                pivotY = y_src;
        }

        matrix.postScale(scaleX, scaleY, pivotX, pivotY);
        matrix.postTranslate(x_dest - x_src, y_dest - y_src);
        setClip(x_dest, y_dest, width, height);
        drawImage(img.bmp, matrix);
        // Leaves an 800x480 clip from the origin in place afterwards, replacing any clip set
        // before this call.
        setClip(0.0f, 0.0f, 800, 480);
    }

    @Override
    public void drawRegion(Image img, int x, int y, boolean isVertical, float rotated, float scale) {
        // Draws the whole image centred at (x, y), mirrored when isVertical is set, with scale as
        // a factor (1.0 gives 100).
        drawRegion(img, 0, 0, img.getWidth(),
                img.getHeight(), x, y, isVertical ? 2 : 0, rotated,
                (int) (scale * 100), gl_color);
    }

    @Override
    public void drawRegion(Image img, int x_src, int y_src, int width,
                           int height, int transform, int x_dest, int y_dest, boolean isVertical, int rotated,
                           int scale) {
        // scale is a percentage; transform is not used.
        drawRegion(img, x_src, y_src, width,
                height, x_dest, y_dest, isVertical ? 2 : 0, rotated,
                scale, gl_color);
    }
}
