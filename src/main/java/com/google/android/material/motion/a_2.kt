/*
 * Dispatches each animation frame by a. With 0 the frame goes to MaterialMainContainerBackHelper.a
 * with b cast to ClippableRoundedCornerLayout, and with 1 it goes to DrawerLayoutUtils.a with b
 * cast to DrawerLayout. b must have the type its branch casts to, or ClassCastException is thrown.
 */
package com.google.android.material.motion

import android.animation.ValueAnimator
import android.app.Activity
import android.view.KeyEvent
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.navigation.DrawerLayoutUtils

// Forwards animation updates to the target chosen by [a]; otherwise sets the status bar color.
    class a_2(val b: KeyEvent.Callback, val a: Int) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            // Any other value of a needs b to be an Activity and the animated value to be an Int
            // color.
            when(a){
                0 -> MaterialMainContainerBackHelper.a(b as ClippableRoundedCornerLayout, animator)
                1 -> DrawerLayoutUtils.a(b as DrawerLayout, animator)
                else -> (b as Activity?)?.window?.statusBarColor = animator.animatedValue as Int
            }
        }
    }
