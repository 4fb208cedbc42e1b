/*
 * Integer codes choosing whether today is drawn as a circle or square.
 */
package com.miretra.diary.ui.main.calendar.layer.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TodayDrawStyle {
    int DRAW_STYLE_CIRCLE = 1;
    int DRAW_STYLE_SQUARE = 2;
}
