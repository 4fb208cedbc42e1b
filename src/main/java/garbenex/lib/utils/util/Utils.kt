/*
 * Stateless Android helpers that dismiss nested dialogs, resolve content URIs and resource
 * strings, read package version info, replace a database file, and launch store, installer, mail
 * and share activities through intents. The three mail builders share getVersionCodeByPackageName
 * and getVersionName. They use these to append a device and version footer to the body and a "
 * v<versionName>" suffix to the subject. installApkFromAssetFolder copies a bundled APK into app
 * storage and then hands the file to installApk. Some launchers catch and log failures through L,
 * while sendLog and sendMailToDeveloper let them propagate.
 */
package garbenex.lib.utils.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import garbenex.lib.log.logger.L
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern

object Utils {
    /**
     * Walks the fragment tree depth-first. It dismisses each DialogFragment at this level and
     * recurses into every fragment's child manager, so dialogs hosted inside other fragments close
     * too. dismissAllowingStateLoss lets this run even after state has been saved.
     */
    fun dismissAllDialogs(manager: FragmentManager) {
        L.d("")
        val fragments = manager.fragments ?: return
        for (fragment in fragments) {
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            }
            dismissAllDialogs(fragment.childFragmentManager)
        }
    }

    /**
     * Reads the "_data" column of the first matching row, and returns null when the query yields
     * no cursor or an empty one. The uri must be non-null, or the !! below throws before any
     * query.
     */
    fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            cursor?.let {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndexOrThrow(column)
                    // Returning here still runs the finally block, so the cursor is closed on
                    // every path.
                    return it.getString(columnIndex)
                }
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Returns the text after the last '/', e.g. "/a/b/c.txt" gives "c.txt" and "/a/" gives "". A
     * path with no '/' gives null, a null uri gives null, and a uri whose path is null throws at
     * the !!.
     */
    fun getFileName(uri: Uri?): String? {
        return if (uri == null) {
            null
        } else {
            var result: String? = null
            val path = uri.path
            val cut = path!!.lastIndexOf('/')
            if (cut != -1) {
                result = path.substring(cut + 1)
            }
            result
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, and that case is mapped to null instead of
     * letting getString throw.
     */
    fun getString(identifierStr: String?, resources: Resources, packageName: String?): String? {
        val identifier = resources.getIdentifier(identifierStr, "string", packageName)
        return if (identifier == 0) null else resources.getString(identifier)
    }

    /**
     * Yields -1 when the lookup throws NameNotFoundException, so callers can tell a missing
     * package apart from a real version code. A null packageName is looked up as an empty name.
     */
    fun getVersionCodeByPackageName(context: Context, packageName: String?): Int {
        var versionCode = -1

        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(packageName ?: "", 0)
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            L.e(e)
        }

        return versionCode
    }

    fun getVersionName(context: Context): String {
        // The template turns a null versionName into the text "null"; "unknown" is returned only
        // when the package lookup fails.
        return try {
            "${context.packageManager.getPackageInfo(context.packageName, 0).versionName}"
        } catch (e: PackageManager.NameNotFoundException) {
            L.e(e)
            "unknown"
        }
    }

    /**
     * Returns false on any exception, including when no app handles the market scheme.
     * FLAG_ACTIVITY_NEW_TASK allows launching from a non-Activity context.
     */
    fun goMarket(paramContext: Context, paramString: String): Boolean {
        var result = true
        try {
            val uri = Uri.parse("market://details?id=" + paramString)
            L.d("uri=market://details?id=" + paramString)

            paramContext.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (paramContext: Exception) {
            L.e(paramContext)
            result = false
        }

        return result
    }

    /**
     * The process is killed after both a successful and a failed copy, so the app restarts and
     * reopens the database from disk. inputStream must be non-null: a null stream throws at the
     * !!, which the IOException handler does not catch, so the process is then not killed.
     */
    fun importDatabase(context: Context, databaseName: String?, inputStream: InputStream?) {
        val dbPath = context.getDatabasePath(databaseName).path
        val oldDb = File(dbPath)
        // The import is copied beside the database first, and the old file is replaced only once
        // that copy is complete, so a failed copy leaves the database as it was.
        val importedDb = File("$dbPath.import")
        try {
            FileUtil.copy(inputStream!!, importedDb)
            if (oldDb.exists()) {
                L.e("delete db file before replacing it with the import")
                oldDb.delete()
            }
            importedDb.renameTo(oldDb)
        } catch (e: IOException) {
            L.e(e)
            importedDb.delete()
        }
        Process.killProcess(Process.myPid())
    }

    /**
     * Acts only on an existing file whose last dot-separated token is "apk", e.g. "app.v2.apk"
     * splits into [app, v2, apk]. Any exception is logged and not rethrown.
     */
    fun installApk(context: Context, file: File) {
        try {
            if (file.exists()) {
                val tokens = file.name.split(Pattern.quote(".").toRegex()).toTypedArray()
                val extension = tokens[tokens.size - 1]
                if (extension == "apk") {
                    // When PlatformUtil.overN() is true, the file is shared through a FileProvider
                    // content URI with a read grant; otherwise it is shared as a plain file URI.
                    if (PlatformUtil.overN()) {
                        // The authority passed here is the app's package name, so a FileProvider
                        // must be declared under that authority. Otherwise getUriForFile throws,
                        // and the handler below logs it.
                        val uri = FileProvider.getUriForFile(context, context.applicationContext
                                .packageName, file)
                        val intentApk = Intent(Intent.ACTION_VIEW)
                                .setDataAndType(uri!!, "application/vnd.android.package-archive")
                        intentApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        context.startActivity(intentApk)
                    } else {
                        val intentApk = Intent(Intent.ACTION_VIEW)
                        intentApk.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                        intentApk.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intentApk)
                    }
                }
            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * The asset name and the destination file name must match the one rebuilt when the file is
     * looked up below. A null directory from FileUtil.getFilesDir throws at the !! and is only
     * logged.
     */
    fun installApkFromAssetFolder(context: Context) {
        // 1. get asset manager and file stream destination
        val assetManager = context.assets
        try {
            // 1. open apk from assets folder
            val destinationDir = FileUtil.getFilesDir(context, "Apks")
            val filePath = "${destinationDir!!.absolutePath}/Icon1_release_0.0.1.0.apk"
            assetManager.open("Icon1_release_0.0.1.0.apk").use { inputStream ->
                FileOutputStream(filePath).use { outStream ->
                    val buffer = ByteArray(1024)
                    var read: Int

                    // 2. write apk to destination file
                    while (true) {
                        // read returns -1 at end of stream and otherwise the count of bytes
                        // filled, which may be less than 1024.
                        read = inputStream.read(buffer)
                        if (read == -1) {
                            break
                        }
                        outStream.write(buffer, 0, read)
                    }

                    // 3. close both streams
                    inputStream.close()
                    outStream.flush()
                    outStream.close()
                }
            }

            // 4. get apk file
            val downloadedFile = File(destinationDir, "Icon1_release_0.0.1.0.apk")

            // 5. install
            installApk(context, downloadedFile)
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * Each of these four checks compares the URI authority to a fixed provider authority, and a
     * null authority gives false.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * The footer carries the version code, model, OS release and locale. A null body or subject is
     * inserted as the text "null". ACTION_SENDTO with a mailto URI limits handlers to mail apps,
     * and an ActivityNotFoundException is not caught here.
     */
    fun sendLog(context: Context, subject: String?, body: String?, email: String) {
        val model = Build.MODEL
        val version = Build.VERSION.RELEASE
        val versionCode = getVersionCodeByPackageName(context, context.packageName)
        val lang = context.resources.configuration.locale

        val newBody = "$body\n----------------------------------------------" +
                "\nversion : v$versionCode" +
                "\nmodel : $model" +
                "\nos : $version" +
                "\nlang : $lang" +
                "\n----------------------------------------------\n\n\n"

        val newSubject = "$subject v${getVersionName(context)}"

        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        emailIntent.putExtra(Intent.EXTRA_TEXT, newBody)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, newSubject)
        context.startActivity(emailIntent)
    }

    /**
     * The body consists only of the footer plus logUserId. The zip MIME type is set, but no stream
     * extra is added in this method. Only ActivityNotFoundException is routed to onError, and a
     * null onError means it is ignored.
     */
    fun sendMail(context: Context, emailAddress: String, subject: String, logUserId: String, onError: (() -> Unit)?) {
        val versionCode = getVersionCodeByPackageName(context, context.packageName)
        val model = Build.MODEL
        val version = Build.VERSION.RELEASE
        val lang = context.resources.configuration.locale

        val newBody = "----------------------------------------------" +
                "\nversion : $versionCode" +
                "\nmodel : $model" +
                "\nos : $version" +
                "\nlang : $lang" +
                "\nlogUserId : $logUserId" +
                "\n----------------------------------------------\n\n\n"

        val newSubject = "$subject v${getVersionName(context)}"

        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "application/zip"
                putExtra(Intent.EXTRA_TEXT, newBody)
                putExtra(Intent.EXTRA_SUBJECT, newSubject)
                putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                // Assigning flags replaces any flags already set on the intent rather than adding
                // to them.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            context.startActivity(Intent.createChooser(intent, "이메일 어플을 선택해주세요"))
        } catch (e: ActivityNotFoundException) {
            onError?.invoke()
        }
    }

    /**
     * An attachment URI is built only when filePath is non-empty, using the package name as the
     * FileProvider authority. The caller's body comes before the footer in the mail text.
     */
    fun sendMailToDeveloper(context: Context, emailAddress: String, subject: String?, body: String?, filePath: String?) {
        val model = Build.MODEL
        val version = Build.VERSION.RELEASE
        val versionCode = getVersionCodeByPackageName(context, context.packageName)
        val lang = context.resources.configuration.locale

        val newBody = "----------------------------------------------" +
                "\nversion : $versionCode" +
                "\nmodel : $model" +
                "\nos : $version" +
                "\nlang : $lang" +
                "\n----------------------------------------------\n\n\n"

        val attachment: File? = if (TextUtils.isEmpty(filePath)) null else File(filePath)
        val uri = attachment?.let { FileProvider.getUriForFile(context, context.packageName, it) }

        val newSubject = "$subject v${getVersionName(context)}"

        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailAddress"))
        emailIntent.putExtra(Intent.EXTRA_TEXT, "$body$newBody")
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, newSubject)

        if (!TextUtils.isEmpty(filePath)) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // Putting the URI in clipData is what lets the read-permission flag grant access to
            // the receiving mail app.
            emailIntent.clipData = ClipData.newRawUri("", uri!!)
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        context.startActivity(emailIntent)
    }

    /**
     * Shows a chooser for any app accepting plain text, and launch failures are logged instead of
     * thrown.
     */
    fun sendMessage(context: Context, body: String?) {
        try {
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, body)
                type = "text/plain"
            }

            val shareIntent = Intent.createChooser(sendIntent, "공유")
            context.startActivity(shareIntent)
        } catch (e: Exception) {
            L.e(e)
        }
    }
}
