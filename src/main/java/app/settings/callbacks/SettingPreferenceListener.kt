/*
 * Handles clicks and value changes for the settings screen's preferences. Each instance serves one
 * behaviour, chosen by the mode number. onPreferenceChange copies a boolean new value into the
 * premium flag of the fragment's appSettingProvider. onPreferenceClick runs the action for its
 * mode: navigation, share or mail intents, system settings screens, sign-out, or reauthentication
 * with Google, Facebook or Apple. Every branch returns true, so the click counts as handled.
 * Sign-in results go to SignInResultListener and mail flows to SettingDialogAction, each tagged
 * with a small number.
 */
package app.settings.callbacks

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ShareCompat
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.ClearDataDialogFragment
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.pinlock.LockType
import com.miretra.diary.ui.pinlock.PinLockActivity
import com.miretra.diary.ui.settings.SettingFragment
import com.miretra.diary.ui.settings.WrapSettingFragmentDirections
import com.miretra.diary.util.NotificationUtil
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.canResolve
import garbenex.lib.utils.extension.restartActivity
import garbenex.lib.utils.util.Utils

class SettingPreferenceListener(private val fragment: SettingFragment, private val mode: Int) : Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

  /**
   * A new value that is neither true nor false leaves the flag untouched, but the method still
   * returns true, so the preference accepts the value.
   */
  override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
    if(newValue == true) {
      L.d("setPremium true")
      fragment.appSettingProvider.isPremium = true
    } else if (newValue == false){
      L.d("setPremium false")
      fragment.appSettingProvider.isPremium = false
    }
    return true
  }

  override fun onPreferenceClick(preference: Preference): Boolean {
    when(mode) {
      0 -> {
        val appSettingProvider = fragment.appSettingProvider
        // With a lock set, the PIN must be confirmed first: PinLockActivity starts with request
        // code 34, which marks its reply in the fragment's activity result. Without a lock, the
        // lock settings open directly.
        if(appSettingProvider.isLocked) {
          val label = LockType.CONFIRM_FROM_SETTINGS
          val intent = Intent(fragment.activity, PinLockActivity::class.java)
          intent.putExtra("type", label)
          fragment.startActivityForResult(intent, 34)

          // Replaces the default transition, so the PIN screen slides up while the settings screen
          // holds.
          fragment.activity?.overridePendingTransition(R.anim.slide_up, R.anim.exit_hold)
        } else {
          fragment.findNavController().navigate(R.id.action_wrapSettingFragment_to_wrapLockSettingFragment)
        }
        return true
      }
      1 -> {
        // Opens the system chooser to share the app's link as plain text, with the app name as
        // subject.
        ShareCompat.IntentBuilder.from(fragment.requireActivity())
          .setSubject(fragment.getString(R.string.app_name))
          .setText("https://app.example/share")
          .setType("text/plain")
          .setChooserTitle(R.string.nudge_review_let_bom_diary_know)
          .startChooser()
          return true
      }

      2 -> {
        // Modes 2 and 4 send the same kind of mail with different subjects and pass
        // SettingDialogAction 0 or 1. Both pass the signed-in user's uid, or "no_account" when
        // there is no user.
        Utils.sendMail(
          fragment.requireContext(),
          fragment.getString(R.string.mail_address),
          fragment.getString(R.string.feedback_title_how_to_use),
          fragment.firebaseAuth.currentUser?.uid ?: "no_account",
          SettingDialogAction(fragment, 0))
        return true
      }

      3 ->{      // 소셜로그인 서비스 중지에 따른 소셜(페이스북) 로그인 고객계정 미전환 처리 관련 FAQ 페이지 이동
        val uri = fragment.getString(R.string.a_url_faq_facebook_login_discontinuation_account_transfer)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // NEW_TASK lets the viewer of the FAQ page open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        fragment.startActivity(intent)
        return true
      }

      4 -> {
        Utils.sendMail(
          fragment.requireContext(),
          fragment.getString(R.string.mail_address),
          fragment.getString(R.string.feedback_title_improvement_comments),
          fragment.firebaseAuth.currentUser?.uid ?: "no_account",
          SettingDialogAction(fragment, 1))
        return true
      }

      5 -> {
        L.d("loginPreference Clicked")
        // Shows the data-clearing dialog as a child of the settings fragment.
        ClearDataDialogFragment.newInstance().show(fragment.childFragmentManager, "dialog")
        return true
      }

      6 -> {
        fragment.findNavController().navigate(R.id.action_wrapSettingFragment_to_wrapAlarmSettingFragment)
        return true
      }

      // Navigates only while the current destination is still the settings screen. From any other
      // destination, NavController would not find this action and would throw, for example on a
      // second quick tap.
      8 -> {
        val currentDestination = fragment.findNavController().currentDestination
        if (currentDestination != null) {
          if (currentDestination.id == R.id.wrapSettingFragment) {
            val action = WrapSettingFragmentDirections.actionWrapSettingFragmentToLogFragment()
            fragment.findNavController().navigate(action)
          }
        }
        return true
      }

      9 -> {
        fragment.appSettingProvider.removePopupDate = "20000101"
        return true
      }

      10 -> {
        // Asks for an ID token for the web client id and for the email, then tries a silent
        // sign-in with no UI. The task's outcome goes to SignInResultListener with 1.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
          .requestIdToken(fragment.getString(R.string.default_web_client_id))
          .requestEmail()
          .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), gso)
        mGoogleSignInClient.silentSignIn()
            .addOnCompleteListener(
                SignInResultListener(
                    fragment,
                    1
                )
            )
        return true
      }

      11 -> {
        // Reauthenticates only when a Firebase user and an unexpired Facebook token both exist.
        // Otherwise the click does nothing but still reports handled.
        val token = AccessToken.getCurrentAccessToken()
        val user = fragment.firebaseAuth.currentUser
        val credential: AuthCredential
        if (user != null && token != null) {
          if (!token.isExpired) {
            credential = FacebookAuthProvider.getCredential(token.token)
            user.reauthenticate(credential)
                  .addOnCompleteListener(SignInResultListener(fragment, 2))
          }
        }
        return true
      }

      12 -> {
        // Reauthenticates the current Firebase user with Apple through an OAuth flow, asking for
        // email and name scopes. With no current user, pendingResultTask is null and nothing
        // starts.
        val provider = OAuthProvider.newBuilder("apple.com")
        val scopes: ArrayList<String> = arrayListOf("email", "name")
        provider.setScopes(scopes)

        val firebaseAuth = FirebaseAuth.getInstance()

        val pendingResultTask = firebaseAuth.currentUser?.startActivityForReauthenticateWithProvider(fragment.requireActivity(), provider.build())

        pendingResultTask?.addOnCompleteListener(SignInResultListener(fragment, 0))
        return true
      }

      13 -> {
        val navController = fragment.findNavController()
        val currentDestination = navController.currentDestination
        if (currentDestination != null) {
          if (currentDestination.id == R.id.wrapSettingFragment) {
            navController.navigate(WrapSettingFragmentDirections.actionWrapSettingFragmentToReminderItemListFragment())
          }
        }
        return true
      }

      14 -> {
        val activity = fragment.requireActivity()
        NotificationUtil.startNotificationSettingsActivity(activity, null)
        return true
      }


      15 -> {
        // 배터리 최적화
        var intent = Intent(
          Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)

        // The settings screen starts only when canResolve passes for this intent; startActivity
        // throws ActivityNotFoundException when no activity handles an intent.
        if(intent.canResolve(fragment.requireContext())){
          fragment.startActivity(intent)
        }

        return true
      }

      16 -> {
        fragment.findNavController()
          .navigate(WrapSettingFragmentDirections.actionWrapSettingFragmentToWrapAccountSettingFragment())
        return true
      }

      17 -> {
        // isLoginSkip is cleared before restartActivity, so the restarted screen reads it as
        // false.
        fragment.appSettingProvider.isLoginSkip = false
        fragment.restartActivity()
        return true
      }

      18 -> {
        val dialog = CustomNormalDialogFragment.newInstance(
          fragment.getString(R.string.sign_out_alert_msg),
          fragment.getString(R.string.common_yes),
          fragment.getString(R.string.common_no)
        )
        dialog.isCancelable = true

        // Tapping yes logs out.
        dialog.onPositiveClick = { fragment.logOut(dialog) }

        dialog.show(fragment.childFragmentManager, "dialog")
        return true
      }

      else -> {
        // Any mode without its own branch, including 7, opens the store page for this app's
        // package.
        Utils.goMarket(fragment.requireActivity(), fragment.requireActivity().application.packageName)
        return true
      }
    }
  }
}
