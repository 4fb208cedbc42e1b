// Stand-in for Firebase Firestore (not served by the registry): the in-process store itself.
// Documents are kept by their full path (collection/document/collection/document...), and
// snapshot listeners are told on the main looper whenever what they watch has changed.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class DocumentStore {

    /** One buffered write: a full replacement (data != null), a field update, or a delete. */
    static final class Write {
        final String path;
        final Map<String, Object> data;
        final Map<String, Object> updates;

        private Write(String path, Map<String, Object> data, Map<String, Object> updates) {
            this.path = path;
            this.data = data;
            this.updates = updates;
        }

        static Write set(String path, Map<String, Object> data) {
            return new Write(path, data, null);
        }

        static Write update(String path, Map<String, Object> updates) {
            return new Write(path, null, updates);
        }

        static Write delete(String path) {
            return new Write(path, null, null);
        }
    }

    /** Something that watches part of the store and wants a new snapshot when it changes. */
    interface Watcher {
        /** Reads the current state; compared with the last delivered one to see if it changed. */
        Object read();

        void deliver(Object state);
    }

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Copy of the document's data, or null when there is no document at that path. */
    synchronized Map<String, Object> read(String documentPath) {
        Map<String, Object> data = documents.get(documentPath);
        return data == null ? null : Values.copyMap(data);
    }

    /** Copies of all documents directly inside the collection, ordered by document id. */
    synchronized TreeMap<String, Map<String, Object>> readCollection(String collectionPath) {
        TreeMap<String, Map<String, Object>> result = new TreeMap<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(prefix, true).entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            String rest = path.substring(prefix.length());
            if (!rest.contains("/")) {
                result.put(rest, Values.copyMap(entry.getValue()));
            }
        }
        return result;
    }

    /**
     * Applies the writes all together. An update of a missing document fails the whole batch
     * with NOT_FOUND and nothing is written, as the real service does.
     */
    void commit(List<Write> writes) throws FirebaseFirestoreException {
        synchronized (this) {
            TreeMap<String, Map<String, Object>> staged = new TreeMap<>();
            for (Write write : writes) {
                Map<String, Object> current = staged.containsKey(write.path) ? staged.get(write.path) : documents.get(write.path);
                if (write.data != null) {
                    staged.put(write.path, Values.copyMap(write.data));
                } else if (write.updates != null) {
                    if (current == null) {
                        throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + write.path,
                                FirebaseFirestoreException.Code.NOT_FOUND);
                    }
                    Map<String, Object> updated = Values.copyMap(current);
                    for (Map.Entry<String, Object> field : write.updates.entrySet()) {
                        Values.setField(updated, field.getKey(), field.getValue());
                    }
                    staged.put(write.path, updated);
                } else {
                    staged.put(write.path, null);
                }
            }
            for (Map.Entry<String, Map<String, Object>> entry : staged.entrySet()) {
                if (entry.getValue() == null) {
                    documents.remove(entry.getKey());
                } else {
                    documents.put(entry.getKey(), entry.getValue());
                }
            }
        }
        notifyWatchers();
    }

    /** Starts watching: the first snapshot is delivered right away (on the main looper). */
    ListenerRegistration watch(Watcher watcher) {
        Registration registration = new Registration(watcher);
        registrations.add(registration);
        registration.check();
        return registration;
    }

    private void notifyWatchers() {
        for (Registration registration : registrations) {
            registration.check();
        }
    }

    private final class Registration implements ListenerRegistration {
        private final Watcher watcher;
        private boolean delivered;
        private Object lastState;
        private volatile boolean active = true;

        Registration(Watcher watcher) {
            this.watcher = watcher;
        }

        synchronized void check() {
            if (!active) {
                return;
            }
            final Object state = watcher.read();
            if (delivered && Values.deepEquals(state, lastState)) {
                return;
            }
            delivered = true;
            lastState = state;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        watcher.deliver(state);
                    }
                }
            });
        }

        @Override
        public void remove() {
            active = false;
            registrations.remove(this);
        }
    }
}
