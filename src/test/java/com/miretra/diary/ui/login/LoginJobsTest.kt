/*
 * Drives the login flows end to end inside MainActivity. start() resets WorkManager and the
 * settings, builds the activity with a fragment factory that falls back to blank fragments, and
 * moves from the splash to the login destination. Helpers do four things: reach the nav host's
 * shown fragment, click and drain the main looper, read the title of the shown normal dialog, and
 * check whether FirestoreFirstSyncWorker was queued. The tests cover Google, Apple and e-mail
 * sign-in, the try-now skip, account switching and sign-up. After each step they check
 * FirebaseAuth's current user, the stored settings and the nav destination. Koin and Firebase are
 * torn down after every test so that the next app starts them again.
 */
package com.miretra.diary.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.miretra.diary.MainActivity
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.databinding.AgreementDialogFragmentBinding
import com.miretra.diary.databinding.CustomNormalDialogFragmentBinding
import com.miretra.diary.databinding.EmailLoginFragmentBinding
import com.miretra.diary.databinding.EmailSignUpFragmentBinding
import com.miretra.diary.databinding.LoginFragmentBinding
import com.miretra.diary.databinding.SendPasswordResetEmailDialogBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.AgreementDialogFragment
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.SendPasswordResetEmailDialog
import com.miretra.diary.ui.workers.FirestoreFirstSyncWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDate
import kotlin.concurrent.thread

/** Login, e-mail sign-in / password reset and e-mail sign-up, from the start through MainActivity's nav host. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
	private val app get() = RuntimeEnvironment.getApplication()
	/**
	 * This is a getter, so it is resolved through GlobalContext on each access; tearDown's
	 * stopKoin replaces the graph between tests.
	 */
	private val settings get() = GlobalContext.get().get<AppSettingProvider>()
	private val auth get() = FirebaseAuth.getInstance()
	private lateinit var activity: MainActivity
	private lateinit var nav: NavController

	@Before
	fun start() {
		// Creating the content provider sets up the app's Koin graph, which the settings read a
		// few lines below depend on.
		app.contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		// WorkManager keeps its instance in statics; each test's app gets its own.
		WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
		// With both statics cleared, initialize below finds no earlier instance, so a second test
		// can initialize WorkManager again.
		WorkManagerImpl.setDelegate(null)
		WorkManager.initialize(app, Configuration.Builder().build())
		settings.resetSettings() // the settings store outlives a test's app
		// The factory has to be set on the not-yet-created activity, before setup() makes the nav
		// host instantiate its destinations.
		val controller = Robolectric.buildActivity(MainActivity::class.java)
		// Screens that don't compile yet (start and main screens) stand in as empty fragments.
		controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
			// A destination that throws InstantiationException becomes a blank Fragment, so
			// navigating to it still works and the tests only check its destination id.
			override fun instantiate(loader: ClassLoader, name: String): Fragment =
				try { super.instantiate(loader, name) } catch (e: Fragment.InstantiationException) { Fragment() }
		}
		activity = controller.setup().get()
		idle()
		nav = activity.findNavController(R.id.main_nav_host_fragment)
		// The start may still be on the splash; navigating on from there puts every test on login,
		// and nothing happens if the splash has already moved on.
		if (nav.currentDestination?.id == R.id.splashFragment) nav.navigate(R.id.action_splashFragment_to_loginFragment)
		idle()
	}

	@After
	fun tearDown() {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()
	/**
	 * The activity's primary navigation fragment is the NavHostFragment, whose own primary
	 * navigation fragment is the destination on screen; the !! throws if either is missing.
	 */
	private fun current(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
	/**
	 * Draining the looper after every click lets navigation and posted dialog work finish before
	 * the next assertion.
	 */
	private fun click(v: View) { v.performClick(); idle() }
	private fun shownDialogText(f: Fragment): String {
		// The cast throws unless a CustomNormalDialogFragment is attached under the tag "dialog".
		val dialog = f.childFragmentManager.findFragmentByTag("dialog") as CustomNormalDialogFragment
		return CustomNormalDialogFragmentBinding.bind(dialog.requireView()).title.text.toString()
	}
	/**
	 * The worker is tagged with its class name, so any work info under that tag makes this true;
	 * get() blocks on the future.
	 */
	private fun firstSyncQueued() = WorkManager.getInstance(app).getWorkInfosByTag(FirestoreFirstSyncWorker::class.java.name).get().isNotEmpty()

	// Google sign-in from its button: the agreement, then the sign-in intent, answered as Google's account picker would.
	private fun signInWithGoogle(resultCode: Int, result: Intent) {
		val login = current() as LoginFragment
		click(LoginFragmentBinding.bind(login.requireView()).googleLoginButton)
		acceptAgreement(login)
		// nextStartedActivityForResult takes the next recorded start off the shadow's queue, so
		// each sign-in consumes exactly one.
		val picker = shadowOf(activity).nextStartedActivityForResult
		assertEquals(SignInHubActivity::class.java.name, picker.intent.component!!.className)
		// receiveResult hands resultCode and result back to the activity for the picker intent, as
		// if the picker had returned.
		shadowOf(activity).receiveResult(picker.intent, resultCode, result)
		idle()
	}

	@Test
	fun tryNowSkipsLoginAndGoogleSignInSignsInOrStays() {
		val login = current() as LoginFragment
		click(LoginFragmentBinding.bind(login.requireView()).tryNowButton)
		// Try-now stores the skip flag and goes straight to the main screen.
		assertTrue(settings.isLoginSkip)
		assertEquals(R.id.bottomNavFragment, nav.currentDestination?.id)

		// Popping the main screen returns to login for the Google parts.
		nav.popBackStack(); idle()
		// A cancelled picker stays on login with the code's toast.
		signInWithGoogle(Activity.RESULT_CANCELED, Intent().putExtra("googleSignInStatus", Status(CommonStatusCodes.CANCELED)))
		// The toast text ends with the numeric status code from the Status passed in.
		assertEquals("signInResult:failed code=" + CommonStatusCodes.CANCELED, ShadowToast.getTextOfLatestToast())
		assertEquals(R.id.loginFragment, nav.currentDestination?.id)

		// The account Google hands back, with an ID token (JWT) the Auth stand-in reads.
		val claims = """{"sub":"g-42","email":"g@example.com","name":"G"}""".toByteArray()
		// The token is built as three dot-joined parts, with the claims above as the base64url
		// middle part, written without padding or line breaks.
		val jwt = "e30." + Base64.encodeToString(claims, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sig"
		val account = GoogleSignInAccount.zaa("g-42", jwt, "g@example.com", "G", null, null, null, Long.MAX_VALUE / 2000, "g-42", emptySet<com.google.android.gms.common.api.Scope>())
		signInWithGoogle(Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
		// The uid comes from FirebaseAuth rather than a fixed value, and the settings must hold
		// that same value.
		val uid = auth.currentUser!!.uid
		assertEquals("g@example.com", auth.currentUser!!.email)
		assertEquals(uid, settings.lastUid)
		assertEquals("google", settings.lastLoginProvider)
		// A successful Google sign-in queues the first Firestore sync.
		assertTrue(firstSyncQueued())
		// The main screen sends a new user on to sign-up complete (BottomNavCallback 2).
		assertEquals(R.id.signUpCompleteDialogFragment, nav.currentDestination?.id)
	}

	@Test
	fun appleSignInMakesANewUserAndKnowsItWhenItReturns() {
		// The Apple button signs in on its own, with no agreement or result step in this flow.
		click(LoginFragmentBinding.bind(current().requireView()).appleLoginButton)
		val uid = auth.currentUser!!.uid
		assertEquals(uid, settings.lastUid)
		assertEquals("apple.com", settings.lastLoginProvider)
		assertEquals(R.id.signUpCompleteDialogFragment, nav.currentDestination?.id)

		auth.signOut()
		// Popping back to loginFragment without including it leaves login as the shown
		// destination.
		nav.popBackStack(R.id.loginFragment, false); idle()
		click(LoginFragmentBinding.bind(current().requireView()).appleLoginButton)
		// The second Apple sign-in keeps the same uid, and a returning user goes straight to the
		// main screen rather than to sign-up complete.
		assertEquals(uid, auth.currentUser!!.uid)
		assertEquals(R.id.bottomNavFragment, nav.currentDestination?.id)
	}

	@Test
	fun entriesAlreadyOnTheDeviceMarkLoginSkipped() {
		// The insert runs on its own thread and is joined, which keeps the database call off the
		// main looper.
		thread { GlobalContext.get().get<DiaryItemLocalDataSource>().insert(DiaryItem(LocalDate.now())) }.join()
		// the login screen's view is made again
		click(LoginFragmentBinding.bind(current().requireView()).emailLoginButton)
		nav.popBackStack(); idle()
		// Polls up to 100 times at 20 ms (about two seconds) because the flag is set
		// asynchronously; a timeout surfaces as the assertion below.
		for (i in 0 until 100) { if (settings.isLoginSkip) break; Thread.sleep(20); idle() }
		assertTrue(settings.isLoginSkip)
	}

	@Test
	fun accountSwitchResetsLocalDataOnlyOverAnotherStoredUid() {
		// The stored uid and the signed-in id both match the uid the next login reports.
		settings.lastUid = "old-uid"
		settings.firebaseUserId = "old-uid"
		settings.isLoginSkip = true
		val login = current() as LoginFragment
		login.onLoginSuccess("google", "old-uid", false)
		idle()
		// A login with the uid already stored wipes nothing, so firebaseUserId keeps its value.
		assertEquals("old-uid", settings.firebaseUserId)

		// Back on login, a different uid arrives while old-uid is still stored.
		nav.popBackStack(); idle()
		(current() as LoginFragment).onLoginSuccess("google", "new-uid", false)
		// The wipe runs on the IO thread and ends with resetSettings (isLoginSkip last).
		for (i in 0 until 100) { if (!settings.isLoginSkip) break; Thread.sleep(20); idle() }
		assertEquals("", settings.firebaseUserId)
		assertFalse(settings.isLoginSkip)
	}

	@Test
	fun emailSignInWithRulesWrongPasswordAndReset() {
		// The account is created directly through FirebaseAuth, then signed out, so the form has
		// to sign in again.
		val uid = auth.createUserWithEmailAndPassword("me@example.com", "abcd1234").result.user!!.uid
		auth.signOut()
		click(LoginFragmentBinding.bind(current().requireView()).emailLoginButton)
		val f = current() as EmailLoginFragment
		val b = EmailLoginFragmentBinding.bind(f.requireView())

		// A malformed e-mail shows the code's message once the field loses focus; login stays off.
		b.emailEditText.requestFocus(); b.emailEditText.setText("me@"); b.passwordEditText.requestFocus(); idle()
		assertEquals(View.VISIBLE, b.emailErrorMessageTextView.visibility)
		assertEquals(app.getString(R.string.error_enter_email_type), b.emailErrorMessageTextView.text.toString())
		assertFalse(b.loginButton.isEnabled)

		// Wrong password: the code's message, signed out, still here.
		b.emailEditText.setText("me@example.com"); b.passwordEditText.setText("wrong999"); idle()
		click(b.loginButton)
		assertEquals(app.getString(R.string.auth_sign_up_warning_pw_confirm), shownDialogText(f))
		assertNull(auth.currentUser)
		assertEquals(R.id.emailLoginFragment, nav.currentDestination?.id)

		// Reset e-mail: sent for the known address, the unknown one reported under the field.
		click(b.sendResetEmailTextView)
		val reset = f.childFragmentManager.fragments.filterIsInstance<SendPasswordResetEmailDialog>().single()
		val rb = SendPasswordResetEmailDialogBinding.bind(reset.requireView())
		// The reset dialog opens with the address already typed in the form.
		assertEquals("me@example.com", rb.emailEditText.text.toString())
		rb.emailEditText.setText("nobody@example.com"); idle()
		click(rb.loginButton)
		// The unknown address is reported under the dialog's field, and the dialog stays open.
		assertEquals(app.getString(R.string.auth_firebase_error_not_user), rb.emailErrorMessageTextView.text.toString())
		rb.emailEditText.setText("me@example.com"); idle()
		click(rb.loginButton)
		// The private field read by reflection lists each address a reset e-mail went to; only the
		// known address may appear.
		val sent = FirebaseAuth::class.java.getDeclaredField("passwordResetEmails").apply { isAccessible = true }.get(auth)
		assertEquals(listOf("me@example.com"), sent)
		// After a successful send, the dialog is either being removed or already detached.
		assertTrue(reset.isRemoving || !reset.isAdded)

		b.passwordEditText.setText("abcd1234"); idle()
		click(b.loginButton)
		// The correct password signs in the account made at the top of this test.
		assertEquals(uid, auth.currentUser!!.uid)
		assertEquals(uid, settings.lastUid)
		assertEquals(R.id.bottomNavFragment, nav.currentDestination?.id)
	}

	/**
	 * Opens sign-up from the login screen and returns the new fragment with its binding.
	 */
	private fun signUpForm(): Pair<EmailSignUpFragment, EmailSignUpFragmentBinding> {
		click(LoginFragmentBinding.bind(current().requireView()).emailSignUpButton)
		val f = current() as EmailSignUpFragment
		return f to EmailSignUpFragmentBinding.bind(f.requireView())
	}

	private fun acceptAgreement(f: Fragment) {
		// single() throws unless exactly one agreement dialog is attached to the fragment.
		val dialog = f.childFragmentManager.fragments.filterIsInstance<AgreementDialogFragment>().single()
		val b = AgreementDialogFragmentBinding.bind(dialog.requireView())
		// Next stays disabled until both boxes are checked.
		assertFalse(b.nextButton.isEnabled)
		// idle() lets the checkbox listeners enable the next button before the click.
		b.agreementCheckbox.isChecked = true; b.privacyCheckbox.isChecked = true; idle()
		click(b.nextButton)
	}

	@Test
	fun emailSignUpThroughAgreementToCompleteAndProfile() {
		val (f, b) = signUpForm()
		b.emailEditText.setText("new@example.com"); b.passwordEditText.setText("abcd1234"); b.password2EditText.setText("abcd1234"); idle()
		click(b.loginButton)
		// Tapping sign-up only opens the agreement, so no account exists before it is accepted.
		assertNull(auth.currentUser)
		acceptAgreement(f)
		assertEquals("new@example.com", auth.currentUser!!.email)
		// The entry under the current destination, the main screen, was given isNewUser true as
		// its argument.
		assertTrue(nav.previousBackStackEntry!!.arguments!!.getBoolean("isNewUser"))
		// The main screen sends the new user on to sign-up complete (BottomNavCallback 2).
		assertEquals(R.id.signUpCompleteDialogFragment, nav.currentDestination?.id)
		val complete = current().requireView()
		assertEquals(app.getString(R.string.sign_up_complete_thank), complete.findViewById<TextView>(R.id.titleTextView).text.toString())
		click(complete.findViewById(R.id.goToRecordProfileButton))
		// The complete dialog's button leads to the profile screen.
		assertEquals(R.id.recordProfileFragment, nav.currentDestination?.id)
	}

	@Test
	fun signUpRejectsWeakOrDifferentPasswordsAndAnEmailInUse() {
		// The account only has to exist; signOut ends the session it opens, so the form starts
		// signed out.
		auth.createUserWithEmailAndPassword("taken@example.com", "abcd1234"); auth.signOut()
		val (f, b) = signUpForm()
		b.emailEditText.setText("x@example.com")
		// The first password fails the code's password rule once focus moves to the second field.
		b.passwordEditText.requestFocus(); b.passwordEditText.setText("short"); b.password2EditText.requestFocus(); idle()
		assertEquals(app.getString(R.string.auth_password_form_error), b.passwordErrorMessageTextView.text.toString())
		assertFalse(b.loginButton.isEnabled)

		// With a valid first password, a second one that differs shows its own error, and the
		// button stays off.
		b.passwordEditText.setText("abcd1234"); b.password2EditText.setText("abcd9"); idle()
		assertEquals(View.VISIBLE, b.password2ErrorMessageTextView.visibility)
		assertEquals(app.getString(R.string.auth_password_form_error_different), b.password2ErrorMessageTextView.text.toString())
		assertFalse(b.loginButton.isEnabled)

		// With every field valid the button works, and the taken address is only rejected after
		// the agreement is accepted.
		b.emailEditText.setText("taken@example.com"); b.password2EditText.setText("abcd1234"); idle()
		click(b.loginButton)
		acceptAgreement(f)
		assertEquals(app.getString(R.string.auth_sign_up_warning_email), shownDialogText(f))
		assertNull(auth.currentUser)
		assertEquals(R.id.emailSignUpFragment, nav.currentDestination?.id)
	}
}
