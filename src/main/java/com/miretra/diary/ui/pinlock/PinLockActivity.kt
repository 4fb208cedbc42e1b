/*
 * Shows the PIN lock screen and drives it through PinLockViewModel. Key presses and view-model
 * LiveData go through listener and observer objects that call back into this activity, and the
 * lock type comes from the launching intent. On resume a fingerprint scan may run alongside PIN
 * entry, with its result reported to the view model, and on pause the scan is cancelled.
 */
package com.miretra.diary.ui.pinlock

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.miretra.diary.R
import com.miretra.diary.databinding.PinLockActivityBinding
import com.miretra.diary.settings.AppSettingProvider
import com.github.ajalt.reprint.core.AuthenticationFailureReason
import com.github.ajalt.reprint.core.AuthenticationResult
import com.github.ajalt.reprint.core.Reprint
import com.github.ajalt.reprint.rxjava2.RxReprint

import garbenex.lib.log.logger.L

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import app.pinlock.PinLockKeyClickListener
import app.pinlock.PinLockStateObserver

class PinLockActivity : AppCompatActivity() {

    lateinit var binding: PinLockActivityBinding

    val viewModel by viewModel<PinLockViewModel>()

    val settingProvider by inject<AppSettingProvider>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PinLockActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each key view gets its own listener, tied to this activity and an integer selector. The
        // selectors do not follow the digit order of the views, so what a key does is set by its
        // number here, not by its view name.
        binding.circleNumber0.setOnClickListener(PinLockKeyClickListener(this, 4))
        binding.circleNumber1.setOnClickListener(PinLockKeyClickListener(this, 7))
        binding.circleNumber2.setOnClickListener(PinLockKeyClickListener(this, 8))
        binding.circleNumber3.setOnClickListener(PinLockKeyClickListener(this, 9))
        binding.circleNumber4.setOnClickListener(PinLockKeyClickListener(this, 10))
        binding.circleNumber5.setOnClickListener(PinLockKeyClickListener(this, 11))
        binding.circleNumber6.setOnClickListener(PinLockKeyClickListener(this, 0))
        binding.circleNumber7.setOnClickListener(PinLockKeyClickListener(this, 1))
        binding.circleNumber8.setOnClickListener(PinLockKeyClickListener(this, 2))
        binding.circleNumber9.setOnClickListener(PinLockKeyClickListener(this, 3))
        binding.circleCancelTextView.setOnClickListener(PinLockKeyClickListener(this, 5))
        binding.circleDelete.setOnClickListener(PinLockKeyClickListener(this, 6))

        // Each observer gets this activity and its own selector. They are registered with this
        // activity as lifecycle owner, so updates stop after destroy.
        viewModel.getLockType().observe(this, PinLockStateObserver(this, 0))
        viewModel.getPasswordCount().observe(this, PinLockStateObserver(this, 1))
        viewModel.getPasswordPageCount().observe(this, PinLockStateObserver(this, 2))
        viewModel.getMultiNetworkState().observe(this, PinLockStateObserver(this, 3))

        // Reuses the onNewIntent path so that the first launch and later re-deliveries set the
        // lock type in the same way.
        onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // Fingerprint is offered only when neither registering nor changing a PIN. The device must
        // also report a sensor, and fingerprint lock must be on in settings. A new scan starts on
        // every resume, matching the cancel in onPause.
        if (viewModel.getLockType().value != LockType.REGISTER &&
            viewModel.getLockType().value != LockType.CHANGE &&
            Reprint.isHardwarePresent() && settingProvider.isFingerPrintLocked
        ) {
            viewModel.onStartFingerprintScan()
            RxReprint.authenticate()
                .subscribe { result ->
                    when (result.status) {
                        AuthenticationResult.Status.SUCCESS -> viewModel.onSuccessFingerprintScan()
                        // Non-fatal and fatal failures share one handler and differ only in the
                        // fatal flag, which is only logged there.
                        AuthenticationResult.Status.NONFATAL_FAILURE ->
                            onFingerprintError(result.failureReason, false, result.errorMessage, result.errorCode)
                        AuthenticationResult.Status.FATAL_FAILURE ->
                            onFingerprintError(result.failureReason, true, result.errorMessage, result.errorCode)
                    }
                }
        }
    }

    override fun onPause() {
        super.onPause()
        // Both the view-model state and the Reprint scan are stopped, so no scan keeps running
        // while the screen is hidden; onResume starts a fresh one.
        viewModel.onCancelFingerprintScan()
        Reprint.cancelAuthentication()
    }

    override fun onDestroy() {
        L.d("")
        super.onDestroy()
    }

    override fun onBackPressed() {
        // MainActivity 로 돌아 가지 않고 핸드폰 실행 화면으로 돌아 간다
        if (viewModel.getLockType().value == LockType.CONFIRM_FROM_BACKGROUND) {
            // The activity is not finished in this branch, so it stays in its task while the home
            // screen comes to the front.
            val i = Intent()
            i.action = Intent.ACTION_MAIN
            i.addCategory(Intent.CATEGORY_HOME)
            i.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_FORWARD_RESULT or
                    Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            )
            startActivity(i)
        } else {
            finish()
        }
    }

    override fun finish() {
        // The transition override comes after super.finish, so the exit uses the hold and
        // slide-down pair instead of the default animation.
        super.finish()
        L.d("")
        overridePendingTransition(R.anim.exit_hold, R.anim.slide_down)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        L.d("onNewIntent() ================= ")

        if (intent.extras != null) {
            // Any extras at all lead here, and the type extra is read as a LockType. An intent
            // with no extras is treated as registering a new PIN.
            val type = intent.getSerializableExtra("type") as LockType
            viewModel.setLockType(type)
        } else {
            viewModel.setLockType(LockType.REGISTER)
        }
    }

    /**
     * Puts all four entry dots back to the blank shape; it only touches the views and leaves
     * view-model state alone.
     */
    fun resetPasswordIndicators() {
        binding.passwordNumber1.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
        binding.passwordNumber2.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
        binding.passwordNumber3.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
        binding.passwordNumber4.setImageResource(R.drawable.shape_circle_pinlock_password_circle_blank)
    }

    /**
     * Maps a Reprint failure reason to a localized message and passes only that message to the
     * view model. The raw message, fatal flag and error code are only logged.
     */
    fun onFingerprintError(
        reason: AuthenticationFailureReason,
        fatal: Boolean,
        errorMessage: CharSequence,
        errorCode: Int?
    ) {
        L.d("fingerprint error : $errorMessage fatal : $fatal errorCode : $errorCode")

        // Because this when is used as an expression over an enum, it must cover every reason, and
        // each branch yields one string resource.
        val raison = when (reason) {
            // 장치가 지원되지 않는 경우.
            AuthenticationFailureReason.NO_HARDWARE -> getString(R.string.fingerprint_fail_no_hardware)

            // 현재 하드웨어를 사용할 수 없습니다. 나중에 다시 시도하십시오.
            AuthenticationFailureReason.HARDWARE_UNAVAILABLE -> getString(R.string.fingerprint_fail_hardware_unavailable)

            // 장치에 지문이 없음.
            AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED -> getString(R.string.fingerprint_fail_no_fingerprints_registered)

            // 사용 가능한 지문 센서가 없거나 더 이상 사용할 수 없습니다.
            AuthenticationFailureReason.SENSOR_FAILED -> getString(R.string.fingerprint_fail_sensor_failed)

            //  너무 많은 시도가 실패했습니다. 나중에 다시 시도하십시오.
            AuthenticationFailureReason.LOCKED_OUT -> getString(R.string.fingerprint_fail_locked_out)

            // 지문 인증에 실패했습니다.
            AuthenticationFailureReason.AUTHENTICATION_FAILED -> getString(R.string.fingerprint_fail_authentication_failed)

            // 시간 초과.
            AuthenticationFailureReason.TIMEOUT -> getString(R.string.fingerprint_fail_timeout)

            // 알 수 없는 오류.
            AuthenticationFailureReason.UNKNOWN -> getString(R.string.fingerprint_fail_unknown)
        }

        viewModel.onErrorFingerprintScan(raison)
    }
}
