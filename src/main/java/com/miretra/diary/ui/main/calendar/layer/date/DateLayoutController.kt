/*
 * Lays out one month as a grid of seven columns and six rows of day cells, draws it on a canvas
 * and maps taps back to dates. onMeasure sets the cell size from the view width and from either
 * the styled target height or the view height. onDraw then walks the grid column by column,
 * showing trailing days of the previous month, the month of currentDate and leading days of the
 * next month. Holidays are looked up in CalendarHashData by string keys, and the selection and
 * today marks come from the DateDrawer chosen in setTodayAndSelectedDayStyle, which must be called
 * before the first draw. onSingleTapUp reuses the cell sizes and the halfDayWidth that onDraw
 * stores, then reports the tapped date to the listener without changing the selection.
 */
package com.miretra.diary.ui.main.calendar.layer.date

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent

import com.miretra.diary.R
import com.miretra.diary.ui.main.calendar.layer.CalendarConstants
import com.miretra.diary.ui.main.calendar.layer.CalendarHashData
import com.miretra.diary.ui.main.calendar.layer.IController

import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.clone
import garbenex.lib.utils.extension.formatString
import garbenex.lib.utils.extension.getMaxDayOfMonthValue

import org.threeten.bp.LocalDate

class DateLayoutController(
    context: Context?,
    attrs: AttributeSet?
): IController {

    companion object {
        private const val DAYS_IN_WEEK = 7
        /**
         * onMeasure divides the available height by this row count, and onDraw moves to the next
         * column after this many rows.
         */
        private const val WEEKS_PER_COMPACT_CALENDAR = 6
    }

    /**
     * Cell size in pixels, set by onMeasure and zero until then; drawers read it through
     * IController to size their shapes.
     */
    @JvmField var widthPerDay = 0f
    @JvmField var heightPerDay = 0f

    override fun getWidthPerDay() = widthPerDay
    override fun getHeightPerDay() = heightPerDay

    /**
     * Days that hold diary entries; each gets a dot under its number.
     */
    var diaryDates: Set<LocalDate> = emptySet()

    /**
     * Base value in dp; init scales it by density, and half of it sets the text baseline inside a
     * cell.
     */
    private var cellPadding = 26f
    var width = 0
        private set
    /**
     * Pixel height from the compactCalendarTargetHeight attribute, or 0; when positive it replaces
     * the measured height in onMeasure.
     */
    var targetHeight = 0
    private var paddingEnd = 0
    private var paddingStart = 0
    /**
     * Written by onDraw and read by onSingleTapUp, so it is 0 for a tap that arrives before the
     * first draw.
     */
    private var halfDayWidth = 0f

    private var textSize = 12f
    private val paint = Paint()

    var screenDensity = 1f
        private set
    private val textColor: Int = Color.parseColor("#ff000000")
    private val dimmedTextColor: Int = Color.parseColor("#66000000")

    private var dateDrawer: DateDrawer? = null
    /**
     * Pixel height of the bounds of "31" at the scaled text size, used to centre the numbers
     * vertically.
     */
    private var textHeight = 0

    /**
     * Only its year and month choose which month is drawn.
     */
    private var currentDate: LocalDate = LocalDate.now()
    var selectedDateTime: LocalDate? = null
        private set
    private var todayDate: LocalDate = LocalDate.now()
    /**
     * Compared with DayOfWeek values taken mod 7 (Sunday 0 to Saturday 6); with 6, column 0 is
     * Sunday, and columns (6+1)%7 = 0 and 6 get their own colours.
     */
    private var firstDayOfWeek: Int = 6

    private var listener: CompactCalendarViewListener? = null

    init {
        val bounds = Rect()

        context?.let { screenDensity = it.resources.displayMetrics.density }

        // Without both attrs and a context, targetHeight stays 0.
        if (attrs != null && context != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.DateLayer, 0, 0)

            try {
                // The fallback converts targetHeight, which is still 0 here, so an absent
                // attribute gives 0 px.
                targetHeight = typedArray.getDimensionPixelSize(
                    R.styleable.DateLayer_compactCalendarTargetHeight,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        targetHeight.toFloat(),
                        context.resources.displayMetrics
                    ).toInt()
                )
            } finally {
                typedArray.recycle()
            }
        }

        todayDate = LocalDate.now()

        // set dates
        selectedDateTime = LocalDate.now()
        LocalDate.now()

        selectedDateTime = LocalDate.ofEpochDay(currentDate.toEpochDay())
        LocalDate.ofEpochDay(currentDate.withDayOfMonth(1).toEpochDay())

        //// intialize drawing tools
        paint.textAlign = Paint.Align.CENTER
        // The style is switched to FILL before each number is drawn.
        paint.style = Paint.Style.STROKE
        paint.flags = Paint.ANTI_ALIAS_FLAG

        run {
            // setup bounds to get text height
            textSize *= screenDensity
            paint.textSize = textSize
            paint.color = textColor
            paint.getTextBounds("31", 0, 2, bounds)
            textHeight = bounds.height()
        }

        // height for weekdays and padding
        cellPadding *= screenDensity
    }

    fun onDraw(canvas: Canvas) {
        // Stored here for the column arithmetic in onSingleTapUp.
        halfDayWidth = widthPerDay / 2
        val date = LocalDate.ofEpochDay(currentDate.withDayOfMonth(1).toEpochDay())
        L.d("drawMonth")
        var dateDay: Int

        // The day before the first of the month is the last day of the previous month;
        // nextMonthDate is the first day of the next month.
        val previousDayOfMonth = LocalDate.ofEpochDay(date.toEpochDay()).minusDays(1)
        val nextMonthDate = LocalDate.ofEpochDay(date.toEpochDay()).plusMonths(1)

        // 전월의 날짜 개수
        val prevMaxDays1 = previousDayOfMonth.getMaxDayOfMonthValue()

        // Number of previous-month cells before day 1. With firstDayOfWeek 6 and a month starting
        // on Wednesday (value 3), this gives (3 - 1 + 7) % 7 = 2.
        var offset: Int = ((date.dayOfWeek.value % DAYS_IN_WEEK) - ((firstDayOfWeek + 2) % DAYS_IN_WEEK)) + DAYS_IN_WEEK

        offset %= 7

        // An offset of 6 would fill row 0 with days from the previous month; -1 moves the month up
        // one row, so day 1 lands in column 0 of row 0.
        if(offset==6) {
            offset = -1
        }

        val isSelectedMonthAndYear = (date.month == selectedDateTime!!.month
            && date.year == selectedDateTime!!.year)

        val currentMonthDayNum = todayDate.dayOfMonth

        // 현재 월에서 날짜의 개수
        val monthEndDayNum = date.getMaxDayOfMonthValue()

        val radius = cellPadding / 2
        // Baseline offset inside a cell. At density 2 with textHeight 18, it is 26 + 9 - 2 = 33 px
        // below the row top.
        val startY = radius + textHeight / 2f - 1 * screenDensity

        var row = 0
        var col = 0

        // Walks the cells column by column, rows 0 to 5 of one column before moving to the next
        // column.
        while (col < DAYS_IN_WEEK) {
            if (row == WEEKS_PER_COMPACT_CALENDAR) {
                row = 0
                col++
            }

            val left = widthPerDay * col
            val startX = left + widthPerDay / 2
            val rowTop = heightPerDay * row

            // This gives a 1-based day of the current month: 0 or less means the previous month,
            // and more than monthEndDayNum means the next. With offset 2, row 0 and column 0 give
            // -2, which is shown as prevMaxDays1 - 2.
            dateDay = row * DAYS_IN_WEEK + col - offset

            val firstDayOfMonth = date.clone()
            val firstDayOfWeek1 = ((firstDayOfWeek + 1) % DAYS_IN_WEEK)
            val firstDayOfWeek2 = (firstDayOfWeek % DAYS_IN_WEEK)

            // Only in-month cells can match, because dateDay outside 1..monthEndDayNum never
            // equals a dayOfMonth; the mark is drawn before the number, so the number sits on top
            // of it.
            if (selectedDateTime!!.dayOfMonth == dateDay && (isSelectedMonthAndYear)) {
                dateDrawer!!.drawSelected(canvas, startX, rowTop)
            }

            // 전월
            if(dateDay<=0) {
                // The keys follow the yyyy-MM pattern plus a zero-padded day for holidayLunar and
                // holidayData, and the MM pattern plus the day, with no year, for holidaySolar.
                val nextDateDayStr = LocalDate.of(previousDayOfMonth.year, previousDayOfMonth.monthValue, (prevMaxDays1+dateDay)).formatString("yyyy-MM") + "-" + "%02d".format(prevMaxDays1+dateDay)
                val nextDateDayStr2 = LocalDate.of(previousDayOfMonth.year, previousDayOfMonth.monthValue, (prevMaxDays1+dateDay)).formatString("MM") + "%02d".format(prevMaxDays1+dateDay)
                paint.style = Paint.Style.FILL
                if (
                    firstDayOfWeek1 == col ||
                    CalendarHashData.holidayLunar.containsKey(nextDateDayStr)
                    || CalendarHashData.holidaySolar.containsKey(nextDateDayStr2)
                    || CalendarHashData.holidayData.containsKey(nextDateDayStr)
                ) {
                    // All colours for adjacent-month days carry alpha 0x40, so they are drawn
                    // partly transparent.
                    paint.color = 0x40FC4F4E
                    canvas.drawText((prevMaxDays1+dateDay).toString(), startX, rowTop + startY, paint)
                } else {
                    if (firstDayOfWeek2 == col) {
                        paint.color = 0x404A8AF3
                    } else {
                        // Keeps the RGB of dimmedTextColor and sets its alpha to 0x40, since the
                        // xor lands on an alpha byte that the mask has cleared.
                        paint.color = (dimmedTextColor and 0x00FFFFFF xor 0x40000000)
                    }
                    canvas.drawText((prevMaxDays1+dateDay).toString(), startX, rowTop + startY, paint)
                }
            }
            // 다음월
            else if(dateDay>monthEndDayNum) {
                // dateDay - monthEndDayNum is the day in the next month; for example, 33 in a
                // 31-day month is day 2.
                val nextDateDayStr = LocalDate.of(nextMonthDate.year, nextMonthDate.monthValue, (dateDay-monthEndDayNum)).formatString("yyyy-MM") + "-" + "%02d".format(dateDay-monthEndDayNum)
                val nextDateDayStr2 = LocalDate.of(nextMonthDate.year, nextMonthDate.monthValue, (dateDay-monthEndDayNum)).formatString("MM") + "%02d".format(dateDay-monthEndDayNum)
                paint.style = Paint.Style.FILL
                if (
                    firstDayOfWeek1 == col ||
                    CalendarHashData.holidayLunar.containsKey(nextDateDayStr)
                    || CalendarHashData.holidaySolar.containsKey(nextDateDayStr2)
                    || CalendarHashData.holidayData.containsKey(nextDateDayStr)
                ) {
                    paint.color = 0x40FC4F4E
                    canvas.drawText((dateDay-monthEndDayNum).toString(), startX, rowTop + startY, paint)
                } else {
                    if (firstDayOfWeek2 == col) {
                        paint.color = 0x404A8AF3
                    } else {
                        // Same mask as in the previous-month branch, applied here to textColor.
                        paint.color = textColor and 0x00FFFFFF xor 0x40000000
                    }
                    canvas.drawText((dateDay-monthEndDayNum).toString(), startX, rowTop + startY, paint)
                }
            }
            // 이번월 기본
            else {

                // 공휴일이나 빨간날이면 빨간색 처리
                paint.style = Paint.Style.FILL

                // The key formats match the adjacent-month branches but are built from the first
                // day of the shown month.
                val dateDayStr = firstDayOfMonth.formatString("yyyy-MM") + "-" + "%02d".format(dateDay)
                val dateDayStr2 = firstDayOfMonth.formatString("MM") + "%02d".format(dateDay)

                if (
                    firstDayOfWeek1 == col ||
                    CalendarHashData.holidayLunar.containsKey(dateDayStr)
                    || CalendarHashData.holidaySolar.containsKey(dateDayStr2)
                    || CalendarHashData.holidayData.containsKey(dateDayStr)
                ) {
                    // Today's number turns white, on the drawer's today circle, only under
                    // CircleDateDrawer. The square style gets the same colour as other days.
                    // -0x3b0b2 is 0xFFFC4F4E, the opaque form of the adjacent-month red.
                    if((firstDayOfMonth.year == todayDate.year) && (firstDayOfMonth.month == todayDate.month) && (currentMonthDayNum == dateDay) &&
                        dateDrawer is CircleDateDrawer) {
                        dateDrawer!!.drawTodaySunday(canvas, startX, rowTop)
                        paint.color = Color.WHITE
                    } else if ((firstDayOfMonth.year == todayDate.year) && (firstDayOfMonth.month == todayDate.month) && (currentMonthDayNum == dateDay) &&
                        dateDrawer is SquareDateDrawer) {
                        paint.color = -0x3b0b2
                    } else {
                        paint.color = -0x3b0b2
                    }
                } else {
                    // This chain mirrors the holiday chain with its own colours, and again only
                    // CircleDateDrawer gets a today background with white text.
                    if (firstDayOfWeek2 == col) {
                        if ((firstDayOfMonth.year == todayDate.year) && (firstDayOfMonth.month == todayDate.month) && (currentMonthDayNum == dateDay) &&
                            dateDrawer is CircleDateDrawer) {
                            dateDrawer!!.drawTodayWeekDay(canvas, startX, rowTop)
                            paint.color = Color.WHITE
                        } else if ((firstDayOfMonth.year == todayDate.year) && (firstDayOfMonth.month == todayDate.month) && (currentMonthDayNum == dateDay) &&
                            dateDrawer is SquareDateDrawer) {
                            paint.color = -0xb5750d
                        } else {
                            paint.color = -0xb5750d
                        }
                    } else if ((firstDayOfMonth.year == todayDate.year) && (firstDayOfMonth.month == todayDate.month) && (currentMonthDayNum == dateDay) &&
                        dateDrawer is CircleDateDrawer) {
                        dateDrawer!!.drawTodayWeekDay(canvas, startX, rowTop)
                        paint.color = Color.WHITE
                    } else if ((firstDayOfMonth.year == todayDate.year) && (firstDayOfMonth.month == todayDate.month) && (currentMonthDayNum == dateDay) &&
                        dateDrawer is SquareDateDrawer) {
                        paint.color = -0xcccccd
                    } else {
                        paint.color = -0xcccccd
                    }
                }

                // Drawn after any today background so the number stays visible on top of it.
                canvas.drawText(dateDay.toString(), startX, rowTop + startY, paint)

                // The dot appears only on in-month days, and the paint is still FILL at this
                // point.
                if (diaryDates.contains(firstDayOfMonth.withDayOfMonth(dateDay))) {
                    paint.color = -0xbac10c
                    canvas.drawCircle(startX, rowTop + CalendarConstants.MONTH_VIEW_ICON_TOP_MARGIN * screenDensity,
                        CalendarConstants.MONTH_VIEW_THEDAY_ICON_CIRCLE_RADIUS * screenDensity, paint)
                }
            }

            row++
        }
    }

    /**
     * pixel 별 달력 셀 크기 설정
     */
    fun onMeasure(width: Int, height: Int, paddingEnd: Int, paddingStart: Int) {
        // For example, a width of 1080 gives a widthPerDay of about 154.3, and a targetHeight of
        // 600 gives a heightPerDay of 100 whatever the view height.
        widthPerDay = (width.toFloat()) / DAYS_IN_WEEK

        if (targetHeight > 0) {
            this@DateLayoutController.heightPerDay = (targetHeight
                .toFloat()) / WEEKS_PER_COMPACT_CALENDAR
        } else {
            heightPerDay = (height
                .toFloat()) / WEEKS_PER_COMPACT_CALENDAR
        }

        // set widths
        this.width = width
        // Padding does not affect cell sizes; onSingleTapUp uses it.
        this.paddingEnd = paddingEnd
        this.paddingStart = paddingStart
    }

    fun onSingleTapUp(e: MotionEvent) {
        // With widthPerDay 100, halfDayWidth 50 and no padding, x = 250 gives round(2.0) = 2, and
        // x = 199 gives round(1.49) = 1.
        val column = Math.round((e.x + paddingStart.toFloat() - halfDayWidth - paddingEnd)
                / widthPerDay)
        // With heightPerDay 100, y = 150 gives round(2.0) - 1 = 1, and y = 99 gives round(1.49) -
        // 1 = 0.
        val row = Math.round((e.y - 0.00f + heightPerDay/2) / heightPerDay) - 1

        val date = LocalDate.ofEpochDay(currentDate.withDayOfMonth(1).toEpochDay())

        var dateDay: Int

        if (date != null) {
            // Unlike the 1-based number in onDraw, this dateDay counts from 0 at the first of the
            // month, so plusDays(dateDay) gives the tapped date. With firstDayOfWeek 6 and a month
            // starting on Wednesday, the subtracted offset is 3, so row 0 and column 3 give 0, the
            // first.
            dateDay = (row * DAYS_IN_WEEK
                    + column
                    - ((((date.dayOfWeek.value) % DAYS_IN_WEEK) - ((firstDayOfWeek + 1) % DAYS_IN_WEEK)) + DAYS_IN_WEEK) % 7)

            // Clicked on an actual day.
            if (dateDay < date.getMaxDayOfMonthValue() &&
                dateDay >= 0) {

                // True when the tapped day is already the selected one; it is passed as the second
                // argument of onDayClick.
                val isSelectedDate = date.plusDays(dateDay.toLong()).toEpochDay() == selectedDateTime!!.toEpochDay()

                listener?.let {
                    val clickedDate = date.plusDays(dateDay.toLong())
                    it.onDayClick(clickedDate, isSelectedDate)
                }

            } else if (dateDay < 0) {
                // Clicked on some days in the previous month.
                listener?.let {
                    // A negative dateDay moves back into the previous month; for example, -2 gives
                    // two days before the first.
                    val clickedDate = date.plusDays(dateDay.toLong())
                    it.onPrevMonthDayClick(clickedDate)
                }
            } else {
                // Clicked on some days in the next month.
                listener?.let {
                    // A dateDay at or past the month length carries into the next month.
                    val clickedDate = date.plusDays(dateDay.toLong())
                    it.onNextMonthDayClick(clickedDate)
                }
            }
        }

    }

    /**
     * Sets both the shown month and the selection to dateTime; the optional callback receives the
     * new selection.
     */
    fun setCurrentDate(dateTime: LocalDate, notiCallback: Boolean) {
        currentDate = dateTime
        selectedDateTime = LocalDate.ofEpochDay(dateTime.toEpochDay())
        if (notiCallback) {
            listener?.onCurrentDateChanged(selectedDateTime!!)
        }
    }

    fun setFirstDayOfWeek(day: Int) {
        // Takes effect on the next draw and tap, where it is always used mod 7.
        firstDayOfWeek = day
    }

    fun setListener(listener: CompactCalendarViewListener) {
        this.listener = listener
    }

    fun setTodayAndSelectedDayStyle(style: Int) {
        // 1 selects the circle drawer and 2 the square one; any other value leaves the current
        // drawer, which stays null if none was ever set.
        when (style) {
            1 -> dateDrawer = CircleDateDrawer(screenDensity)
            2 -> dateDrawer = SquareDateDrawer(this, screenDensity)
        }
    }

    fun setTodayLocalDate(todayLocalDate: LocalDate) {
        // Replaces the date that onDraw treats as today; init sets it to LocalDate.now().
        todayDate = todayLocalDate
    }
}
