/*
 * Paints a white rectangle and six evenly spaced horizontal grid lines behind the calendar days.
 * The init block builds a BackgroundController that holds the paints and sizes. onMeasure stores
 * the measured width, height and row spacing in it, and onDraw reads those values, so nothing is
 * sized correctly until a measure pass has run.
 */
package com.miretra.diary.ui.main.calendar.layer.background

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.miretra.diary.R
import com.miretra.diary.ui.main.calendar.layer.BaseLayer

class BackgroundLayer @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0
) : BaseLayer(context, attrs, defStyleAttr) {

	private val controller: BackgroundController

	init {
		val controller = BackgroundController()

		val backgroundPaint = Paint()
		val linePaint = Paint()

		controller.backgroundPaint = backgroundPaint
		controller.linePaint = linePaint

		controller.cornerRadius = 1f
		if (context != null) {
			// cornerRadius holds the screen density, so the line stroke width set below equals 1dp
			// in pixels.
			controller.cornerRadius = context.resources.displayMetrics.density
		}

		if (attrs != null && context != null) {
			val typedArray =
					context.theme.obtainStyledAttributes(attrs, R.styleable.DateLayer, 0, 0)
			try {
				// columnCount takes the compactCalendarTargetHeight attribute in pixels. If the
				// attribute is absent, it keeps its current value converted from dp.
				controller.columnCount = typedArray.getDimensionPixelSize(
						R.styleable.DateLayer_compactCalendarTargetHeight,
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, controller.columnCount.toFloat(), context.resources.displayMetrics
						).toInt()
				)
			} finally {
				typedArray.recycle()
			}
		}
		// -0x1 is 0xFFFFFFFF, opaque white; the -0x161617 below is 0xFFE9E9E9, a light grey.
		backgroundPaint.color = -0x1
		backgroundPaint.style = Paint.Style.FILL
		linePaint.style = Paint.Style.FILL
		linePaint.flags = Paint.ANTI_ALIAS_FLAG
		linePaint.strokeWidth = controller.cornerRadius * 1f
		linePaint.color = -0x161617
		this.controller = controller
	}

	override fun onDraw(canvas: Canvas) {
		val controller = controller

		//draw background
		canvas.drawRect(
				0f,
				0f,
				controller.rowCount,
				controller.padding,
				controller.backgroundPaint
				// Rect.left, Rect.top, Rect.right, Rect.bottom
		)

		//draw horizontal lines
		for (i in 0 until 6) {
			// Lines sit at 0 through 5 × heightPerDay, for example 0, 100, …, 500 for a 600px
			// height, so no line is drawn at the bottom edge.
			val y = controller.heightPerDay * i
			canvas.drawLine(
					0f,
					y,
					controller.rowCount ,
					y + controller.cornerRadius * .5f,
					controller.linePaint
			)
		}
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
		val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
		if (widthSize > 0 && heightSize > 0) {
			val paddingRight = paddingEnd
			val paddingLeft = paddingStart

			controller.widthPerDay = widthSize / 7f
			// A positive columnCount replaces the measured height for row spacing. When either
			// size is zero, the controller keeps its previous values.
			controller.heightPerDay =
				(if (controller.columnCount > 0) controller.columnCount else heightSize).toFloat() / 6f
			controller.rowCount = widthSize.toFloat()
			controller.padding = heightSize.toFloat()
		}
		setMeasuredDimension(widthSize, heightSize)
	}
}
