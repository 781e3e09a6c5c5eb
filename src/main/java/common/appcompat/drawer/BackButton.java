/*
 * A full-width header bar for HeaderActivity that draws an icon glyph at its left and the
 * activity's title, with the subtitle beneath when one is set. Touches reach the TouchTarget
 * callbacks through the TouchTracker built in the constructor. A press inside the top-left square
 * starts a fade highlight, a tap there finishes the activity, and any release clears the
 * highlight.
 */
package common.appcompat.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup.LayoutParams;

import common.appcompat.DisplayConfig;
import common.appcompat.FontLoader;
import common.appcompat.text.TextPainter;
import common.appcompat.text.TimedFade;
import common.appcompat.widget2.ExactSizeView;
import common.appcompat.widget2.TouchTarget;
import common.appcompat.widget2.TouchTracker;

public class BackButton extends ExactSizeView implements TouchTarget
{
    HeaderActivity activity = null;

    /**
     * Side in pixels of the square hit area and icon cell, and the bar's height. It is taken from
     * DisplayConfig.baseSize.fullSize.
     */
    int size = 0;

    Rect iconBounds = new Rect();
    Rect fillBounds = new Rect();

    Rect titleBounds = new Rect();
    Rect subtitleBounds = new Rect();

    /**
     * Highlight fade for the current press; null when nothing is pressed.
     */
    TimedFade pressEffect = null;

    public BackButton(HeaderActivity activity)
    {
        super(activity);

        this.activity = activity;
        this.size = DisplayConfig.baseSize.fullSize;

        this.setClickable(true);

        new TouchTracker(this);
    }

    private void drawIcon(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // While the fade runs, it fills the press area and schedules another redraw about 16 ms
        // later, so the fade keeps animating until it expires.
        if (pressEffect != null && !pressEffect.isExpired()) {
            paint.setColor(pressEffect.getColorWithAlpha());
            canvas.drawRect(fillBounds, paint);

            this.postInvalidateDelayed(16);
        }

        paint.setTypeface(FontLoader.getTypeface(activity));
        paint.setColor(DisplayConfig.colorWhite);

        paint.setTextSize(iconBounds.height());
        // The glyph is drawn from a baseline at the icon's bottom-left, with the text size equal
        // to the icon height, in FontLoader's typeface.
        canvas.drawText("R", iconBounds.left, iconBounds.bottom, paint);
    }

    @Override
    public void onTap(float x, float y) {
        // Only the size-by-size square at the top-left responds; taps on the title area do
        // nothing.
        if (x < size && y < size) {
            // A fresh fade replaces the press fade before the activity finishes.
            pressEffect = new TimedFade(0, 1000, DisplayConfig.colorButton);
            activity.finish();

            invalidate();
        }
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        boolean hit = false;

        if (x < size && y < size) {
            pressEffect = new TimedFade(100, 10000, DisplayConfig.colorButton);

            invalidate();

            hit = true;
        }

        // Returns true only for presses inside the square.
        return hit;
    }

    @Override
    public void onTouchUp(float x, float y) {
        // Any release clears the highlight, wherever it lands.
        pressEffect = null;
        invalidate();
    }

    @Override
    protected Point getExactSizeInPixels() {
        // Full width; the height is fixed at size.
        return new Point(LayoutParams.MATCH_PARENT, size);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawColor(DisplayConfig.colorBackground);

        Rect bounds = canvas.getClipBounds();

        // Padding is a sixth of size. With size 96, padding is 16 and the icon spans 16 to 80 on
        // both axes.
        int padding = size / 6;
        iconBounds.set(padding, padding, size - padding, size - padding);
        // The press fill is a square as tall as the clip bounds, anchored at the top-left.
        fillBounds.set(0, 0, bounds.bottom, bounds.bottom);

        drawIcon(canvas);

        TextPainter tp = new TextPainter(canvas);

        // Text rows span the longer side of the clip bounds.
        int w = bounds.width();

        if (bounds.height() > bounds.width()) {
            w = bounds.height();
        }

        String title = activity.getTitle().toString().trim();
        String subtitle = activity.getSubtitle().trim();

        // The icon height is split two thirds for the title and one third for the subtitle. A
        // 64-pixel icon gives 42 and 21.
        int titleHeight = iconBounds.height() * 2 / 3;
        int subtitleHeight = iconBounds.height() * 1 / 3;

        // With a subtitle, the title sits at the top of the icon band and the subtitle at its
        // bottom. Without one, the title alone is centred in the bar: (96 - 42) / 2 = 27 from the
        // top.
        if (subtitle.length() > 0) {
            titleBounds.set(0, padding, w, padding + titleHeight);
            subtitleBounds.set(0, iconBounds.bottom - subtitleHeight, w, iconBounds.bottom);

            tp.drawCenteredText(subtitle, subtitleBounds, DisplayConfig.colorPanel);
        } else {
            int top = (size - titleHeight) / 2;
            titleBounds.set(0, top, w, top + titleHeight);
        }

        tp.drawCenteredText(title, titleBounds, DisplayConfig.colorPanel);
    }
}
