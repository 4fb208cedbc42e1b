/*
 * Runs the login screen. Each button hands its click to a LoginClickHandler built from this
 * fragment and a number. A Google sign-in result comes back through onActivityResult and is
 * exchanged for a Firebase credential in firebaseAuthWithGoogle. A successful login ends in
 * onLoginSuccess, which compares the new uid with the stored lastUid to decide whether to reset
 * local data or enqueue the first sync, then stores the uid and provider and navigates onward.
 * settingProvider is the shared state read and written along this path.
 */
package com.miretra.diary.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.login.LoginClickHandler
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.LoginFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BaseFragment
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.workers.FirestoreFirstSyncWorker
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.click
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : BaseFragment() {
    companion object {
    }
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Supplied by Koin's viewModel delegate, so it is scoped to this fragment and outlives view
     * recreation.
     */
    private val viewModel: LoginViewModel by viewModel()

    val settingProvider: AppSettingProvider by inject()

    /**
     * Assigned only in onCreateView; setLoading and the click handlers touch it, so calling them
     * before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LoginFragmentBinding
    lateinit var bindingAppBar: AppbarLayoutBinding

    // Facebook 로그인 결과 전달용
    private lateinit var callbackManager: CallbackManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoginFragmentBinding.inflate(inflater)
        // Recreated with every view, and it must exist before any result arrives, because
        // onActivityResult forwards Facebook request codes to it.
        callbackManager = CallbackManager.Factory.create()

        // 마지막 수정 시간 초기화
        settingProvider.diaryItemLastModifiedTime = 0L

        //Google
        binding.googleLoginButton.click {
            // Only the Google button shows the loader before handing off. It is cleared again by
            // onLoginSuccess or by the ApiException path in onActivityResult.
            setLoading(true)
            LoginClickHandler(this, 0).invoke(it)
        }
        //Mail
        binding.emailLoginButton.click(LoginClickHandler(this, 2))
        //SignUp
        binding.emailSignUpButton.click(LoginClickHandler(this, 3))
        //Apple
        binding.appleLoginButton.click(LoginClickHandler(this, 4))

        // Try-now records isLoginSkip and passes an empty uid, so neither the data reset nor the
        // first sync runs, and lastUid and the provider are stored as empty.
        binding.tryNowButton.click(LoginClickHandler(this, 5))

        // Runs on every view creation: diary entries already on the device mark login as skipped.
        viewModel.updateLogInSkip()

        return binding.root
    }

    // 성공적이면 설정저장 후 이벤트 종료
    fun onLoginSuccess(provider: String, uid: String, isNewUser: Boolean) {
        // Hides the loader on every success, whatever the provider.
        setLoading(false)

        // 이전 계정과 다른 uid로 로그인하면 기존 데이터 초기화
        val isUsingExistingAccount = uid.isNotEmpty() && settingProvider.lastUid.isNotEmpty() && settingProvider.lastUid != uid 
        if (isUsingExistingAccount) {

            viewModel.resetAllData(viewLifecycleOwner, Observer {
            })
            
        }
        
        // 최초 로그인 시 동기화
        if (uid.isNotEmpty() && settingProvider.lastUid.isEmpty()) {
            // If the fragment is already detached, context is null and no sync is enqueued.
            context?.run {
                val builder = OneTimeWorkRequest.Builder(FirestoreFirstSyncWorker::class.java)
                val myWorkRequest = builder.build()
                val workManager = WorkManager.getInstance(this)
                workManager.enqueue(myWorkRequest)
            }
        }

        // Overwritten unconditionally, including with an empty uid, after both checks above have
        // used the old value.
        settingProvider.lastUid = uid
        settingProvider.lastLoginProvider = provider

        navigateToMain(isNewUser)
    }

    private fun navigateToMain(isNewUser : Boolean){
        // 홈화면 이동
        val navController = findNavController()
        // Navigates only while still on loginFragment. A second success callback after leaving
        // would otherwise look up an action the new destination lacks, and NavController throws
        // IllegalArgumentException for that.
        navController.currentDestination?.let { dest ->
            if (dest.id == R.id.loginFragment) {
                navController.navigate(LoginFragmentDirections.actionLoginFragmentToBottomNavFragment(isNewUser))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.d("requestCode : $requestCode resultCode : $resultCode")

        // Google 로그인 요청 코드
        if (requestCode == 123) {

            // Wraps the result in a Task; getResult below rethrows any sign-in failure as
            // ApiException.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    L.d("displayName : ${account.displayName} ${account.email}")


                    firebaseAuthWithGoogle(account)
                }
            } catch (e: ApiException) {
                L.w("signInResult:failed code=" + e.statusCode)

                // A network failure shows a non-cancelable dialog; any other status code is shown
                // as a long toast with that code.
                if (e.statusCode == CommonStatusCodes.NETWORK_ERROR) {
                    getActivity()?.let {
                        val dialog = CustomNormalDialogFragment.newInstance(
                            getString(R.string.popup_title_failed_to_network),
                            getString(R.string.common_yes_got_it)
                        )
                        dialog.isCancelable = false
                        dialog.show(childFragmentManager, "dialog")
                    }
                } else {
                    getActivity()?.let {
                        Toast.makeText(
                            it,
                            "signInResult:failed code=" + e.statusCode,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // Re-enables the Google and Apple buttons after any ApiException.
                setLoading(false)
            }
        } else {
            // Only Facebook request codes are forwarded; any other code is ignored.
            if (FacebookSdk.isFacebookRequestCode(requestCode)) {
                callbackManager.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        L.d("firebaseAuthWithGoogle:" + acct.id!!)
        // Only the ID token is passed; the access-token argument is null.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)

        val firebaseAuth = FirebaseAuth.getInstance()
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    // 각각의 최초가입자에만 true이고, 일반가입자는 false
                    val isNewUser = task.result?.getAdditionalUserInfo()?.isNewUser;

                    L.d("signInWithCredential:success :: $isNewUser")

                    // The uid comes from currentUser after success. The `!!` throws if Firebase
                    // reports no new-user flag or no current user.
                    onLoginSuccess("google", firebaseAuth.currentUser!!.uid, isNewUser!!)

                } else {
                    L.w("signInWithCredential:failure", task.exception)

                    if (task.exception != null) {
                        Toast.makeText(
                            requireActivity(),
                            "task.exception?.message",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
    }

    fun setLoading(enable: Boolean) {
        // Only the Google and Apple buttons are toggled; the email, sign-up and try-now buttons
        // stay enabled while loading.
        binding.progressBar.visibility = if (enable) View.VISIBLE else View.GONE

        binding.googleLoginButton.isEnabled = !enable
        binding.appleLoginButton.isEnabled = !enable
    }

}
