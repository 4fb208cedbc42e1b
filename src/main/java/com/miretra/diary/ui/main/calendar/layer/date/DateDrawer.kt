/*
 * Draws the selection mark and today's highlight for one day cell, given the cell's horizontal
 * centre and top edge.
 */
package com.miretra.diary.ui.main.calendar.layer.date

import android.graphics.Canvas

interface DateDrawer {
    fun drawSelected(canvas: Canvas, xPosition: Float, yPosition: Float)

    fun drawTodayWeekDay(canvas: Canvas, xPosition: Float, yPosition: Float)

    fun drawTodaySunday(canvas: Canvas, xPosition: Float, yPosition: Float)
}
