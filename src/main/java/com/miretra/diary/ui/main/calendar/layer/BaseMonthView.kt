/*
 * Stacks a BackgroundLayer under a DateLayer, both filling the view, and forwards calendar
 * settings to the DateLayer. Construction adds both children and applies the start-of-week and
 * today style defaults. Callers then set epochDay to choose the month shown, or call
 * setSelectedDate to mark a day.
 */
package com.miretra.diary.ui.main.calendar.layer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams as LP_FRAME
import com.miretra.diary.R
import com.miretra.diary.ui.main.calendar.layer.background.BackgroundLayer
import com.miretra.diary.ui.main.calendar.layer.date.CompactCalendarViewListener
import com.miretra.diary.ui.main.calendar.layer.date.DateLayer
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.formatString
import io.reactivex.disposables.CompositeDisposable
import org.threeten.bp.LocalDate
import android.view.View

open class BaseMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout (context, attrs, defStyleAttr) {

    private lateinit var dateLayer: DateLayer
    /**
     * Initialized before the init block because Kotlin runs property initializers and init blocks
     * in declaration order, so initLayers can already add it.
     */
    private val backgroundLayer = BackgroundLayer(context)
    private val disposables = CompositeDisposable()
    private val layers = ArrayList<View>()

    private var firstDayOfWeekToDraw = 6

    /**
     * The setter turns the day count into a date (0 gives 1970-01-01) and passes false to
     * setCurrentDate, whereas setSelectedDate passes true.
     */
    var epochDay = 0L
        set(value) {
            field = value
            val date = LocalDate.ofEpochDay(field)
            L.d("epochDay : ${date.formatString("yyyy MM")}")
            dateLayer.setCurrentDate(date, false)
        }

    init {
        initLayers()
    }

    private fun initLayers() {
        // Added first, so the FrameLayout draws it beneath the date layer.
        val background = backgroundLayer
            // 메인 레이아웃
        addView(background, LP_FRAME.MATCH_PARENT, LP_FRAME.MATCH_PARENT)

        // Must be assigned before the setFirstDayOfWeek and setTodayAndSelectedDayStyle calls
        // below, because both read this lateinit field.
        dateLayer = DateLayer(context)
            // 날짜 레이아웃
        addView(dateLayer, LP_FRAME.MATCH_PARENT, LP_FRAME.MATCH_PARENT)

        setFirstDayOfWeek(6)

        layers.add(background)
        layers.add(dateLayer)

        setTodayAndSelectedDayStyle(1)

        resources.getDimension(R.dimen.compact_calendar_schedule_height)
        resources.getDimension(R.dimen.compact_calendar_schedule_layout_margin)
        resources.getDimension(R.dimen.compact_calendar_schedule_layout_top_margin)
    }

    /**
     * Clears, then disposes the container. RxJava disposes anything added after that at once, so
     * call this only when the view is finished.
     */
    fun release() {
        disposables.clear()
        disposables.dispose()
    }

    fun setFirstDayOfWeek(dayOfWeek: Int) {
        firstDayOfWeekToDraw = dayOfWeek
        dateLayer.setFirstDayOfWeek(firstDayOfWeekToDraw)
    }

    fun setListener(listener: CompactCalendarViewListener) {
        dateLayer.setListener(listener)
    }

    fun setSelectedDate(selectedLocalDate: LocalDate) {
        dateLayer.setCurrentDate(selectedLocalDate, true)
    }

    fun setTodayAndSelectedDayStyle(style: Int) {
        dateLayer.setTodayAndSelectedDayStyle(style)
    }

    fun setDiaryDates(diaryDates: Set<LocalDate>) {
        dateLayer.setDiaryDates(diaryDates)
    }

    fun setTodayDateTime(dateTime: LocalDate) {
        dateLayer.setTodayDateTime(dateTime)
    }
}
