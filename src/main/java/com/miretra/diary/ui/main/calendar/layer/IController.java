/*
 * Gives calendar layers the width and height of one day cell.
 */
package com.miretra.diary.ui.main.calendar.layer;

public interface IController {
    float getWidthPerDay();
    float getHeightPerDay();
}
