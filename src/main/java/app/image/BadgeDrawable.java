/*
 * Draws a count badge: a filled circle in the red_400 colour near the top-right of its bounds,
 * with bold white text centred in it. Nothing is drawn while the public visible flag is false. The
 * class has no setters, so callers assign badgeText and visible directly. Any text longer than two
 * characters is shown as "99+". Alpha and colour filters are accepted and ignored.
 */
package app.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.galmerix.vukasocial.R;

public final class BadgeDrawable extends Drawable {
    public final Paint circlePaint;
    public final Paint textPaint;
    public final Rect textBounds = new Rect();
    public String badgeText = "";
    public boolean visible;

    public BadgeDrawable(Context context) {
        // The text size comes from a dimension resource, so it follows screen density.
        float textSize = context.getResources().getDimension(R.dimen.badge_count_textsize);

        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.red_400));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }

        final Rect bounds = getBounds();
        final float width = bounds.right - bounds.left;
        final float height = bounds.bottom - bounds.top;

        // The radius is a quarter of the larger side, so 48×48 bounds give a radius of 12.
        final float radius = Math.max(width, height) / 2 / 2;
        // The centre is computed from width and height only and ignores bounds.left and
        // bounds.top. With 48×48 bounds it lands at (40, 7), which can push the enlarged circle
        // past the edges of the bounds.
        final float centerX = width - radius - 1 + 5;
        final float centerY = radius - 5;
        // The drawn radius is 5.5 larger than the base, or 6.5 larger when "99+" will be shown,
        // which gives 17.5 in the 48×48 case.
        canvas.drawCircle(centerX, centerY,
                radius + (badgeText.length() > 2 ? 6.5f : 5.5f), circlePaint);
        // The measurement uses badgeText, not "99+", so a long count is measured on its own
        // characters.
        textPaint.getTextBounds(badgeText, 0, badgeText.length(), textBounds);
        final float textHeight = textBounds.bottom - textBounds.top;
        // Adding half the text height to the centre places the baseline so the glyphs sit roughly
        // mid-circle vertically; Align.CENTER handles the horizontal centring.
        final float textY = centerY + textHeight / 2f;
        if (badgeText.length() > 2) {
            canvas.drawText("99+", centerX, textY, textPaint);
        } else {
            canvas.drawText(badgeText, centerX, textY, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
