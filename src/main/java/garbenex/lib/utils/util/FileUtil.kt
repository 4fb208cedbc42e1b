/*
 * Static helpers for copying streams and files, locating the app's database file, picking writable
 * external storage directories, and small file checks. Every copy overload ends in the
 * stream-to-stream copy, which closes both streams. copyDbFile finds the database through
 * getDatabaseFile, then copies it into the given directory. The three directory getters pass
 * candidate roots to findWritableDir, which takes the first writable root and creates the
 * requested subdirectory.
 */
package garbenex.lib.utils.util

import android.content.Context
import android.os.Environment
import garbenex.lib.log.logger.L
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object FileUtil {

    @JvmStatic
    fun copy(src: File, dst: File) {
        // The input stream opened here is owned by the next overload, which closes it even if the
        // destination cannot be opened.
        copy(FileInputStream(src), dst)
    }

    @JvmStatic
    fun copy(inStream: InputStream, dst: File) {
        // If opening dst throws, the caller's stream is closed here, because the copy that would
        // close it is never reached; the error is then rethrown.
        val output = try {
            FileOutputStream(dst)
        } catch (e: Throwable) {
            inStream.close()
            throw e
        }
        copy(inStream, output)
    }

    @JvmStatic
    fun copy(inputStream: InputStream, out: OutputStream) {
        // The nested use blocks close both streams, even on exceptions, so callers must not reuse
        // either stream afterwards.
        inputStream.use { stream ->
            out.use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                // Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes are
                // written as 1024, 1024 and 452.
                while (stream.read(buffer).also { length -> read = length } > 0) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }
    }

    @JvmStatic
    fun copyDbFile(
        context: Context,
        dir: File,
        dbFileName: String,
        targetFileName: String
    ): String {
        val databaseFile = getDatabaseFile(context, dbFileName)
        // For example, dir "/a" and target "b.db" give "/a/b.db"; an existing file there is
        // truncated and overwritten.
        val dstPath = dir.absolutePath + "/" + targetFileName

        val file = File(dstPath)
        copy(databaseFile, file)

        return file.absolutePath
    }

    @JvmStatic
    fun createNew(filePath: String) = File(filePath).createNewFile()

    @JvmStatic
    fun delete(filePath: String): Boolean {
        val file = File(filePath)
        // Directories and missing paths return false without any delete attempt.
        return if (file.isFile) {
            file.delete()
        } else false
    }

    /** 설치된 Application의 Databse에 접근 가능토록 해주는 코드이다.*/
    @JvmStatic
    fun getDatabaseFile(context: Context, databaseFilename: String): File {
        // Steps up from the files directory into its sibling databases directory; the ".." segment
        // is kept as is in the path.
        val path = "%s/../databases/%s".format(context.filesDir.path, databaseFilename)
        return File(path)
    }

    // /storage/emulated/0/Documents/
    @JvmStatic
    fun getDocumentsDir(): File? {
        val externalDirs = arrayOf(Environment.getExternalStorageDirectory())
        return findWritableDir(externalDirs, Environment.DIRECTORY_DOCUMENTS)
    }

    /**
     * relativePath 매개변수가 포함되어있기 때문에, 외부 files 디렉토리에 있는 폴더를 가져오는 형식으로 사용할 수 있다.
     * @param context : 원하는 Context를 파라미터로 전달한다.
     * @param relativePath : 외부에서 사용할 경로를 입력한다.
     * @return : 쓰기 가능한 files 디렉토리 아래의 relativePath 디렉토리, 없으면 null
     */
    @JvmStatic
    fun getFilesDir(
        context: Context?,
        relativePath: String? = null,
    ): File? {
        // A null context gives null here, and findWritableDir then logs the problem and returns
        // null.
        val externalFilesDirs = context?.getExternalFilesDirs(null)
        L.d("externalFilesDirs : $externalFilesDirs relativePath : $relativePath")
        return findWritableDir(externalFilesDirs, relativePath)
    }

    // /storage/emulated/0/
    @JvmStatic
    fun getSDCardDir(relativePath: String? = null): File? {
        val externalDirs = arrayOf(Environment.getExternalStorageDirectory())
        return findWritableDir(externalDirs, relativePath)
    }

    @JvmStatic
    fun isExist(filePath: String): Boolean {
        val file = File(filePath)
        return file.exists()
    }

    @JvmStatic
    fun readeFileLineByLine(filePath: String, func: (String) -> Unit) {
        File(filePath).forEachLine(action = func)
    }

    @JvmStatic
    fun stringToFile(file: File, text: String) {
        file.writeText(text)
    }

    private fun findWritableDir(externalDirs: Array<File?>?, relativePath: String?): File? {
        // Null entries are skipped, and the first root whose canWrite is true wins.
        val storage = externalDirs?.find { it?.canWrite() == true }
        if (storage == null) {
            L.e("null or non-writable")
            return null
        }
        val dir = if (relativePath != null) {
            File("%s/%s/".format(storage.absolutePath, relativePath))
        } else {
            File("%s/".format(storage.absolutePath))
        }
        // mkdirs creates any missing parents of a nested relativePath, and null is returned if
        // creation fails.
        if (!dir.exists() && !dir.mkdirs()) {
            L.e("dir does not exist and cannot be created")
            return null
        }
        return dir
    }
}
