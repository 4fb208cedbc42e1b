// Stand-in for Firebase Storage (not served by the registry): a path in the bucket, stored as
// a file under the app's files dir. Uploads copy the given content into that file; the
// download URL is the file:// Uri of the stored file.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A reference to a location below this one, e.g. child("images/a.jpg"). */
    @NonNull
    public StorageReference child(@NonNull String pathString) {
        if (pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        String childPath = normalize(pathString);
        return new StorageReference(storage, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** Copies the content behind the Uri (content:// or file://) into this object. */
    @NonNull
    public UploadTask putFile(@NonNull Uri uri) {
        if (path.isEmpty()) {
            return new UploadTask(this, Tasks.<UploadTask.TaskSnapshot>forException(
                    new IllegalArgumentException("Cannot upload to the root of the bucket.")));
        }
        File target = storage.fileFor(path);
        try {
            InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("No content for " + uri);
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            long bytes = 0;
            try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    bytes += read;
                }
            }
            return new UploadTask(this, Tasks.forResult(new UploadTask.TaskSnapshot(this, bytes)));
        } catch (IOException | SecurityException e) {
            return new UploadTask(this, Tasks.<UploadTask.TaskSnapshot>forException(
                    new FirebaseException("An unknown error occurred, please check the HTTP result code and inner exception for server response.", e)));
        }
    }

    /** The file:// Uri of the stored object; fails if nothing was uploaded here. */
    @NonNull
    public Task<Uri> getDownloadUrl() {
        File file = storage.fileFor(path);
        if (path.isEmpty() || !file.isFile()) {
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    @NonNull
    public Task<Void> delete() {
        File file = storage.fileFor(path);
        if (path.isEmpty() || !file.isFile()) {
            return Tasks.forException(notFound());
        }
        if (!file.delete()) {
            return Tasks.forException(new FirebaseException("Could not delete " + file));
        }
        return Tasks.forResult(null);
    }

    String getPath() {
        return path;
    }

    private FirebaseException notFound() {
        return new FirebaseException("Object does not exist at location. (" + toString() + ")");
    }

    /** Drops leading, trailing and doubled slashes; refuses ".." so no path leaves the bucket. */
    static String normalize(String pathString) {
        StringBuilder result = new StringBuilder();
        for (String part : pathString.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                throw new IllegalArgumentException("Invalid storage path: " + pathString);
            }
            if (result.length() > 0) {
                result.append('/');
            }
            result.append(part);
        }
        return result.toString();
    }

    @Override
    public String toString() {
        return "gs://" + storage.getBucket() + "/" + path;
    }
}
