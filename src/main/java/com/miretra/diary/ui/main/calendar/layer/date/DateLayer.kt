/*
 * A touch-handling view that hands all measuring, drawing and mapping of taps to dates over to a
 * DateLayoutController. Touch events go to a GestureDetectorCompat whose listener passes taps to
 * the controller. The controller turns the tap position into a date and calls the
 * CompactCalendarViewListener. onMeasure has to run before draws and taps place anything
 * correctly, because the controller's cell sizes start at zero. The setters only update the
 * controller, and some of them then call invalidate so the next onDraw uses the new state.
 */
package com.miretra.diary.ui.main.calendar.layer.date

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.view.GestureDetectorCompat

import com.miretra.diary.ui.main.calendar.layer.BaseLayer

import garbenex.lib.log.logger.L

import org.threeten.bp.LocalDate

/**
 * 날짜 화면을 그리기 위한 클래스
 */
class DateLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BaseLayer(context, attrs, defStyleAttr) {

    private val layoutController = DateLayoutController(context, attrs)
    private var gestureEnabled = true
    /**
     * onDown returns true so the detector keeps receiving the rest of the gesture; scroll and
     * fling are consumed and do nothing.
     */
    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(motionEvent: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return true
        }

        // Because this listener is also the double-tap listener, the second tap of a double tap
        // arrives here instead of in onSingleTapUp; forwarding its ACTION_UP still reports it as a
        // tap.
        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            L.d(e.toString())
            if (e.action == MotionEvent.ACTION_UP) {
                layoutController.onSingleTapUp(e)
            }
            return super.onDoubleTapEvent(e)
        }

        // Fires for a single tap and for the first tap of a double tap.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            layoutController.onSingleTapUp(e)
            invalidate()
            return super.onSingleTapUp(e)
        }

        override fun onLongPress(e: MotionEvent) {
        }
    })

    override fun canScrollVertically(direction: Int): Boolean = false
    override fun canScrollHorizontally(direction: Int): Boolean = false

    /**
     * 각 날에 대한 세로 크기
     */

    val heightPerDay: Float
        get() = layoutController.heightPerDay

    override fun onDraw(canvas: Canvas) {
        layoutController.onDraw(canvas)
    }

    /**
     * A zero size in either direction skips the controller, so the cell sizes keep their last
     * values.
     */
    override fun onMeasure(parentWidth: Int, parentHeight: Int) {
        super.onMeasure(parentWidth, parentHeight)

        // Spec sizes are taken as they are, whatever the spec mode.
        val width = View.MeasureSpec.getSize(parentWidth)
        val height = View.MeasureSpec.getSize(parentHeight)

        if (width > 0 && height > 0) {
            val paddingEnd = paddingEnd
            val paddingStart = paddingStart
            layoutController.onMeasure(width, height, paddingEnd, paddingStart)
        }

        setMeasuredDimension(width, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Redraws on every touch event, not only on taps.
        invalidate()

        // Once the gesture ends, ancestors may intercept touches again.
        if (event.action == MotionEvent.ACTION_CANCEL
            || event.action == MotionEvent.ACTION_UP) {
            parent.requestDisallowInterceptTouchEvent(false)
        }

        // When gestures are disabled, returning false declines the gesture, so the view gets none
        // of its later events.
        return if(gestureEnabled) gestureDetector.onTouchEvent(event) else false
    }

    /**
     * 표시할 날짜 설정
     */
    fun setCurrentDate(dateTimeMonth: LocalDate, notiCallback: Boolean) {
        layoutController.setCurrentDate(dateTimeMonth, notiCallback)
        invalidate()
    }

    /**
     * 주의 시작 요일 설정
     */
    fun setFirstDayOfWeek(dayOfWeek: Int) {
        layoutController.setFirstDayOfWeek(dayOfWeek)
        invalidate()
    }

    fun setGestureEnable(enable: Boolean) {
        gestureEnabled = enable
    }

    /**
     * 날짜 클릭 이벤트 리스너 설정
     */
    fun setListener(listener: CompactCalendarViewListener) {
        layoutController.setListener(listener)
    }

    /**
     * 오늘 날짜 표시 설정 (현재 CIRCLE, SQUARE 만 가능)
     */
    fun setTodayAndSelectedDayStyle(currentDayIndicatorStyle: Int) {
        layoutController.setTodayAndSelectedDayStyle(currentDayIndicatorStyle)
        invalidate()
    }

    fun setDiaryDates(diaryDates: Set<LocalDate>) {
        layoutController.diaryDates = diaryDates
        invalidate()
    }

    /**
     * This setter does not invalidate; the new today takes effect on the next draw.
     */
    fun setTodayDateTime(todayDateTime: LocalDate) {
        layoutController.setTodayLocalDate(todayDateTime)
    }
}
