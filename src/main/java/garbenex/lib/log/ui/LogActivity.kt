/*
 * Shows the activity_log layout and nothing else.
 */
package garbenex.lib.log.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class LogActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_log)
	}
}
