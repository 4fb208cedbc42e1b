// Stand-in for Firebase Firestore (not served by the registry): entry point of an in-process
// document store. One store per FirebaseApp, kept in memory for the life of the process.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();

    private final FirebaseApp app;
    final DocumentStore store = new DocumentStore();

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    /** The instance of the default FirebaseApp; throws IllegalStateException if it is not initialised. */
    @NonNull
    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    @NonNull
    public static FirebaseFirestore getInstance(@NonNull FirebaseApp app) {
        synchronized (INSTANCES) {
            // Keyed by the app object as well as its name, so a FirebaseApp created again
            // (for example in the next Robolectric test) gets an empty store.
            String key = app.getName() + "@" + System.identityHashCode(app);
            FirebaseFirestore instance = INSTANCES.get(key);
            if (instance == null) {
                instance = new FirebaseFirestore(app);
                INSTANCES.put(key, instance);
            }
            return instance;
        }
    }

    /** A reference to the collection at the given slash-separated path, e.g. "user_data". */
    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, Paths.collectionPath(collectionPath));
    }

    /**
     * Runs the function with a transaction that buffers its writes, then applies all writes at
     * once. If the function throws, nothing is written and the task fails with that exception.
     */
    @NonNull
    public <TResult> Task<TResult> runTransaction(@NonNull Transaction.Function<TResult> updateFunction) {
        Transaction transaction = new Transaction(this);
        TResult result;
        try {
            result = updateFunction.apply(transaction);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        try {
            store.commit(transaction.takeWrites());
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(result);
    }
}
