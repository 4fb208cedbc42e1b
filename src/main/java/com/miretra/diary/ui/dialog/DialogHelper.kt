/*
 * Turns authentication failures into text for the user and builds the dialogs that show it, and
 * picks which nudge prompt, if any, to show for a given count. getFirebaseAuthErrorMessage maps an
 * exception to a string resource, first by exception type and, for invalid-credential errors, by
 * error code. getFirebaseAuthExceptionDialog wraps that string in a dialog with an OK button.
 * getNudgePopupDialog reads review, feedback and notification flags from the settings provider and
 * the state of the device notification channel, then fills a NudgeDialogFragment with texts and
 * yes/no actions. The object holds no state, so its methods can be called in any order.
 */
package com.miretra.diary.ui.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.auth.reauth.NudgeDialogAction
import app.auth.reauth.NudgeReviewAction
import app.auth.reauth.ReviewMarketAction
import com.miretra.diary.R
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.util.NotificationUtil
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.NoConnectivityException

object DialogHelper {
    /**
     * Always returns a non-null string. Recognized cases give a localized resource text; other
     * cases give the exception's own message, or the generic web error text when that message is
     * null. A null exception matches no type branch and falls to the final else, so it yields that
     * fallback text.
     */
    fun getFirebaseAuthErrorMessage(context: Context, exception: Exception?) : String {
        val message = when (exception) {
            is FirebaseAuthInvalidCredentialsException -> {
                L.e("FirebaseAuthInvalidCredentialsException: " + exception.message)
                // Only this branch looks at errorCode; each of the other exception types maps to
                // one fixed text, whatever its code.
                when (exception.errorCode) {
                    "ERROR_INVALID_CUSTOM_TOKEN" -> {
                        context.getString(R.string.auth_error_invalid_custom_token)
                    }
                    "ERROR_CUSTOM_TOKEN_MISMATCH" -> {
                        context.getString(R.string.auth_custom_token_mismatch)
                    }
                    "ERROR_INVALID_CREDENTIAL" -> {
                        context.getString(R.string.auth_error_invalid_custom_token)
                    }
                    "ERROR_INVALID_EMAIL" -> {
                        context.getString(R.string.error_enter_email_type)
                    }
                    "ERROR_WRONG_PASSWORD" -> {
                        context.getString(R.string.auth_sign_up_warning_pw_confirm)
                    }
                    "ERROR_INVALID_USER_TOKEN" -> {
                        context.getString(R.string.auth_invalid_user_token)
                    }
                    "ERROR_USER_TOKEN_EXPIRED" -> {
                        context.getString(R.string.auth_user_token_expired)
                    }
                    "ERROR_USER_NOT_FOUND" -> {
                        context.getString(R.string.auth_user_not_found)
                    }
                    "ERROR_USER_DISABLED" -> {
                        context.getString(R.string.auth_user_disabled)
                    }
                    "ERROR_OPERATION_NOT_ALLOWED" -> {
                        context.getString(R.string.auth_operation_not_allowed)
                    }
                    "ERROR_REQUIRES_RECENT_LOGIN" -> {
                        context.getString(R.string.auth_requires_recent_login)
                    }
                    "ERROR_EMAIL_ALREADY_IN_USE",
                    "ERROR_CREDENTIAL_ALREADY_IN_USE" -> {
                        context.getString(R.string.auth_email_already_in_use)
                    }
                    "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> {
                        context.getString(R.string.auth_account_exists_with_different_credential)
                    }
                    "ERROR_USER_MISMATCH" -> {
                        context.getString(R.string.auth_user_mismatch)
                    }
                    "ERROR_WEAK_PASSWORD" -> {
                        context.getString(R.string.auth_weak_password)
                    }
                    else -> {
                        L.e("Exception", exception.message)
                        // Unmapped codes are shown raw: code ERROR_FOO with message "bad input"
                        // gives "ERROR_FOO : bad input". With a null message, the generic web
                        // error text follows the separator instead.
                        exception.errorCode +
                                " : " +
                                (exception.message ?: context.getString(R.string.auth_firebase_error_web))
                    }
                }
            }
            is FirebaseAuthInvalidUserException -> {
                L.e("FirebaseAuthInvalidUserException: " + exception.errorCode)
                context.getString(R.string.auth_firebase_error_not_user)
            }
            is FirebaseAuthUserCollisionException -> {
                L.e("FirebaseAuthUserCollisionException: " + exception.errorCode)
                context.getString(R.string.auth_sign_up_warning_email)
            }
            is FirebaseAuthWeakPasswordException -> {
                L.e("FirebaseAuthWeakPasswordException: " + exception.errorCode)
                context.getString(R.string.auth_weak_password)
            }
            is FirebaseNetworkException,
            is NoConnectivityException -> {
                L.e("FirebaseNetworkException: " + exception?.message)
                context.getString(R.string.auth_firebase_error_no_network)
            }
            else -> {
                L.e("Exception", exception?.message)
                exception?.message ?: context.getString(R.string.auth_firebase_error_web)
            }
        }.toString()

        return message
    }

    /**
     * Returns null when there is no context, so callers must check the result before showing it.
     * Otherwise the dialog carries the mapped message and the platform's OK label as its button
     * text.
     */
    fun getFirebaseAuthExceptionDialog(context: Context?
                                       , exception: Exception?
    ) : DialogFragment? {

        if (context == null) {
            return null
        } else {
            val message = getFirebaseAuthErrorMessage(context, exception)
            return CustomNormalDialogFragment.newInstance(
                message
                , context.getString(android.R.string.ok))
        }
    }


    /**
     * Picks at most one prompt for the given count, testing the branches top to bottom, and
     * returns null when none matches. For example, 3 always asks for a review. With 8, it shows
     * the follow-up when the review is confirmed and the help request when neither review nor
     * feedback is confirmed. It returns null when only feedback is confirmed, because 8 is not a
     * multiple of 10 or 20.
     */
    fun getNudgePopupDialog(context: Context
                            , fragmentManager: FragmentManager
                            , settingProvider: AppSettingProvider
                            , count: Int
    ) : DialogFragment? {
        var nudgeDialogFragment: NudgeDialogFragment? = null
        if (count == 3) {
            //3번째일 때 리뷰 요청
            nudgeDialogFragment = NudgeDialogFragment.newInstance(
                context.getString(R.string.nudge_review_ask_main)
                , context.getString(R.string.nudge_answer_yes_good)
                , context.getString(R.string.nudge_answer_no_i_do_not_like_it))
            // Inside with, this is the new fragment, so each action receives the dialog it belongs
            // to; the trailing integer differs for each button and each branch.
            with(nudgeDialogFragment) {
                onClickYes = NudgeReviewAction(context, fragmentManager, this, settingProvider, 0)
                onClickNo = NudgeReviewAction(context, fragmentManager, this, settingProvider, 1)
            }
        } else if (count == 8 && settingProvider.isConfirmedReview) {
            //8번째, 리뷰를 확인 했을때
            nudgeDialogFragment = NudgeDialogFragment.newInstance(
                context.getString(R.string.nudge_review_ask_complete_yes)
                , context.getString(R.string.nudge_answer_yes_good)
                , context.getString(R.string.nudge_answer_no_i_hate_it))
            with(nudgeDialogFragment) {
                onClickYes = NudgeDialogAction(this, 3)
                onClickNo = NudgeDialogAction(this, 4)
            }
        } else if (count == 8
                && !settingProvider.isConfirmedReview
                && !settingProvider.isConfirmedFeedback) {
            //8번째, 리뷰와 피드백을 확인 안 했을때
            nudgeDialogFragment = NudgeDialogFragment.newInstance(
                context.getString(R.string.nudge_review_ask_complete_no),
                context.getString(R.string.nudge_answer_yes_i_can_help_you),
                context.getString(R.string.nudge_answer_no_i_hate_it),
            )
            with(nudgeDialogFragment) {
                // Unlike the other branches, this yes action is not given the fragment, only the
                // settings and the context.
                onClickYes = ReviewMarketAction(settingProvider, context, 1)
                onClickNo = NudgeDialogAction(this, 5)
            }
        } else if (count % 20 == 0
                && !NotificationUtil.isNotificationChannelEnabled(
                context, "bom_diary_default_channel_id")
                && settingProvider.isNotificationWriteDiaryEnable) {
            nudgeDialogFragment = NudgeDialogFragment.newInstance(
                context.getString(R.string.nudge_notifications_ask_device_off)
                , context.getString(R.string.nudge_answer_yes_goto_device_settings)
                , context.getString(R.string.nudge_answer_no_next_time))
            with(nudgeDialogFragment) {
                onClickYes = NudgeDialogAction(this, 6)
                onClickNo = NudgeDialogAction(this, 7)
            }
        } else if (count % 10 == 0
                && !settingProvider.isNotificationWriteDiaryEnable) {
            nudgeDialogFragment = NudgeDialogFragment.newInstance(
                context.getString(R.string.nudge_notifications_ask_write_diary),
                context.getString(R.string.nudge_answer_yes_goto_notifications_settings),
                context.getString(R.string.nudge_answer_no_next_time))
            with(nudgeDialogFragment) {
                onClickYes = NudgeDialogAction(this, 8)
                onClickNo = NudgeDialogAction(this, 9)
            }
        }
        return nudgeDialogFragment
    }
}
