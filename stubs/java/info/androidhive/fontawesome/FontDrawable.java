// Stand-in for info.androidhive:fontawesome (not served here): draws its icon string as text.
package info.androidhive.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class FontDrawable extends Drawable {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public FontDrawable(Context context, int textRes, boolean solid, boolean brand) {
        text = context.getString(textRes);
        density = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
        // The icon text is drawn in the system typeface, bold when solid, and brand is ignored,
        // where the library draws with the Font Awesome fonts.
        paint.setTypeface(solid ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        setTextSize(16f);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float sizeSp) {
        paint.setTextSize(sizeSp * density);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas) {
        float y = getBounds().exactCenterY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, getBounds().exactCenterX(), y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
