package com.miretra.diary.ui.splash

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.miretra.diary.ui.dialog.NormalDialogFragment
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import com.miretra.diary.DiaryApplication
import com.miretra.diary.MainActivity
import com.miretra.diary.R
import com.miretra.diary.domain.TripleStartTask.StartState
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.utils.state.NetworkState
import garbenex.lib.utils.state.TripleNetworkState
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/** The host's part: Robolectric's active network has no capabilities until given some. */
fun online(context: Context) {
	val cm = context.getSystemService(ConnectivityManager::class.java)
	val capabilities = ShadowNetworkCapabilities.newInstance()
	shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
	shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
}

/** Splash start checks: where the start leads, and how the three checks combine. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
	/**
	 * Starts the app as StartApp does and returns the destination the splash moved to. Screens whose
	 * fragment class is not compiled yet are stood in for by a plain Fragment.
	 */
	private fun startAndLand(network: Boolean = true, before: (AppSettingProvider) -> Unit = {}): Int {
		val app = RuntimeEnvironment.getApplication()
		if (network) online(app)
		FirebaseAuth.getInstance().signOut()
		before(GlobalContext.get().get<AppSettingProvider>().apply { isLoginSkip = false })
		val controller = Robolectric.buildActivity(MainActivity::class.java).create()
		val host = controller.get().supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
		host.childFragmentManager.fragmentFactory = object : FragmentFactory() {
			override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
				runCatching { super.instantiate(classLoader, className) }.getOrElse { Fragment() }
		}
		controller.start().resume().visible()
		// The checks run on IO threads too, so real time passes between the main looper's turns.
		repeat(400) {
			if (host.navController.currentDestination!!.id != R.id.splashFragment) return host.navController.currentDestination!!.id
			Thread.sleep(50)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
		}
		return R.id.splashFragment
	}

	@After
	fun deviceAnswersPlayServicesAvailable() { ShadowGoogleApiAvailability.result = ConnectionResult.SUCCESS }

	@Test
	fun signedOutGoesToLogin() = assertEquals(R.id.loginFragment, startAndLand())

	@Test
	fun loginSkippedGoesToMain() = assertEquals(R.id.bottomNavFragment, startAndLand { it.isLoginSkip = true })

	@Test
	fun signedInGoesToMain() = assertEquals(R.id.bottomNavFragment, startAndLand {
		FirebaseAuth.getInstance().createUserWithEmailAndPassword("splash@example.com", "secret1")
	})

	// An offline start after the first one: the user's reload fails for the network, the stored user goes on.
	@Test
	fun signedInOfflineGoesToMain() = assertEquals(R.id.bottomNavFragment, startAndLand(network = false) {
		it.setFirebaseFirstInitComplete()
		FirebaseAuth.getInstance().createUserWithEmailAndPassword("splash@example.com", "secret1")
	})

	@Test
	fun noAdFillDoesNotStopTheStart() = assertEquals(R.id.loginFragment, startAndLand {
		File(RuntimeEnvironment.getApplication().filesDir, "remote_config.json").writeText(
			"""{"admanager_native_popup": "{\"main\": \"popup-unit\"}",
			"ads_order_id": "{\"mainPopupStart\": [{\"ad\": \"admob\", \"id\": \"start-unit\"}]}"}"""
		)
	})

	@Test
	fun failedRemoteConfigFetchAfterFirstInitDoesNotStopTheStart() = assertEquals(R.id.loginFragment, startAndLand {
		it.setFirebaseFirstInitComplete()
		File(RuntimeEnvironment.getApplication().filesDir, "remote_config.json").writeText("not json")
	})

	@Test
	fun playServicesErrorDialogOpensTheirAppDetails() {
		// Play services failing for another reason than an update: the splash's dialog sends the user to their
		// app details (which the device's settings app shows).
		val app = RuntimeEnvironment.getApplication()
		val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", "com.google.android.gms", null))
		shadowOf(app.packageManager).addResolveInfoForIntent(details, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppDetails" } })
		online(app)
		ShadowGoogleApiAvailability.result = ConnectionResult.SERVICE_INVALID
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		val splash = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as SplashFragment
		// The checks run on IO threads too, so real time passes between the main looper's turns.
		var dialog: NormalDialogFragment? = null
		repeat(400) {
			dialog = dialog ?: splash.childFragmentManager.findFragmentByTag("dialog") as? NormalDialogFragment ?: run { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); null }
		}
		(dialog!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		assertEquals(details.toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
	}

	@Test
	fun combiningRules() {
		val ok = NetworkState.Success<Any>(Unit)
		val failed = NetworkState.Error(RuntimeException())
		val loading = NetworkState.Loading()
		fun state(g: NetworkState<Any>, r: NetworkState<Any>, a: NetworkState<Any>) = StartState(g, r, a).tripleState
		// Each of the three loading: loading.
		assertTrue(state(loading, ok, ok) is TripleNetworkState.Loading)
		assertTrue(state(ok, loading, ok) is TripleNetworkState.Loading)
		assertTrue(state(ok, ok, loading) is TripleNetworkState.Loading)
		// All three succeeding: success; the ad failing still succeeds, without an ad.
		assertTrue(state(ok, ok, ok) is TripleNetworkState.Success)
		assertEquals(TripleNetworkState.Success(Unit, Unit, null), state(ok, ok, failed))
		// Play services or Remote Config failing: error.
		assertTrue(state(failed, ok, ok) is TripleNetworkState.Error)
		assertTrue(state(ok, failed, ok) is TripleNetworkState.Error)
		// Play services not checked yet: no result.
		assertTrue(state(NetworkState.Init(), ok, ok) is TripleNetworkState.Init)
	}

	@Test
	fun anAdPopupRemovedForTodayIsNotLoadedAtTheStart() {
		val today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
		assertEquals(R.id.loginFragment, startAndLand {
			it.removePopupDate = today
			File(RuntimeEnvironment.getApplication().filesDir, "remote_config.json").writeText("""{"admanager_native_popup": "{\"main\": \"popup-unit\"}"}""")
		})
		GlobalContext.get().get<AppSettingProvider>().removePopupDate = "" // the store outlives this test's app
		assertNull((RuntimeEnvironment.getApplication() as DiaryApplication).adLoadingTrace) // no ad request was made
	}
}
