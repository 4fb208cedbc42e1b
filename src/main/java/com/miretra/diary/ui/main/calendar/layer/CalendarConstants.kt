/*
 * Holds shared constants for the calendar screens: the backup file name, year and time bounds,
 * cell counts, Drive and preference keys, and month view drawing sizes.
 */
package com.miretra.diary.ui.main.calendar.layer

import org.threeten.bp.DayOfWeek

object CalendarConstants {

	const val BOMCALENDAR_JSON_FILE_NAME			=	"bomcalendar.bom"   // 백업 파일

	// 캘린더
	val FIRST_DAY_OF_WEEK: DayOfWeek       			= DayOfWeek.SUNDAY
	/**
	 * 1200 months is the 100 years from MIN_YEAR to MAX_YEAR. COUNT_OF_MONTHS counts both end
	 * years, so 101 × 12 = 1212.
	 */
	const val MONTH_COUNT							= 1200
	const val COUNT_OF_MONTHS						= 1212
	const val MIN_YEAR								= 1936
	const val MAX_YEAR								= 2036

	/**
	 * Six weeks of seven days. BackgroundLayer matches this with six rows and a width split into
	 * seven.
	 */
	const val TOTAL_DATE_CELL						= 42

	const val MIN_CALENDAR_MONTHDAY					= 1
	const val DAY_COUNT_FOR_AVERAGE					= 8

	const val MAX_CALENDAR_CELL_LEVEL_MAX			= 3

	const val ONE_MINUTE							= (60 * 1000L)
	const val ONE_HOUR								= (60 * 1000L) * 60
	/**
	 * In milliseconds, a minute is 60,000, an hour 3,600,000 and a day 86,400,000. The day's Int
	 * product stays below Int.MAX_VALUE before the L widens it.
	 */
	const val ONE_DAY								= (60 * 1000) * 60 * 24L

	const val MIN_EPOCH_TIME						= -1073001600000L			// 1936년 1월 1일
	/**
	 * 2114294400000 / ONE_DAY is 24471 days after the epoch, which is midnight UTC on 2036-12-31.
	 * The minimum is 12419 days before the epoch.
	 */
	const val MAX_EPOCH_TIME						= 2114294400000L

	// 공용 Google Drive 관련
	const val GOOGLE_DRIVE_SPACE_DRIVE				= "drive"
	const val GOOGLE_DRIVE_SPACE_APP				= "appDataFolder"
	const val GOOGLE_DRIVE_MIMETYPE					= "application/octet-stream"

	// 공용 Preference Keys
	const val PREF_GOOGLE_DRIVE_LAST_MODIFIED_TIME 		    	= "pref_google_drive_last_modified_time"
	const val PREF_ACCOUNT_EMAIL 					= "pref_account_email"
	const val PREF_SETTING_CALENDAR_START_OF_WEEK_STYLE     	= "pref_setting_calendar_start_of_month_style"
	const val PREF_SETTING_CALENDAR_TODAY_STYLE		    		= "pref_setting_calendar_today_style"
	const val PREF_SETTING_CALENDAR_THEDAY_STYLE				= "pref_setting_calendar_theday_style"
	const val PREF_SETTING_CALENDAR_OVULATION_CHILDBEARING_STYLE	= "pref_setting_calendar_ovulation_childbearing_style"
	
	const val MONTH_VIEW_ICON_TOP_MARGIN						= 33.0f
	const val MONTH_VIEW_THEDAY_CIRCLE_SELECTED_CIRCLE_RADIUS	= 10.0f
	const val MONTH_VIEW_THEDAY_STROKE_WIDTH					= 2.0f
	const val MONTH_VIEW_THEDAY_LINE_TOP_MARGIN 	    		= 26.0f
	const val MONTH_VIEW_THEDAY_ICON_CIRCLE_RADIUS				= 2.0f
	const val MONTH_VIEW_DAY_TEXT_SIZE 							= 12.0f
	const val MONTH_VIEW_LUNAR_TEXT_TOP_MARGIN 					= 4.5f
	const val MONTH_VIEW_LUNAR_TEXT_SIZE 	    					= 8.0f
	const val MONTH_VIEW_THEDAY_GAP_TEXT_SIZE					= 7.0f

	const val MONTH_VIEW_PILL_INDEX_TEXT_SIZE 					= 7f
	const val MONTH_VIEW_PILL_TEXT_LEFT_MARGIN 	    			= 1.5f

	const val MONTH_VIEW_SCHEDULE_TEXT_SIZE 					= 9f
	const val MONTH_VIEW_SCHEDULE_LAYOUT_HEIGHT					= 11f
	const val MONTH_VIEW_SCHEDULE_LAYOUT_MARGIN					= 2f
	const val MONTH_VIEW_SCHEDULE_LAYOUT_TOP_MARGIN				= 38f
}
