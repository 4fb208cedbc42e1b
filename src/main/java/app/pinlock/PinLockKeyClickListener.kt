/*
 * Routes clicks on the pin lock keypad to the activity's view model, with one listener instance
 * per key chosen by buttonId.
 */
package app.pinlock

import android.view.View

import com.miretra.diary.ui.pinlock.PinLockActivity

class PinLockKeyClickListener(val activity: PinLockActivity, val buttonId: Int) : View.OnClickListener {
  override fun onClick(v: View) {
    // The ids do not follow digit order: 0 to 4 enter 6, 7, 8, 9 and 0; 5 finishes the activity; 6
    // deletes; 7 to 10 enter 1 to 4; and any other id enters 5.
    when (buttonId) {
      0 -> activity.viewModel.onClickNumber(6)
      1 -> activity.viewModel.onClickNumber(7)
      2 -> activity.viewModel.onClickNumber(8)
      3 -> activity.viewModel.onClickNumber(9)
      4 -> activity.viewModel.onClickNumber(0)
      5 -> activity.finish()
      6 -> activity.viewModel.onClickDelete()
      7 -> activity.viewModel.onClickNumber(1)
      8 -> activity.viewModel.onClickNumber(2)
      9 -> activity.viewModel.onClickNumber(3)
      10 -> activity.viewModel.onClickNumber(4)
      else -> activity.viewModel.onClickNumber(5)
    }
  }
}
