/*
 * Robolectric tests of the diary write screen, reached either from the main screen's write button
 * or through Host, which opens main_navigation directly at recordDiaryFragment and passes the
 * intent's extras as its arguments. Each test fills the screen through its bindings and menu,
 * saves, and reads back the stored DiaryItem, its tag counts, the cropped picture, and the upload
 * and delete work. The single-thread executor sync runs WorkManager's work and the test's
 * repository reads alike, so reads queue behind work already submitted. Saving, auth and work
 * finish on other threads, so the helpers pair looper idling with real sleeps and poll.
 */
package com.miretra.diary.ui.record

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.miretra.diary.MainActivity
import com.miretra.diary.R
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.main.BottomNavFragment
import com.miretra.diary.ui.splash.online
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.uiModel.UiPictureFileThumbnailModel
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.eventbus.RxEventBus
import garbenex.lib.worker.FirestoreMultiImageUploadWorker
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.UUID
import org.threeten.bp.LocalDate
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** The write screen from the main screen's write button, and in a host activity whose nav graph (main_navigation)
 *  starts at recordDiaryFragment. */
@RunWith(RobolectricTestRunner::class)
class RecordDiaryTest {
	class Host : AppCompatActivity() {
		override fun onCreate(savedInstanceState: Bundle?) {
			// Set before super.onCreate so the views inflated afterwards use the app theme.
			setTheme(R.style.AppTheme)
			super.onCreate(savedInstanceState)
			val container = FragmentContainerView(this).apply { id = View.generateViewId() }
			setContentView(container)
			val host = NavHostFragment()
			// commitNow rather than commit, so the NavHostFragment has its navController before
			// the graph is inflated; making it the primary navigation fragment is what screen()
			// relies on.
			supportFragmentManager.beginTransaction().add(container.id, host).setPrimaryNavigationFragment(host).commitNow()
			val graph = host.navController.navInflater.inflate(R.navigation.main_navigation)
			// Replacing the start destination makes setGraph open the write screen directly.
			graph.setStartDestination(R.id.recordDiaryFragment)
			// The intent extras become the start destination's arguments, which is how open("id"
			// to item.id) reopens a stored entry for editing.
			host.navController.setGraph(graph, intent.extras)
		}
	}

	private val context = RuntimeEnvironment.getApplication()
	/**
	 * One worker thread shared by WorkManager's executors and io(), so worker tasks and test reads
	 * run one at a time in submission order.
	 */
	private val sync = Executors.newSingleThreadExecutor()
	private lateinit var diaries: DiaryItemRepository
	private lateinit var tags: TagItemRepository
	/**
	 * The date the tests pick in the DatePickerDialog and expect on the stored entry.
	 */
	private val day = LocalDate.of(2024, 3, 5)

	@Before
	fun start() {
		// Acquiring and releasing the client makes Android create the diary content provider
		// before the Koin lookups below.
		context.contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		// A WorkManager of this test's app (its statics outlive the app), dropped in tearDown.
		WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setExecutor(sync).setTaskExecutor(sync).build()))
		diaries = GlobalContext.get().get()
		tags = GlobalContext.get().get()
	}

	@After
	fun tearDown() {
		// stopKoin and clearInstancesForTest reset the static Koin context and Firebase apps,
		// which would otherwise carry over to the next test.
		WorkManagerImpl.setDelegate(null)
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	/**
	 * Each round sleeps 20 ms of real time for other threads, then runs the main looper 100 ms
	 * ahead; the default 30 rounds cost about 0.6 s real and 3 s of looper time.
	 */
	private fun idle(rounds: Int = 30) = repeat(rounds) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }

	/**
	 * The pairs become intent extras and so the write screen's arguments; the idle lets the screen
	 * load.
	 */
	private fun open(vararg args: Pair<String, Any?>): Host =
		Robolectric.buildActivity(Host::class.java, Intent(context, Host::class.java).putExtras(bundleOf(*args))).setup().get().also { idle() }

	/**
	 * The current destination: the NavHostFragment's own primary navigation fragment.
	 */
	private fun AppCompatActivity.screen() = (supportFragmentManager.primaryNavigationFragment as NavHostFragment)
		.childFragmentManager.primaryNavigationFragment!!

	private fun AppCompatActivity.record() = screen() as RecordDiaryFragment

	/**
	 * Measuring and laying out at 1000x200 makes the RecyclerView bind its rows; without a layout
	 * pass findViewHolderForAdapterPosition has nothing to return. The click goes to the row's
	 * CheckBox, whose id is titleTextView.
	 */
	private fun RecyclerView.clickIcon(index: Int) {
		measure(0, 0); layout(0, 0, 1000, 200)
		findViewHolderForAdapterPosition(index)!!.itemView.findViewById<CheckBox>(R.id.titleTextView).performClick()
	}

	private fun AppCompatActivity.write(title: String, content: String) = record().binding.apply {
		titleEditText.setText(title); contentEditText.setText(content)
	}

	/**
	 * Saves through the activity's options menu item, as a tap would, then idles so the save can
	 * finish.
	 */
	private fun AppCompatActivity.save() { shadowOf(this).clickMenuItem(R.id.save); idle() }

	/**
	 * Collects the text of every TextView under view, depth first; EditTexts and Buttons count
	 * too, being TextViews.
	 */
	private fun texts(view: View): List<String> = when (view) {
		is TextView -> listOf(view.text.toString())
		is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
		else -> emptyList()
	}

	/**
	 * Runs block on sync and waits, so the read happens off the main thread and after any work
	 * already queued there.
	 */
	private fun <T> io(block: () -> T): T = sync.submit(Callable { block() }).get()

	private fun stored(): List<DiaryItem> = io { diaries.getList() }

	/**
	 * The tag's stored count; the tag row must exist, as it still does with count 0 after its last
	 * use is edited away.
	 */
	private fun count(tag: String) = io { tags.getByName(tag)!!.count }

	/** The start as a user who skipped login, then the main screen's write button. */
	private fun startAndWrite(): MainActivity {
		// This is the imported splash function taking a context, not this class's no-argument
		// online().
		online(context)
		GlobalContext.get().get<AppSettingProvider>().isLoginSkip = true
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// Polls up to 200 single rounds (about 4 s of sleeps) for BottomNavFragment; the cast
		// below fails if it never arrives.
		for (i in 0 until 200) { if (main.screen() is BottomNavFragment) break; idle(1) }
		(main.screen() as BottomNavFragment).binding.floatingButton.performClick(); idle()
		return main
	}

	@Test
	fun newEntryIsStoredWithItsTagsCountedAndAnEditDropsATag() {
		val host = startAndWrite()
		host.findViewById<TextView>(R.id.titleView).performClick()
		(ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 2, 5); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
		idle(1)
		// updateDate takes a zero-based month, so (2024, 2, 5) is 5 March 2024, shown as
		// 2024.03.05.
		assertEquals("2024.03.05", host.findViewById<TextView>(R.id.titleView).text.toString())
		// The content's #sun and #dog become the tags, stored in the order they appear.
		host.write("Walk", "Park with #sun and #dog")
		// Mood row 1 is stored as "good" and weather row 0 as "sunny", per the assertions below.
		host.record().binding.moodRecyclerView.clickIcon(1)
		host.record().binding.weatherRecyclerView.clickIcon(0)
		host.save()

		// single() also checks that exactly one entry was stored.
		val item = stored().single()
		assertEquals(day, item.date)
		assertEquals(listOf("sun", "dog"), item.tags)
		assertEquals(listOf("good"), item.moods)
		assertEquals(listOf("sunny"), item.weathers)
		assertEquals(1L, count("sun"))
		assertEquals(1L, count("dog"))
		// Idled again so the main screen's list has loaded the new entry before its texts are
		// read.
		idle()
		assertTrue(texts((host.screen() as BottomNavFragment).requireView()).contains("Walk"))

		// A second Host opened with the entry's id edits it rather than adding one, as the
		// single() reads below show.
		val edit = open("id" to item.id)
		assertEquals("Walk", edit.record().binding.titleEditText.text.toString())
		edit.record().binding.contentEditText.setText("Park with #sun")
		edit.save()

		// Dropping #dog lowers its count to 0 while #sun stays at 1, and the mood picked earlier
		// survives the edit.
		assertEquals("Park with #sun", stored().single().content)
		assertEquals(listOf("good"), stored().single().moods)
		assertEquals(1L, count("sun"))
		assertEquals(0L, count("dog"))
	}

	@Test
	fun savingNothingStoresNothing() {
		// Opened without an id; saving an empty title and content leaves the table empty.
		val host = open()
		host.save()
		assertTrue(stored().isEmpty())
	}

	private fun signIn(): String {
		// The create call also signs the user in; idle(3) gives its task time to finish before
		// currentUser is read.
		FirebaseAuth.getInstance().createUserWithEmailAndPassword("writer@example.com", "secret1"); idle(3)
		return FirebaseAuth.getInstance().currentUser!!.uid
	}

	/**
	 * A 40x30 JPEG in filesDir that the picker result and the upload can point at by file URI.
	 */
	private fun photo(name: String) = File(context.filesDir, name).apply {
		outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
	}

	/** WorkManager's network constraint waits for a network: Robolectric's connectivity service reports one to the callbacks WorkManager registered. */
	private fun online() {
		val cm = context.getSystemService(ConnectivityManager::class.java)
		val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
		// Callbacks registered after this call get nothing, which is why until() repeats it.
		shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!); it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
	}

	/**
	 * Polls up to 60 times, each 5 idle rounds then a fresh network report; on timeout it returns
	 * quietly and the assertions that follow fail.
	 */
	private fun until(done: () -> Boolean) { for (i in 0 until 60) { if (done()) return; idle(5); online() } }

	/**
	 * The local file where the tests find a stored object, under filesDir by the same
	 * user_data/<uid>/diary/<entry id>/<name> path the storage reference uses.
	 */
	private fun storedFile(uid: String, item: DiaryItem, name: String) = File(context.filesDir, "storage-standin/user_data/$uid/diary/${item.id}/$name")

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	fun pickedPhotoIsCroppedAndTheCutComesBackToTheEntryWithTheDateMoodAndWeatherPickedBefore() {
		// The host has no EGL driver to ask for the largest texture: the cropper's own default (2048) stands.
		Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
		signIn()
		val host = startAndWrite()
		host.findViewById<TextView>(R.id.titleView).performClick()
		(ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 2, 5); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
		host.record().binding.moodRecyclerView.clickIcon(1)
		host.record().binding.weatherRecyclerView.clickIcon(0)
		// Laying out the picture list binds its position 0 row, whose click starts the picker.
		host.record().binding.pictureRecyclerView.apply { measure(0, 0); layout(0, 0, 1000, 200) }
			.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
		idle(3)
		val picker = shadowOf(host).nextStartedActivityForResult
		// Feeding the picker's result back with the photo's file URI leads to CropImageFragment.
		shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo("photo.jpg"))))
		idle()
		val crop = host.screen() as CropImageFragment
		// The crop rectangle exists only once the image has loaded off the main thread, so the cut
		// waits for it.
		until { crop.binding.cropImageView.cropRect != null }
		shadowOf(host).clickMenuItem(R.id.cut)
		// After the cut the navigation returns to the write screen, which must still hold what was
		// picked before the picker.
		until { host.screen() is RecordDiaryFragment }

		val model = host.record().pictureViewAdapter.getDataList<Any>().single() as UiPictureFileThumbnailModel
		val cut = Uri.parse(model.fileUri).toFile()
		// The cut is written to cacheDir, not beside the source photo in filesDir.
		assertEquals(context.cacheDir, cut.parentFile)
		// the 40x30 photo cut to the screen's fixed square
		val size = BitmapFactory.decodeFile(cut.path)
		assertEquals(listOf(30, 30), listOf(size.width, size.height))
		host.write("Cut", "")
		host.save()
		val item = stored().single()
		// Date, mood and weather picked before leaving for the crop screen are stored with the
		// entry.
		assertEquals(listOf(day, listOf("good"), listOf("sunny")), listOf(item.date, item.moods, item.weathers))
	}

	/** AddDiaryItemTask posts loading, writes, then posts success: with the write held, loading reaches the screen in a turn of its own. */
	@Test
	fun aSaveWhoseLoadingArrivesAloneClosesOnlyTheWriteScreenAndQueuesOneUpload() {
		signIn()
		val host = startAndWrite()
		// Adds a picture to the write screen through the event bus, without the picker and crop
		// screens.
		RxEventBus.sendEvent(RxEvent("select_image_url", Uri.fromFile(photo("cut.jpg")).toString())); idle(3)
		host.write("Sea", "Waves")
		val held = CountDownLatch(1); val release = CountDownLatch(1)
		// A second thread opens a database transaction and blocks inside it so the save's write
		// must wait; held.await makes sure it is open before the save is clicked.
		Thread { GlobalContext.get().get<AppDatabase>().runInTransaction { held.countDown(); release.await() } }.start()
		held.await()
		// idle(3) lets the loading event reach the screen while the write is still blocked.
		shadowOf(host).clickMenuItem(R.id.save); idle(3)
		// Releasing the transaction lets the write and the success event through.
		release.countDown(); idle(); idle()
		assertTrue(host.screen() is BottomNavFragment)
		// Exactly one upload request, tagged with the worker's class name, although the save
		// reached the screen in two turns.
		assertEquals(1, WorkManager.getInstance(context).getWorkInfosByTag(FirestoreMultiImageUploadWorker::class.java.name).get().size)
	}

	@Test
	fun signedInUsersPhotoIsUploadedOnSaveAndTheEntryPointsAtIt() {
		val uid = signIn()
		val host = open()
		RxEventBus.sendEvent(RxEvent("select_image_url", Uri.fromFile(photo("cut.jpg")).toString()))
		idle(3)
		host.write("Sea", "Waves")
		host.save()
		// The upload runs as work on sync before the URLs reach the entry, so the test polls for
		// imagesUrl.
		until { stored().single().imagesUrl.isNotEmpty() }

		val item = stored().single()
		// images keeps the file's name, while imagesUrl holds the uploaded file's URL.
		assertEquals(listOf("cut.jpg"), item.images)
		assertTrue(!item.isUploading)
		assertEquals(listOf(Uri.fromFile(storedFile(uid, item, "cut.jpg")).toString()), item.imagesUrl)
		assertTrue(storedFile(uid, item, "cut.jpg").exists())
		// The Firestore copy under user_data/<uid>/diary carries the same URL list.
		val remote = FirebaseFirestore.getInstance().collection("user_data").document(uid).collection("diary").get().result.documents.single()
		assertEquals(item.imagesUrl, remote.get("imagesUrl"))
	}

	/** The write screen's delete of stored photos (afterSave -> deleteImage); the screen shows stored photos without delete (enableDelete false). */
	@Test
	fun deletedPhotoIsRemovedFromStorageByTheDeleteWorker() {
		val uid = signIn()
		// The stored photo is put in place directly through a storage reference, without the write
		// screen.
		val ref = FirebaseStorage.getInstance().reference.child("user_data/$uid/diary/d1/old.jpg")
		ref.putFile(Uri.fromFile(photo("old.jpg")))
		// The download URL here is a file URI, so its local file is what the delete must remove.
		val file = ref.downloadUrl.result.toFile()
		// The view model is built directly and asked to delete that URL; until() waits for the
		// work to remove the file.
		RecordDiaryViewModel(context, GlobalContext.get().get()).deleteImage(context, listOf(Uri.fromFile(file).toString()))
		until { !file.exists() }
		assertTrue(!file.exists())
	}
}
