/*
 * Builds the diary repositories by hand over a Room database with its migration, and over
 * Firestore and Auth from a FirebaseApp the test starts itself. Four tests cover: a signed-in
 * user's entry reaching Room and Firestore and reading back, a remote entry pulled into Room with
 * its tag counted and its sync point stored, tag counts rising and falling by name, and
 * soft-deleted entries. The main looper is idled after Firebase calls so their tasks and LiveData
 * updates run before the asserts.
 */
package com.miretra.diary.data.repository

import android.content.Context
import android.os.Looper
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.db.converter.LocalDateTimeConverter
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.migration.Migration1To2
import com.miretra.diary.data.repository.diary.DiaryItemRepositoryImpl
import com.miretra.diary.data.repository.mapper.asDocument
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSourceImpl
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSourceImpl
import com.miretra.diary.data.repository.tag.TagItemRepositoryImpl
import com.miretra.diary.data.repository.tag.local.TagItemLocalDataSourceImpl
import com.miretra.diary.settings.AppSettingProviderImpl
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.network.FirebaseApiSuccessResponse
import garbenex.lib.utils.AppExecutorsImpl
import garbenex.lib.utils.resource.Resource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/** The diary data layer as the Koin definitions build it: Room diary.db, Firestore, Auth. */
@RunWith(RobolectricTestRunner::class)
// a plain Application: the data layer with its own FirebaseApp, without the app start (TestDiaryApplication)
@Config(application = android.app.Application::class)
class DiaryDataLayerTest {
	private val context: Context = RuntimeEnvironment.getApplication()
	private lateinit var db: AppDatabase
	private lateinit var tags: TagItemRepositoryImpl
	private lateinit var diaries: DiaryItemRepositoryImpl
	private lateinit var remote: DiaryItemRemoteDataSourceImpl

	@Before
	fun setUp() {
		// ThreeTenABP needs its zone data loaded before the LocalDate and LocalDateTime calls
		// below.
		AndroidThreeTen.init(context)
		// Sets up the default FirebaseApp that FirebaseAuth.getInstance() and
		// FirebaseFirestore.getInstance() below read.
		FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("diary").setApiKey("key").build())
		// allowMainThreadQueries lets these tests call Room directly on the test thread.
		db = Room.databaseBuilder(context, AppDatabase::class.java, AppDatabase.DATABASE_NAME)
			.addMigrations(Migration1To2()).allowMainThreadQueries().build()
		remote = DiaryItemRemoteDataSourceImpl(FirebaseFirestore.getInstance())
		tags = TagItemRepositoryImpl(TagItemLocalDataSourceImpl(db))
		// The same tag repository is passed in, so tag changes made through diaries show up in the
		// assertions through tags.
		diaries = DiaryItemRepositoryImpl(DiaryItemLocalDataSourceImpl(db), remote, tags,
			AppSettingProviderImpl(context), FirebaseAuth.getInstance(), AppExecutorsImpl())
	}

	@After
	fun tearDown() {
		db.close()
		FirebaseApp.clearInstancesForTest()
		stopKoin()
	}

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	@Test
	fun entryOfSignedInUserIsInRoomAndInFirestoreAndReadsBack() {
		val auth = FirebaseAuth.getInstance()
		// idle() after each Auth call lets its task finish on the main looper before the next
		// step.
		auth.createUserWithEmailAndPassword("writer@example.com", "secret1"); idle()
		auth.signInWithEmailAndPassword("writer@example.com", "secret1"); idle()
		// !! fails here if the sign-in left no current user.
		val uid = auth.currentUser!!.uid
		val item = DiaryItem(LocalDate.of(2024, 3, 5)).apply { title = "Walk"; content = "Park"; tags = listOf("sun") }

		// Writes the Room row and, because a user is signed in, the Firestore document. idle lets
		// the remote write finish.
		diaries.insert(item); idle()

		assertEquals("Walk", diaries.getById(item.id)!!.title)
		var read: FirebaseApiResponse<List<DiaryItem>>? = null
		// observeForever needs no lifecycle owner, and idle delivers the query result into read.
		remote.getListAsLiveData(uid, 0L).observeForever { read = it }; idle()
		// The cast fails on an error response, and single() also checks that exactly one document
		// is stored.
		val back = (read as FirebaseApiSuccessResponse).body.single()
		assertEquals(item.id, back.id)
		assertEquals(LocalDate.of(2024, 3, 5), back.date)
		assertEquals(listOf("sun"), back.tags)
	}

	@Test
	fun entryFromAnotherDeviceIsSavedLocallyWithItsTagsAndSyncPoint() {
		val auth = FirebaseAuth.getInstance()
		auth.createUserWithEmailAndPassword("reader@example.com", "secret1"); idle()
		val other = DiaryItem(LocalDate.of(2024, 4, 1)).apply { title = "Remote"; tags = listOf("trip") }
		// Writes the document straight under user_data, then the uid, then diary, then the entry
		// id, as another device would. This is the path the repository reads from.
		FirebaseFirestore.getInstance().collection("user_data").document(auth.currentUser!!.uid)
			.collection("diary").document(other.id).set(other.asDocument()); idle()

		var last: Resource<List<DiaryItem>>? = null
		// Observing starts the remote fetch. The loop below waits until the row exists locally and
		// a success has arrived.
		diaries.getListAsLiveDataWithRemote().observeForever { last = it }
		// Up to 50 rounds, each an idle followed by a 20 ms sleep.
		for (i in 0 until 50) { idle(); if (diaries.getById(other.id) != null && last?.isSuccess() == true) break; Thread.sleep(20) }

		assertEquals("Remote", diaries.getById(other.id)!!.title)
		// The remote entry's single tag was counted once on import.
		assertEquals(1L, tags.getByName("trip")!!.count)
		// A new settings instance reads the stored sync point, which must equal the entry's
		// modifiedTime in the converter's long form.
		assertEquals(LocalDateTimeConverter.localDateTimeToLong(other.modifiedTime), AppSettingProviderImpl(context).diaryItemLastModifiedTime)
	}

	@Test
	fun tagCountRisesAndFallsByNameAndZeroHidesTheTag() {
		// After both calls the counts are sun 2 and rain 1.
		tags.increaseTagItem(listOf("sun", "rain"))
		tags.increaseTagItem(listOf("sun"))
		assertEquals(2L, tags.getByName("sun")!!.count)

		// rain falls from 1 to 0. That flags the tag deleted rather than removing the row, and
		// getList leaves it out.
		tags.decreaseTagItem(listOf("rain"))
		assertTrue(tags.getByName("rain")!!.isDeleted)
		assertEquals(listOf("sun"), tags.getList().map { it.name })
	}

	@Test
	fun deletedEntryStaysFlaggedButIsNotListed() {
		val item = DiaryItem(LocalDate.of(2024, 1, 2))
		diaries.insert(item)

		// A soft delete: the row stays, with isDeleted set and the given time.
		diaries.updateDelete(item.id, true, LocalDateTime.now())

		assertTrue(diaries.getById(item.id)!!.isDeleted)
		assertFalse(diaries.getList().any { it.id == item.id })
		// No user was signed in during this test, so the delete ran without a Firebase user.
		assertNull(FirebaseAuth.getInstance().currentUser)
	}
}
