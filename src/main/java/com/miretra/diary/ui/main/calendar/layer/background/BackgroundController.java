/*
 * Holds the mutable drawing state of a calendar background layer, as public fields: paints, grid
 * size, padding and corner radius. It reports its cell size through IController.
 */
package com.miretra.diary.ui.main.calendar.layer.background;

import android.graphics.Paint;

import com.miretra.diary.ui.main.calendar.layer.IController;

public class BackgroundController implements IController {
    public Paint linePaint;
    public Paint backgroundPaint;
    public float widthPerDay;
    public float heightPerDay;
    public int columnCount;
    public float rowCount;
    public float padding;
    public float cornerRadius;

    @Override
    public float getWidthPerDay() {
        return widthPerDay;
    }

    @Override
    public float getHeightPerDay() {
        return heightPerDay;
    }
}
