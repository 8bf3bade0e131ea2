/*
 * Clips a FrameLayout's background and children to rounded corners. init turns a fixed 40 dp
 * radius into pixels and prepares two paints. Each draw renders the whole view into a fresh
 * offscreen bitmap, erases the corners with a mask from createMask, and copies the result onto the
 * real canvas. The mask is cached in maskBitmap between frames.
 */
package io.daltavan.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class RoundedCornerLayout extends FrameLayout {

    /**
     * Radius in dp; init scales it by display density, so at a density of 2.0 the corners get an
     * 80 px radius.
     */
    private static final float CORNER_RADIUS = 40;
    private Paint paint;
    private Paint maskPaint;
    private float cornerRadius;
    private Bitmap maskBitmap;

    public RoundedCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // With CLEAR, drawing the mask erases the offscreen pixels it covers instead of painting
        // over them.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // FrameLayout starts with will-not-draw set; turning it off lets the framework run this
        // view's own drawing.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bitmap matches the canvas size and is allocated on every draw; super.draw fills it
        // with the background and children instead of the real canvas.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);

        // The mask is built for the canvas size, and built again when that size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }

        offscreenCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(offscreenBitmap, 0, 0, paint);
    }

    // The mask is opaque everywhere except inside the rounded rectangle, so drawing it with CLEAR cuts off the corners.
    private Bitmap createMask(int width, int height) {
        // ALPHA_8 stores only alpha, one byte per pixel.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        // The fill must come before the CLEAR round rect, or the cleared area would be painted
        // over again.
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return mask;
    }
}
