/*
 * One test shows that an encrypted PIN differs from the plain text and decrypts back only with the
 * key it was encrypted with.
 */
package garbenex.lib.utils.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin
import java.security.GeneralSecurityException

/** The PIN lock stores its PIN encrypted with AESCrypt and compares decrypted values. */
@RunWith(RobolectricTestRunner::class)
class AESCryptTest {
	/**
	 * Stops any Koin started by the Robolectric app, so the next test can start its own.
	 */
	@After
	fun tearDown() = stopKoin()

	@Test
	fun encryptedPinDecryptsBackWithTheSameKeyOnly() {
		val stored = AESCrypt.encrypt("key", "1234")
		assertNotEquals("1234", stored)
		assertEquals("1234", AESCrypt.decrypt("key", stored))
		// A wrong key may throw, which counts as null here, or it may return other text; either
		// way the PIN must not come back.
		val other = try { AESCrypt.decrypt("other", stored) } catch (e: GeneralSecurityException) { null }
		assertNotEquals("1234", other)
	}
}
