// Stand-in for Firebase Storage (not served by the registry): objects are files under
// <app files dir>/storage-standin/<object path>, one tree per FirebaseApp's context.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.IOException;

public class FirebaseStorage {

    static final String ROOT_DIR = "storage-standin";

    private final File root;
    private final String bucket;

    private FirebaseStorage(File root, String bucket) {
        this.root = root;
        this.bucket = bucket;
    }

    /** Storage of the default FirebaseApp; throws IllegalStateException if it is not initialised. */
    @NonNull
    public static FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        File root = new File(app.getApplicationContext().getFilesDir(), ROOT_DIR);
        String bucket = app.getOptions().getStorageBucket();
        return new FirebaseStorage(root, bucket == null || bucket.isEmpty() ? "standin-bucket" : bucket);
    }

    /** The root of the bucket. */
    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /**
     * The object of a URL that named it: a download URL handed out by getDownloadUrl
     * (file://.../storage-standin/<path>) or a gs://<bucket>/<path> URL.
     */
    @NonNull
    public StorageReference getReferenceFromUrl(@NonNull String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if ("gs".equals(uri.getScheme()) && uri.getPath() != null) {
            return new StorageReference(this, StorageReference.normalize(uri.getPath()));
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            try {
                String rootPath = root.getCanonicalPath() + File.separator;
                String filePath = new File(uri.getPath()).getCanonicalPath();
                if (filePath.startsWith(rootPath)) {
                    return new StorageReference(this, StorageReference.normalize(filePath.substring(rootPath.length())));
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("The storage Uri could not be parsed.", e);
            }
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed.");
    }

    File fileFor(String path) {
        return new File(root, path);
    }

    String getBucket() {
        return bucket;
    }
}
