package com.miretra.diary.ui.splash

import android.animation.Animator
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.miretra.diary.DiaryApplication
import com.miretra.diary.R
import com.miretra.diary.databinding.SplashFragmentBinding
import com.miretra.diary.domain.TripleStartTask
import com.miretra.diary.settings.AppSettingProvider
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import app.callbacks.SplashObserver
import garbenex.lib.log.logger.L
import garbenex.lib.utils.state.TripleNetworkState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashFragment : Fragment() {

    private lateinit var binding: SplashFragmentBinding

    /**
     * 스플래시 작업을 요청한 시각
     */
    var startTime: Long = 0L

    /**
     * Navigation waits for the Lottie animation to stop. Ending and cancelling both move on, so a
     * cancelled animation never leaves the user stuck on the splash screen.
     */
    fun goNext(
        adType: String?,
        adId: String?,
    ) {
        L.d("goNext adType : $adType adId : $adId")
        if (binding.animationView.isAnimating.not()) {
            // 로띠가 동작 중이지 않으면 바로 다음 화면으로 이동
            goNextInner(adType, adId)
        } else {
            // 로띠 애니메이션이 끝난 이후 다음화면으로 이동
            binding.animationView.addAnimatorListener(object :
                Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    goNextInner(adType, adId)
                }

                override fun onAnimationCancel(animation: Animator) {
                    goNextInner(adType, adId)
                }

                override fun onAnimationStart(animation: Animator) = Unit
            })
        }
    }

    private fun goNextInner(
        adType: String?,
        adId: String?
    ) {
        L.d("goNextInner adType : $adType adId : $adId")
        // Firebase calls a newly added auth listener once with the current state. Because the
        // listener removes itself on that first call, this works as a one-time read of the
        // signed-in user.
        FirebaseAuth.getInstance().addAuthStateListener(object : FirebaseAuth.AuthStateListener {
            override fun onAuthStateChanged(auth: FirebaseAuth) {
                // FirebaseAuth.AuthStateListener 를 계속 쌓이지 않게 하기 위한 캐치
                // 한번만 실행되고 리스너를 자동으로 삭제합니다.
                auth.removeAuthStateListener(this)
                auth.currentUser?.apply {
                    // The reload refreshes the cached user from the server.
                    reload().addOnCompleteListener { task -> onUserReloaded(task, adType, adId) }
                } ?: kotlin.run {
                    // 로그인을 건너 뛰는 경우
                    if (settingProvider.isLoginSkip) {
                        goToMain(adType, adId)
                    } else {
                        goToLogin()
                    }
                }
            }
        })
    }

    /**
     * A failed reload still goes on to main when the network failed. Any other failure, including
     * one with no exception, sends the user to login. An IllegalStateException from either step is
     * logged and dropped, and no navigation follows.
     */
    fun onUserReloaded(task: Task<Void>, adType: String?, adId: String?) {
        L.d("current user reloaded")
        try {
            if (task.isSuccessful || task.exception is FirebaseNetworkException) {
                goToMain(adType, adId)
            } else {
                goToLogin()
            }
        } catch (e: IllegalStateException) {
            L.e(e)
        }
    }

    /**
     * This navigates only while splash is still the current destination. A second callback that
     * arrives after leaving splash is ignored instead of firing an action that doesn't belong to
     * the new screen.
     */
    private fun goToLogin() {
        findNavController().apply {
            currentDestination?.let { destination ->
                if (destination.id == R.id.splashFragment) {
                    navigate(SplashFragmentDirections.actionSplashFragmentToLoginFragment())
                }
            }
        }
    }

    /**
     * This uses the same splash-destination guard as goToLogin. The ad type and id are passed on
     * to the bottom nav screen.
     */
    private fun goToMain(
        adType: String?,
        adId: String?
    ) {
        findNavController().apply {
            currentDestination?.let { destination ->
                if (destination.id == R.id.splashFragment) {
                    navigate(
                        SplashFragmentDirections.actionSplashFragmentToBottomNavFragment(
                            adType = adType,
                            adId = adId
                        )
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SplashFragmentBinding.inflate(inflater)
        // 스플래시 작업이 끝나면 광고 정보를 가지고 다음 화면으로 이동
        splashViewModel.observeLoadAdTask(viewLifecycleOwner, SplashObserver(this, 0))
        splashViewModel.observeSplashTask(viewLifecycleOwner, SplashObserver(this, 1))

        // 배너 광고 제거
        (application as? DiaryApplication?)?.apply {
            adView?.destroy()
        }
        // 배너 뷰 다시 만들어주기
        (application as? DiaryApplication?)?.apply {
            adView = AdView(requireContext())
        }
        // 네이티브 광고 제거
        (application as? DiaryApplication?)?.apply {
            admanagerNativeCustomAd?.destroy()
        }
        // This is taken right before the request, so the logged elapsed time covers only the start
        // task.
        startTime = System.currentTimeMillis()
        splashViewModel.requestTripleStartTask(
            TripleStartTask.EventParams(
                activity = requireActivity() as AppCompatActivity,
                adView = (application as? DiaryApplication?)?.adView
            )
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 레이지로 선언하여 이 화면에서 사용할 때만 초기화 해줍니다.
     */
    private val splashViewModel: SplashViewModel by viewModel()

    /**
     * 세팅 값을 가져옵니다.
     */
    private val settingProvider: AppSettingProvider by inject()

    val application: Application by inject()
}
