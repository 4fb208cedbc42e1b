package garbenex.lib.utils.util

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.Browser
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.content.FileProvider
import garbenex.lib.log.logger.L
import java.io.File

object IntentUtil {
    /**Camera와 Gallery에서 촬영, 선택한 이미지가 저장될 임시 파일의 uri를 생성한다.
     * 인자로는 파라미터로 context 정보를 받는다.
     * */
    private fun getCacheImageUri(context: Context): Uri? {
        // This stays null when the external cache dir is unavailable.
        var getImage: Uri? = null
        val path = context.externalCacheDir

        if (path != null) {
            L.d("getImage.path : ${path.path}")
            // The authority must match a FileProvider declared as packageName + ".fileprovider",
            // or getUriForFile throws IllegalArgumentException. Every call points at the same file
            // name, so each capture overwrites the previous one.
            getImage = FileProvider.getUriForFile(
                context, context.applicationContext
                    .packageName + ".fileprovider", File(path.path, "pickImageResult.jpeg")
            )
        }

        return getImage
    }

    @JvmStatic
    fun canResolve(context: Context, intent: Intent): Boolean {
        return intent.resolveActivity(context.packageManager) != null
    }

    @JvmStatic
    fun getPackageNameFromIntent(intent: Intent): String? {
        val data = intent.data

        // For a URI such as package:com.x, this returns com.x. It returns null when the intent has
        // no data.
        return data?.schemeSpecificPart
    }

    @JvmStatic
    fun openAppInfo(context: Context?, packageName: String) {
        if (context == null) {
            L.e("context is null")

            return
        }

        if (packageName.isEmpty()) {
            L.e("package name is empty")
            return
        }

        var intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)

        if (this.canResolve(context, intent)) {
            context.startActivity(intent)
        } else {
            L.e("fail to resolve activity")

            // If the details screen can't be resolved, this falls back to the general app list
            // settings.
            intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
            if (this.canResolve(context, intent)) {
                context.startActivity(intent)
            } else {
                L.e("fail to resolve activity")
            }
        }
    }

    @JvmStatic
    fun sendMail(
        activity: Activity,
        address: String,
        subject: String?,
        onError: () -> Unit
    ) {
        val util = PackageUtil
        val debugInfoHeader = "\n" + "----------------------------------------------"
        val debugInfoFooter = "\n" + "----------------------------------------------" + "\n\n\n"
        val debugInfo =
            "${debugInfoHeader}\n" +
                    "version : v${util.getVersionCode(activity.application)}\n" +
                    "model : ${Build.MODEL}\n" +
                    "os : ${Build.VERSION.RELEASE}\n" +
                    "lang : ${activity.application.resources.configuration.locale}" +
                    debugInfoFooter

        // A null subject is rendered as the text "null". For example, "Help" and version name 1.2
        // give "Help v1.2".
        val sbj = "${subject}" + " v${util.getVersionName(activity.application)}"

        try {
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/zip"
                putExtra(Intent.EXTRA_TEXT, debugInfo)
                putExtra(Intent.EXTRA_SUBJECT, sbj)
                putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.startActivity(Intent.createChooser(sendIntent, "이메일 어플을 선택해주세요"))
        } catch (e: ActivityNotFoundException) {
            onError()
        }
    }

    /** Camera에서 촬영한 이미지가 저장된 Uri를 반환하기 위해 필요한 작업을 수행한다.
     * output : ContentProvider 입장에서는 EXTRA_OUTPUT key값으로 Uri 값을 받도록 되어있다.
     *
     * @context : 외부 이미지를 수신할 application의 context를 의미한다.
     * */
    fun getCameraIntent(context: Context, outputFileUri: Uri?): Intent? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A Uri from the caller takes priority. Otherwise the cache Uri is used, and it may be
        // null.
        val cacheImageUri1 = outputFileUri ?: getCacheImageUri(context)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cacheImageUri1)

        return intent
    }

    /** Camera에서 사용가능한 모든 Intent를 가져온다.
     * context : Uri를 정의하기 위해 필요하다.
     * packageManager : 실제 Camera와 같은 이미지 제공자를 가져오기 위해 필요하다.
     */
    fun getCameraIntents(context: Context, packageManager: PackageManager): List<Intent>? {
        val allIntents: MutableList<Intent> = ArrayList()
        val cacheImageUri = getCacheImageUri(context)
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // One intent is built per matching camera activity and pinned to its component, so the
        // chooser lists each app on its own.
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)

        listCam.forEach { res ->
            val intent = Intent(captureIntent).apply {
                component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                `package` = res.activityInfo.packageName
                // EXTRA_OUTPUT is left out when no cache Uri could be made.
                cacheImageUri?.also { putExtra(MediaStore.EXTRA_OUTPUT, cacheImageUri) }
            }
            allIntents.add(intent)
        }

        return allIntents
    }

    /** Gallery에서 사용가능한 모든 Intent를 가져온다.
     * packageManager : 실제 Camera와 같은 이미지 제공자를 가져오기 위해 필요하다.
     * action : 외부에서 입력한 Action을 Gallery의 실행을 위해 사용한다.
     * */
    fun getGalleryIntents(
        packageManager: PackageManager,
        action: String,
        includeDocuments: Boolean
    ): List<Intent> {
        val intents: MutableList<Intent> = ArrayList()
        // GET_CONTENT is sent without data. Any other action targets the external images
        // collection.
        val galleryIntent =
            if (Intent.ACTION_GET_CONTENT == action) Intent(action)
            else Intent(
                action,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )

        galleryIntent.type = "image/*"
        val listGallery = packageManager.queryIntentActivities(galleryIntent, 0)

        for (res in listGallery) {
            val intent = Intent(galleryIntent).apply {
                component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                `package` = res.activityInfo.packageName
            }
            intents.add(intent)
        }

        if (!includeDocuments) {
            // The loop breaks right after remove. Going on with the iteration after changing the
            // list would throw ConcurrentModificationException, so only the first matching entry
            // is removed.
            for (iterator in intents) {
                if (iterator.component?.className == "com.android.documentsui.DocumentsActivity") {
                    intents.remove(iterator)

                    break
                }
            }
        }

        return intents
    }

    /**
     * Camera와 Gallery 중에서 이미지 제공 앱을 선택할 수 있는 Chooser Intent를 생성한다.
     * title : Gallery 혹은 Camera를 선택하고자 할 때 화면에 나오는 타이틀을 표시한다.
     */
    fun getPickImageChooserIntent(
        context: Context,
        title: CharSequence?,
        includeDocuments: Boolean,
        includeCamera: Boolean
    ): Intent? {
        val allIntents: MutableList<Intent> = ArrayList()
        val packageManager: PackageManager = context.packageManager

        // collect all camera intents if Camera permission is available
        if (!isExplicitCameraPermissionRequired(context) && includeCamera) {
            // getCameraIntents always returns a list, possibly empty, so this !! holds.
            val intents = getCameraIntents(context, packageManager)!!

            allIntents.addAll(intents)
        }

        // 설치된 Gallery 앱의 PICK Intent를 가져온다.
        val galleryIntents = getGalleryIntents(packageManager, Intent.ACTION_PICK, includeDocuments)

        // The GET_CONTENT list is used only when no app handles PICK for images.
        if (galleryIntents.isEmpty()) { // if no intents found for pick action, try get-content action.
            allIntents.addAll(
                getGalleryIntents(
                    packageManager,
                    Intent.ACTION_GET_CONTENT,
                    includeDocuments
                )
            )
        } else {
            allIntents.addAll(galleryIntents)
        }

        val target: Intent
        if (allIntents.isEmpty()) {
            // With no providers found, the chooser wraps an empty intent and EXTRA_INITIAL_INTENTS
            // gets an empty array.
            target = Intent()
        } else {
            // The last collected intent becomes the chooser target and the rest become initial
            // intents. For example, camera A and galleries B and C give target C and initial
            // intents [A, B].
            target = allIntents[allIntents.size - 1]
            allIntents.removeAt(allIntents.size - 1)
        }

        // title : Chooser에 표시될 제목
        // target : 가장 마지막 index의 Gallery 혹은 Camera Intent (없으면 빈 Intent)
        val chooserIntent = Intent.createChooser(target, title)

        // 나머지 Intent들은 Chooser의 초기 선택 항목으로 추가한다.
        chooserIntent!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray<Parcelable>())

        return chooserIntent
    }

    /** url을 브라우저로 연다.
     * 기본 브라우저가 com.android.browser 혹은 com.android.chrome이면 해당 패키지로 실행한다.
     * url : 열고자 하는 페이지의 주소
     */
    fun goToBrowser(activity: Activity, url: String) {
        // 1. Intent 플래그에 0x00080000을 추가한다
        val PACKAGE_NAME_HEADER = Browser.EXTRA_APPLICATION_ID

        // 2. Intent target를 인터넷으로 설정한다.
        // 웹페이지 보기, 전화걸기(연결), 브라우저, 갤러리 등 다양한 어플리케이션을 실행시킬 수 있다
        val intent = Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            data = Uri.parse(url)
        }

        // 3. 가장 우선순위가 높은 activity를 정의한다
        val info = activity.packageManager
            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

        // 4 . activity가 존재하면 해당 activity의 package name을 기입
        if (info?.activityInfo != null) {
            val packageName = info.activityInfo.packageName
            L.d("Using browser in package $packageName")

            // The intent is pinned to a browser package only for these two. Any other default
            // handler is left to normal resolution.
            if (null != packageName &&
                (packageName == "com.android.browser" ||
                        packageName == "com.android.chrome")
            ) {
                intent.setPackage(packageName)

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(PACKAGE_NAME_HEADER, packageName)
            }
        }

        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.w("Can't find anything to handle VIEW of URI")
        }
    }

    fun hasPermissionInManifest(context: Context, permissionName: String): Boolean {
        val packageName = context.packageName
        try {
            val packageInfo = context.packageManager
                .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            val declaredPermissions = packageInfo.requestedPermissions
            // requestedPermissions is null when the manifest requests no permissions.
            if (declaredPermissions != null && declaredPermissions.isNotEmpty()) {
                for (p in declaredPermissions) {
                    // The name is matched case-insensitively.
                    if (p.equals(permissionName, ignoreCase = true)) {
                        return true
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return false
    }

    /** manifest에 camera permission이 선언되어 있지만 아직 허용되지 않았는지 체크한다.
     */
    fun isExplicitCameraPermissionRequired(context: Context): Boolean {
        return hasPermissionInManifest(context, "android.permission.CAMERA")
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
    }
}
