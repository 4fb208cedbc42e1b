/*
 * Builds the profile screen from its inflated binding: it wires click handlers that each carry
 * this fragment and an integer code, and builds a vertical recycler adapter from four view
 * binders. It then shows either the signed-in layout with a provider icon or the login prompt,
 * depending on whether FirebaseAuth has a current user. The "profile_admob_native" bus
 * subscription and the two view-model observers are all tied to the view's lifetime. onDestroyView
 * disposes the subscription and destroys any held native ad, so everything set up in onCreateView
 * is released with the view.
 */
package com.miretra.diary.ui.main.profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.miretra.diary.R
import com.miretra.diary.databinding.ProfileFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.ui.itemDecoration.VerticalPaddingItemDecoration
import com.miretra.diary.ui.main.profile.binder.AdLoadingViewBinder
import com.miretra.diary.ui.main.profile.binder.AdNativeViewBinder
import com.miretra.diary.ui.main.profile.binder.BannerViewBinder
import com.miretra.diary.ui.main.profile.binder.CardItemViewBinder
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.getProviderName
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxBehaviorEventBus
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.plusAssign
import garbenex.lib.utils.extension.setDrawableStart
import evvevex.lib.recyclerview.RecyclerViewBuilder
import evvevex.lib.recyclerview.ViewAdapter
import org.koin.android.ext.android.inject

class ProfileFragment : Fragment() {
    val application by inject<Application>()
    val remoteConfig by inject<RemoteConfig>()
    val appSettingProvider by inject<AppSettingProvider>()
    private val profileViewModel by inject<ProfileViewModel>()
    /**
     * Assigned only in onCreateView, so reading it before that, from a field initializer or
     * callback, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ProfileFragmentBinding
    /**
     * Holds the event-bus subscription made in onCreateView until onDestroyView disposes it.
     */
    private val disposables = AndroidDisposable()
    var onPageSelected: ((Int) -> Unit)? = null
    lateinit var viewAdapter: ViewAdapter
    /**
     * Kept here so onDestroyView can destroy the ad, then null it so a later teardown does not
     * destroy it twice.
     */
    var admobNativeAd: NativeAd? = null
    /**
     * Resolved once when the fragment is constructed, before any view exists.
     */
    val auth = FirebaseAuth.getInstance()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileFragmentBinding.inflate(inflater)
        binding.settingButton.click(ProfileClickHandler(this, 0))
        binding.loginInfoLayout.click(ProfileClickHandler(this, 2))
        binding.totalLayout.click(ProfileClickHandler(this, 3))
        binding.favoriteLayout.click(ProfileClickHandler(this, 4))
        binding.loginButton.click(ProfileClickHandler(this, 5))
        // getDimension returns pixels as a float, and toInt truncates it, so 16.7px becomes a 16px
        // padding.
        val margin = requireContext().resources.getDimension(R.dimen.profile_card_item_start_end_margin).toInt()
        val cardItemBinder = CardItemViewBinder()
        cardItemBinder.onClickTag =  ProfileClickHandler(this, 6)
        cardItemBinder.onClickMood = ProfileClickHandler(this, 7)
        cardItemBinder.onClickGroup =  ProfileClickHandler(this, 8)
        val bannerViewBinder = BannerViewBinder()
        bannerViewBinder.onClick = ProfileClickHandler(this, 9)
        // The adapter gets all four binders plus the padding decoration, and build() attaches the
        // result to binding.recyclerView.
        viewAdapter = RecyclerViewBuilder(binding.recyclerView)
            .addViewBinder(AdLoadingViewBinder())
            .addViewBinder(bannerViewBinder)
            .addViewBinder(cardItemBinder)
            .addViewBinder(AdNativeViewBinder())
            .addItemDecoration(VerticalPaddingItemDecoration(margin))
            .setVerticalLinearLayout()
            .build()
        appSettingProvider.lastLoginProvider

        // Defaults to the signed-in layout; the null-user branch below swaps the two visibilities.
        binding.tryLoginInfoLayout.visibility = View.GONE
        binding.loginInfoLayout.visibility = View.VISIBLE

        //로그인 === condition checks
        val user = auth.getCurrentUser()
        // A null current user means nobody is signed in, so the sample illustration and login
        // prompt are shown instead.
        if (user != null) {
            binding.charImage.setImageResource(R.drawable.character_mypage_top)
            val providerName = user.getProviderName()
            // Matches the Firebase provider IDs; any other value leaves the email row without a
            // start drawable.
            when (providerName) {
                "apple.com" -> {
                    binding.emailTextView.setDrawableStart(ContextCompat.getDrawable(requireContext(), R.drawable.icon_sns_apple))
                }
                "google.com" -> {
                    binding.emailTextView.setDrawableStart(ContextCompat.getDrawable(requireContext(), R.drawable.icon_sns_google))
                }
                "facebook.com" -> {
                    binding.emailTextView.setDrawableStart(ContextCompat.getDrawable(requireContext(), R.drawable.icon_sns_facebook))
                }
                "password" -> {
                    binding.emailTextView.setDrawableStart(ContextCompat.getDrawable(requireContext(), R.drawable.icon_sns_email))
                }
                else -> {

                }
            }
        } else {
            // 초기 sample 캐릭터 보여주기
            binding.charImage.setImageResource(R.drawable.img_login_illust)
            binding.tryLoginInfoLayout.visibility = View.VISIBLE
            binding.loginInfoLayout.visibility = View.GONE
        }
        // The subscription is stored in disposables, which are disposed with the view.
        RxBehaviorEventBus.forEventKey("profile_admob_native")
            .subscribe(NativeAdEventConsumer(this))
            .apply { disposables += this }

        // Registering with viewLifecycleOwner removes both observers when the view is destroyed,
        // so they never touch a stale binding.
        profileViewModel.observeUserInfoItem(
            viewLifecycleOwner, ProfileObserver(this, 2)
        )
        profileViewModel.observeSummaryList(
            viewLifecycleOwner, ProfileObserver(this, 0)
        )
        return binding.root
    }

    override fun onDestroyView() {
        L.d()
        // Stops bus events before the ad is destroyed, so no event can hand over an ad during
        // teardown.
        disposables.dispose()
        admobNativeAd?.destroy()
        admobNativeAd = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Raising translationZ to 1 draws this view above siblings with lower elevation.
        ViewCompat.setTranslationZ(view, 1f)
    }
}
