/*
 * Draws a bitmap clipped to a rounded rectangle inset by a margin, with a blurred shadow under it.
 * The result is rendered once into a cached ARGB bitmap, which is reused until the bounds, alpha
 * or color filter change. The sizes are given in dp and converted to pixels with the application's
 * display metrics.
 */
package dk.obmenex.TypeIndicator;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A {@link Drawable} which displays the contained {@link Bitmap} inside {@link RectF}, rendered
 * with rounded corners and a dropshadow around it.
 */
class RoundCornersDrawable extends Drawable {

    /**
     * Carries a BitmapShader, so any shape drawn with it is filled from the bitmap; CLAMP repeats
     * the edge pixels past the bitmap's size.
     */
    private final Paint mPaint;
    private final RectF mRect = new RectF();
    private final float mMargin;
    private final float mCornerRadius;
    private final float mBlurRadius;
    private final float mBlurVertOffset;
    /**
     * A null value means the cached rendering is stale and draw must rebuild it.
     */
    private Bitmap bitmap_cache;

    RoundCornersDrawable(Bitmap bitmap) {

        // Requires the application object to exist before any instance is built.
        TypeIndicatorApplication app = TypeIndicatorApplication.getApplication();
        Resources resources = app.getResources();
        // Example: on a screen with density 2.0 the margin is 4 px and the corner radius is 10 px.
        mMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, resources.getDisplayMetrics());
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, resources.getDisplayMetrics());
        mBlurRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.getDisplayMetrics());
        mBlurVertOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, resources.getDisplayMetrics());

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(shader);
        bitmap_cache = null;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The rectangle is placed relative to 0,0 rather than bounds.left and bounds.top, matching
        // draw, which paints at 0,0. Example: for 100x80 bounds with a 4 px margin the rectangle
        // is 4,4 to 96,76.
        mRect.set(mMargin, mMargin, bounds.width() - mMargin, bounds.height() - mMargin);
        bitmap_cache = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap_cache == null) { // new bounds or paint, so render into a new cached bitmap
            // Adding both margins back gives the bounds size, rounded up to whole pixels.
            int w = (int)Math.ceil(mRect.width() + 2*mMargin);
            int h = (int)Math.ceil(mRect.height() + 2*mMargin);
            bitmap_cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas(bitmap_cache);
            newCanvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
            // Now do the blurred backdrop
            BlurMaskFilter localBlurMaskFilter = new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL);
            Paint localPaint = new Paint();
            localPaint.setMaskFilter(localBlurMaskFilter);

            // Extract the shadow bitmap with its offset
            int[] offsetXY = new int[2];
            // Extracts a blurred alpha mask of the shape drawn so far; offsetXY receives where the
            // mask, which is grown by the blur, must be placed.
            Bitmap bitmap = bitmap_cache.extractAlpha(localPaint, offsetXY);
            // The mask is lowered by mBlurVertOffset so that the shadow falls below the shape.
            newCanvas.drawBitmap(bitmap, offsetXY[0], offsetXY[1] + mBlurVertOffset, null);
            // Put down the round-corner shape again to keep it sharp on top of the shadow
            newCanvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        }
        // The cached image is drawn at the canvas origin, matching the 0,0-based rectangle.
        canvas.drawBitmap(bitmap_cache, 0, 0, null);
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha is baked into the cached image, so the cache is dropped to make the change
        // show.
        mPaint.setAlpha(alpha);
        bitmap_cache = null;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        bitmap_cache = null;
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the corners and the shadow leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
