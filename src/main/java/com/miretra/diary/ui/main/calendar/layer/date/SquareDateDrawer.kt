/*
 * Draws the square-style cell marks from the controller's current cell width and height, so the
 * controller must be measured before these shapes have any size. xPosition is the cell's
 * horizontal centre and yPosition its top, so each shape spans half a cell width on either side of
 * xPosition. drawSelected outlines the cell with four lines one dp thick, each inset half a dp.
 * The two today methods fill the same rectangle in the same colour, starting half a dp below the
 * cell top. All methods share one Paint and set its style and colour on every call.
 */
package com.miretra.diary.ui.main.calendar.layer.date

import android.graphics.Canvas
import android.graphics.Paint

import com.miretra.diary.ui.main.calendar.layer.IController

class SquareDateDrawer(private val controller: IController,
                       private val screenDensity: Float): DateDrawer {

    private val paint = Paint()

    init {
        // set up paint
        paint.style = Paint.Style.STROKE
        paint.flags = Paint.ANTI_ALIAS_FLAG
    }

    override fun drawSelected(canvas: Canvas, xPosition: Float, yPosition: Float) {
        paint.color = 0x66000000
        paint.strokeWidth = 1f * screenDensity
        // The style is reset on every call because the today methods leave the shared paint in
        // FILL.
        paint.style = Paint.Style.STROKE
        // At density 2, for a 100 px cell centred at 150, the top line runs from 101 to 199 at one
        // px below the top, so its 2 px stroke reaches the top edge and no further.
        canvas.drawLine(xPosition - (controller.widthPerDay / 2) + 0.5f * screenDensity,
            yPosition + 0.5f * screenDensity, xPosition + controller.widthPerDay / 2 - 0.5f * screenDensity,
            yPosition + 0.5f * screenDensity, paint)
        canvas.drawLine(xPosition + controller.widthPerDay / 2 - 0.5f * screenDensity,
            yPosition + 0.5f * screenDensity, xPosition + controller.widthPerDay / 2 - 0.5f * screenDensity,
            yPosition + controller.heightPerDay - 0.5f * screenDensity, paint)
        canvas.drawLine(xPosition + controller.widthPerDay / 2 - 0.5f * screenDensity,
            yPosition + controller.heightPerDay - 0.5f * screenDensity, xPosition - controller.widthPerDay / 2 + 0.5f * screenDensity,
            yPosition + controller.heightPerDay - 0.5f * screenDensity, paint)
        canvas.drawLine(xPosition - controller.widthPerDay / 2 + 0.5f * screenDensity,
            yPosition + controller.heightPerDay - 0.5f * screenDensity, xPosition - controller.widthPerDay / 2 + 0.5f * screenDensity,
            yPosition + 0.5f * screenDensity, paint)
    }

    override fun drawTodayWeekDay(canvas: Canvas, xPosition: Float, yPosition: Float) {

        // The stroke width is cleared because drawSelected leaves it at one dp.
        paint.style = Paint.Style.FILL
        paint.color = -0x1c1c1d
        paint.strokeWidth = 0.0f
        canvas.drawRect(xPosition - controller.widthPerDay / 2,
            yPosition + 0.5f * screenDensity, xPosition + controller.widthPerDay / 2,
            yPosition + controller.heightPerDay, paint)
    }

    override fun drawTodaySunday(canvas: Canvas, xPosition: Float, yPosition: Float) {
        paint.style = Paint.Style.FILL
        paint.color = -0x1c1c1d
        paint.strokeWidth = 0.0f
        canvas.drawRect(xPosition - controller.widthPerDay / 2,
            yPosition + 0.5f * screenDensity, xPosition + controller.widthPerDay / 2,
            yPosition + controller.heightPerDay, paint)
    }
}
