/*
 * Draws circle markers at calendar day positions with one Paint that the constructor sets up. A
 * selected day gets a thin gray ring, today on a Sunday a filled red circle, and today on another
 * weekday a filled gray circle. Each draw call sets the style and color it needs before drawing,
 * so no call relies on paint state left by another. drawSelected also puts back the stroke width
 * it changed.
 */
package com.miretra.diary.ui.main.calendar.layer.date;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleDateDrawer implements DateDrawer {
    public final float density;
    public final Paint paint = new Paint();
    public int circleSize = 25;
    public int circleRadius = 10;

    public CircleDateDrawer(float density) {
        this.density = density;

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((int) (12 * density));
        paint.setColor(0x66000000);

        // Sizes are scaled from dp to pixels. For example, density 2.0 gives circleSize 50 and
        // circleRadius 20, so each circle is centered 25 pixels below originY.
        circleSize = (int) (25 * density);
        circleRadius = (int) (10 * density);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void drawSelected(Canvas canvas, float originX, float originY) {
        float circleStrokeWidth = 1f;
        float circleHalfSize = circleSize / 2f;

        float originStrokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(circleStrokeWidth * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x66000000);
        canvas.drawCircle(originX, originY + circleHalfSize, circleRadius, paint);

        paint.setStrokeWidth(originStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawTodaySunday(Canvas canvas, float originX, float originY) {
        float circleHalfSize = circleSize / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFD6B6A);
        canvas.drawCircle(originX, originY + circleHalfSize, circleRadius, paint);
    }

    @Override
    public void drawTodayWeekDay(Canvas canvas, float originX, float originY) {
        float circleHalfSize = circleSize / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF999999);
        canvas.drawCircle(originX, originY + circleHalfSize, circleRadius, paint);
    }
}
