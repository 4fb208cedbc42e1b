/*
 * Updates the pin lock screen from the view model's LiveData, with one observer instance per
 * stream chosen by stateId. Id 0 receives the lock type and sets the prompts. Id 1 receives the
 * number of digits entered and fills the four indicator circles. Id 2 receives a step value that
 * switches to the confirm prompt. Any other id receives a MultiNetworkState from the fingerprint
 * or password check. A success either finishes the activity with RESULT_OK or moves to
 * new-password entry, and also sets the shared unlocked flag on CustomActivityLifecycleCallbacks;
 * an error shows a fingerprint message or shakes the layout.
 */
package app.pinlock

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.miretra.diary.R
import com.miretra.diary.ui.CustomActivityLifecycleCallbacks
import com.miretra.diary.ui.pinlock.LockType
import com.miretra.diary.ui.pinlock.PinLockActivity

import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.FingerPrintException
import garbenex.lib.utils.internal.FingerPrintStopException
import garbenex.lib.utils.internal.WrongPasswordException
import garbenex.lib.utils.state.MultiNetworkState

/**
 * The payload is Any? so that one class can serve all four streams. Each branch casts t to the
 * type it expects, so wiring a stateId to the wrong stream throws ClassCastException.
 */
class PinLockStateObserver(val activity: PinLockActivity, val stateId: Int) : Observer<Any?> {
  override fun onChanged(t: Any?) {
    when (stateId) {
      0 -> {
        // The nullable cast accepts null, which matches neither check below, so the app-password
        // prompt is shown.
        val type = t as LockType?

        if (type == LockType.CONFIRM_FROM_BACKGROUND) {
          // This observer never makes the cancel view visible again, so for other types it keeps
          // its layout visibility.
          activity.binding.circleCancelTextView.visibility = View.GONE
        }

        // 비밀번호 변경시
        if (type == LockType.CHANGE) {
          activity.binding.mainTitleTextView.setText(R.string.lock_screen_title)
          activity.binding.mainMessageTextView.setText(R.string.lock_screen_input_current_password)
          // A password change starts by asking for the current password and hides the fingerprint
          // area.
          activity.binding.fingerLayout.visibility = View.GONE
        } else {
          activity.binding.mainMessageTextView.setText(R.string.lock_screen_input_app_password)
        }
      }

      1 -> {
        // Each nested check matches one count: 0 blanks all four circles, and 1 to 4 fill that
        // many from the left, so 2 fills circles 1 and 2 and blanks 3 and 4. Null, negative values
        // or anything above 4 fall through every check and leave the circles as they were.
        val passwordInputCount = t as Int?
        if (passwordInputCount == null || passwordInputCount != 0) {
          if (passwordInputCount == null || passwordInputCount != 1) {
            if (passwordInputCount == null || passwordInputCount != 2) {
              if (passwordInputCount == null || passwordInputCount != 3) {
                // Four digits fill every circle.
                if (passwordInputCount != null && passwordInputCount == 4) {
                  activity.binding.passwordNumber1.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
                  activity.binding.passwordNumber2.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
                  activity.binding.passwordNumber3.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
                  activity.binding.passwordNumber4.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
                }
              } else {
                activity.binding.passwordNumber1.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
                activity.binding.passwordNumber2.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
                activity.binding.passwordNumber3.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
                activity.binding.passwordNumber4.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
              }
            } else {
              activity.binding.passwordNumber1.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
              activity.binding.passwordNumber2.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
              activity.binding.passwordNumber3.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
              activity.binding.passwordNumber4.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
            }
          } else {
            activity.binding.passwordNumber1.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
            activity.binding.passwordNumber2.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
            activity.binding.passwordNumber3.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
            activity.binding.passwordNumber4.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
          }
        } else {
          activity.binding.passwordNumber1.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
          activity.binding.passwordNumber2.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
          activity.binding.passwordNumber3.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
          activity.binding.passwordNumber4.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
        }
      }

      2 -> {
        // Only step value 1 switches to the confirm prompt; null and other values are ignored. The
        // indicators are reset so the retyped password starts from an empty row.
        val state = t as Int?
        if (state != null && state == 1) {
          activity.binding.mainTitleTextView.setText(R.string.lock_screen_title_confirm)
          activity.binding.mainMessageTextView.setText(R.string.lock_screen_retype_password_for_confirm)
          activity.resetPasswordIndicators()
        }
      }

      else -> {
        // A null value matches none of the is-checks below, so nothing happens.
        val result = t as MultiNetworkState<*, *>?
        if (result is MultiNetworkState.Init) {

          L.d("Init")
          // Init makes the fingerprint area visible even if the CHANGE branch has hidden it, so
          // the order in which the two streams emit decides what is shown.
          activity.binding.fingerLayout.visibility = View.VISIBLE
          activity.binding.fingerPrintMessageTextView.setText(R.string.fingerprint_ready)
          activity.binding.fingerPrintMessageTextView.setTextColor(
            ContextCompat.getColor(
              activity,
              R.color.gray_bom_gray_100
            )
          )
        } else if (result is MultiNetworkState.Loading) {
          // Loading only logs and leaves the screen unchanged.
          L.d("Loading")
        } else {
          if (result is MultiNetworkState.Success) {
            L.d("Success")
            // itemB selects the kind of success. A String keeps the screen open and asks for a new
            // password. Any other non-null value returns RESULT_OK at once. Null takes the
            // fingerprint path: it shows the success text, fills all circles and then finishes.
            if (result.itemB != null) {
              if (result.itemB is String) {
                activity.binding.mainTitleTextView.setText(R.string.lock_screen_title)
                activity.binding.mainMessageTextView.setText(R.string.lock_screen_input_new_password)
              } else {
                activity.setResult(AppCompatActivity.RESULT_OK)
                activity.finish()
              }
            } else {
              activity.binding.fingerPrintMessageTextView.setText(R.string.fingerprint_success)
              activity.binding.fingerPrintMessageTextView.setTextColor(
                ContextCompat.getColor(
                  activity,
                  R.color.gray_bom_gray_100
                )
              )
              activity.binding.passwordNumber1.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
              activity.binding.passwordNumber2.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
              activity.binding.passwordNumber3.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)
              activity.binding.passwordNumber4.setImageResource(R.drawable.shape_circle_pinlock_password_circle_full)

              // 인증에 성공하였기 때문에 화면을 종료합니다.
              activity.setResult(AppCompatActivity.RESULT_OK)
              activity.finish()
            }
            // This runs on every Success, including the String case that keeps the screen open. It
            // also runs after finish(), because finish only schedules closing and then returns.
            CustomActivityLifecycleCallbacks.unlocked = true
          } else if (result is MultiNetworkState.Error) {
            L.d(result.throwable)
            // Every error is logged above. FingerPrintStopException changes no view, and throwable
            // types other than the two handled below are only logged.
            if (result.throwable !is FingerPrintStopException) {
              if (result.throwable is FingerPrintException) {
                // The exception's own message is shown in pink; a null message leaves the text
                // empty.
                activity.binding.fingerPrintMessageTextView.setText(result.throwable?.message)
                activity.binding.fingerPrintMessageTextView.setTextColor(
                  ContextCompat.getColor(
                    activity,
                    R.color.second_bom_pink_deep
                  )
                )
              } else if (result.throwable is WrongPasswordException) {
                // A wrong password shakes the lock layout, found by id, and resets the indicators
                // for the next attempt.
                val shakeAnimation: Animation =
                  AnimationUtils.loadAnimation(activity, R.anim.shake)
                activity.findViewById<View>(R.id.ll_lock_activity)
                  .startAnimation(shakeAnimation)
                activity.resetPasswordIndicators()
              }
            }
          }
        }
      }
    }
  }
}
