/*
 * Integer codes for the ways a marked calendar day may be drawn; the annotation exists in source
 * only.
 */
package com.miretra.diary.ui.main.calendar.layer.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TheDayDrawStyle {
    int DRAW_STYLE_LINE = 1;
    int DRAW_STYLE_ICON = 2;
    int DRAW_STYLE_CIRCLE = 3;
    int DRAW_STYLE_BACKGROUND = 4;
    int DRAW_STYLE_NONE = 5;
}
