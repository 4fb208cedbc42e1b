/*
 * Hosts the log viewer screen: it inflates a toolbar, a search box and a list, passes the search
 * text and a chosen level set to LogViewModel, and renders the list the view model publishes
 * through LogItemViewBinder. The views are bound in onCreateView and the adapter and LiveData
 * observers are set up in onViewCreated, so the lateinit fields must not be read before those
 * callbacks run. The options menu exports the filtered log to a file and opens a share chooser,
 * edits the level filter (saved in LogSettingProvider and pushed to the view model), or clears the
 * stored log.
 */
package garbenex.lib.log.ui

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import garbenex.lib.log.db.entity.LogItem
import garbenex.lib.log.logger.L
import garbenex.lib.log.ui.setting.LogSettingProvider
import garbenex.lib.utils.extension.clip
import garbenex.lib.utils.extension.getVersionCode
import garbenex.lib.utils.util.ConvertUtil
import garbenex.lib.utils.util.FileUtil
import garbenex.lib.utils.util.ToastUtil
import java.io.ByteArrayInputStream
import java.io.File
import evvevex.lib.recyclerview.RecyclerViewBuilder
import evvevex.lib.recyclerview.ViewAdapter
import log.ui.listeners.LogObserver
import log.ui.listeners.LogTypeCheckListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LogFragment: Fragment() {

  /**
   * The two view fields are assigned in onCreateView and the adapter and binder in onViewCreated;
   * reading any of them earlier throws UninitializedPropertyAccessException.
   */
  lateinit var progressBar: View
  lateinit var recyclerView: RecyclerView
  lateinit var adapter: ViewAdapter
  lateinit var logItemViewBinder: LogItemViewBinder

  /**
   * Koin creates these lazily on first access, so none of them exists until the fragment first
   * uses it.
   */
  internal val viewModel by viewModel<LogViewModel>()
  internal val settingProvider by inject<LogSettingProvider>()
  private val application by inject<Application>()

  /* life cycle */

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_log, container, false)
    recyclerView = view.findViewById(R.id.recyclerview)
    progressBar = view.findViewById(R.id.progress_bar)

    val toolBar = view.findViewById<View>(R.id.tool_bar) as Toolbar
    // The host must be an AppCompatActivity; any other host, or none, makes this cast throw.
    val activity = this.activity as AppCompatActivity
    activity.setSupportActionBar(toolBar)

    activity.supportActionBar?.apply {
      title = "LogFilter"
      setDisplayHomeAsUpEnabled(false)

      // Inside this apply block setHasOptionsMenu resolves to the fragment, not the action bar;
      // without it onCreateOptionsMenu and onOptionsItemSelected are never called.
      setHasOptionsMenu(true)
      setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(),
          android.R.color.background_light
      )))
    }

    // search
    val searchView: SearchView = view.findViewById(R.id.searchview)
    searchView.apply {
      // Both settings keep the query field expanded instead of collapsing it to a search icon.
      isIconified = false
      setIconifiedByDefault(false)

      queryHint = getString(R.string.search_title)
      setOnQueryTextListener(object: SearchView.OnQueryTextListener {
        // Every keystroke is sent to the view model; the delay before reloading for message
        // changes happens there, not in this listener.
        override fun onQueryTextChange(query: String): Boolean {
          viewModel.setFilterMessage(query)
          return true
        }

        // Submit sends the same text again and drops focus; returning true marks the event as
        // handled, so the SearchView skips its default action.
        override fun onQueryTextSubmit(query: String): Boolean {
          viewModel.setFilterMessage(query)
          searchView.clearFocus()
          return true
        }

      })
    }

    // Setting isIconified to false above can request focus for the query field; this call clears
    // it so the screen does not open already focused.
    searchView.clearFocus()

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    this.logItemViewBinder = LogItemViewBinder()
    // This must be set before any row is long-pressed, because LogItemViewBinder keeps it in a
    // lateinit field.
    logItemViewBinder.setOnLongClick(::copyLog)

    val builder = RecyclerViewBuilder(recyclerView)
    adapter = builder
      .addViewBinder(logItemViewBinder)
      .addItemDecoration(DividerItemDecoration(activity, LinearLayout.VERTICAL))
      .build()
    recyclerView.isVerticalScrollBarEnabled = true

    // Using viewLifecycleOwner ties both observations to the view, so they stop when the view is
    // destroyed and are not duplicated when it is recreated.
    viewModel.getLogListLiveData().observe(viewLifecycleOwner, LogObserver(this, 0))
    viewModel.isLoadingLiveData.observe(viewLifecycleOwner, LogObserver(this, 1))
  }

  /**
   * A long-pressed line goes to the clipboard. The toast appears only when clip reports that the
   * copy happened.
   */
  fun copyLog(item: LogItem) {
    if (item.log.clip(context)) {
      ToastUtil.showToast(context, "copied")
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.send_log -> {
        L.d("sendLog")
        val context: Context? = activity
        val packageManager: PackageManager? = context?.packageManager
        // Falls back to 0 when the fragment has no activity, so the header then shows v0.
        val appVersionCode = if (context != null && packageManager != null) {
          packageManager.getVersionCode(application.packageName)
        } else {
          0L
        }

        // trimIndent strips the shared indent, and the three trailing newlines separate this
        // header from the log text that follows it in the file.
        val introductionText = """
                ----------------------------------------------
                version : v$appVersionCode
                model : ${Build.MODEL}
                os : ${Build.VERSION.RELEASE}
                lang : ${requireActivity().resources.configuration.locale}
                ----------------------------------------------${"\n\n\n"}
                """.trimIndent()

        val logLevel = viewModel.getFilterLevelLiveData().value
        val logFilter = viewModel.getFilterMessageLiveData().value
        // A null level or message becomes an empty string; getLog treats an empty level as no
        // level filter, while the message goes to the DAO unchanged.
        val logResult =
          introductionText + viewModel.getLog(logLevel ?: "", logFilter ?: "")
        val inputStream = ByteArrayInputStream(logResult.toByteArray(Charsets.UTF_8))
        // The !! throws a NullPointerException if FileUtil cannot provide the directory.
        val dirPath: File =
          FileUtil.getFilesDir(activity, "logs")!!
        // Each export writes a new file named "Log", then the formatted current time, then ".txt",
        // filled with the UTF-8 bytes of logResult.
        val filename: String = "Log" + ConvertUtil.getDateFromMillis2(
            System.currentTimeMillis()
        ) + ".txt"
        val logFile = File(dirPath, filename)
        FileUtil.copy(inputStream, logFile)
        // The authority must match a FileProvider declared for this package whose paths cover this
        // directory; otherwise getUriForFile throws IllegalArgumentException.
        val logFileUri = FileProvider.getUriForFile(
            requireActivity(), "${application.packageName}.fileprovider",
            logFile
        )
        // The chooser gets the header as its text and the file as its stream, and the file holds
        // the header followed by the log.
        ShareCompat.IntentBuilder.from(requireActivity())
            .setSubject("Bug Report v$appVersionCode")
            .setText(introductionText)
            .setType("application/octet-stream") //You can also attach multiple items by passing an arrayList of Uris
            .setStream(logFileUri)
            .setChooserTitle("Please share bug")
            .startChooser()
      }

      R.id.set_log_level -> {
        // The order matters: booleans and the joined result in the OK handler use the same indices
        // as this array.
        val logItems = arrayOf(
            "V",
            "D",
            "E",
            "W",
            "I",
        )

        val logFilterLevel = settingProvider.logFilterLevel

        // The check ignores case, so a stored "vde" pre-checks V, D and E; letters not in logItems
        // are dropped the next time OK is pressed.
        val booleans = booleanArrayOf(
            logFilterLevel.contains("V", true),
            logFilterLevel.contains("D", true),
            logFilterLevel.contains("E", true),
            logFilterLevel.contains("W", true),
            logFilterLevel.contains("I", true)
        )
        // The same booleans array goes to both the dialog and the listener, and the OK handler
        // reads it again to build the new level string.
        val logTypeCheckListener = LogTypeCheckListener(booleans)
        val alertBuilder = AlertDialog.Builder(requireActivity())
        alertBuilder.setMultiChoiceItems(logItems, booleans, logTypeCheckListener)
        // Because the dialog is not cancelable, it closes only through OK or Cancel.
        alertBuilder.setCancelable(false)
        alertBuilder.setPositiveButton("OK") { _, _ ->
          // checked levels joined, e.g. "VDE"
          val level = logItems.filterIndexed { index, _ -> booleans[index] }.joinToString("")
          // The level is saved first so the next dialog starts from it, then pushed to the view
          // model, whose level observer reloads the list. Checking nothing saves an empty string,
          // which getLog treats as every level.
          settingProvider.logFilterLevel = level
          viewModel.setFilterLevel(level)
        }
        // Cancel leaves both the saved setting and the current filter unchanged.
        alertBuilder.setNegativeButton("Cancel") { dialog, _ ->
          dialog.dismiss()
        }
        val logTypeDialog = alertBuilder.create()
        logTypeDialog.show()
      }

      R.id.clear_log_db -> {
        // The delete is handed to the view model's executor, so the toast appears without waiting
        // for it.
        viewModel.removeLogAll()
        activity?.let {
          ToastUtil.showToast(it, "Done")
        }
      }

      android.R.id.home -> {
        activity?.finish()
      }
      else -> return super.onOptionsItemSelected(item)
    }
    // Every handled branch reports the item as consumed; only unknown ids fall through to the
    // superclass.
    return true
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_log, menu)
  }

}
