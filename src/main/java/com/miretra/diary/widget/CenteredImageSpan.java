/*
 * Draws an inline drawable centered on the text's font instead of resting on the baseline. getSize
 * reports the drawable's right bound as the span width and enlarges the line metrics for drawables
 * taller than the font. Both methods keep the drawable in a weak reference and fetch it again from
 * getDrawable once it has been collected.
 */
package com.miretra.diary.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    public WeakReference drawableRef;
    public int baseline = 0;
    public int extraHeight = 0;

    public CenteredImageSpan(final Drawable b) {
        this(b, 0);
    }

    public CenteredImageSpan(final Drawable b, final int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x,
                     final int top, final int y, final int bottom, final Paint paint) {

        Drawable b = drawableRef != null ? (Drawable) drawableRef
                .get() : null;

        if ( b == null ) {
            b = getDrawable();
            drawableRef = new WeakReference(b);
        }

        canvas.save();

        final int drawableHeight = b.getIntrinsicHeight();

        final int fontAscent = paint.getFontMetricsInt().ascent;
        final int fontDescent = paint.getFontMetricsInt().descent;

        // Lines up the image's middle with the font's middle. With ascent -20, descent 6 and
        // bounds bottom 30, this gives y + (-20+6-30)/2 = y-22, so the image spans y-22 to y+8
        // around the font center at y-7.
        final int yValue = y
                + (fontAscent + fontDescent - b.getBounds().bottom) / 2;
        canvas.translate(x, yValue);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text,
                       final int start, final int end,
                       final Paint.FontMetricsInt fm) {
        Drawable b = drawableRef != null ? (Drawable) drawableRef
                .get() : null;

        if ( b == null ) {
            b = getDrawable();

            drawableRef
                    = new WeakReference(b);
        }

        final Rect rect = b.getBounds();

        if ( fm != null ) {
            final int bottom = rect.bottom;
            final int fontHeight = fm.descent - fm.ascent;

            // The metrics are only changed when the drawable is at least as tall as the font.
            // Otherwise the font metrics are kept as they are.
            if ( bottom >= fontHeight ) {
                // The values go into fields. With bottom 30 and font height 26 (-20 to 6),
                // extraHeight is 4, descent is 2+6=8 and ascent is -30+2+6=-22, which matches
                // where draw places the image.
                baseline = fm.descent;
                extraHeight = bottom - fontHeight;

            fm.descent = extraHeight / 2 + baseline;
            fm.bottom = fm.descent;
            fm.ascent = -bottom + extraHeight / 2 + baseline;
            fm.top = fm.ascent;
            }
        }

        return rect.right;
    }
}
