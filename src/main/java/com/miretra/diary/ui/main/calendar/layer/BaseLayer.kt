package com.miretra.diary.ui.main.calendar.layer

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * One drawing layer of a month view (background, dates). BaseMonthView stacks the layers in a
 * FrameLayout; each layer measures and draws itself.
 */
abstract class BaseLayer(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr)
