// Stand-in for Firebase Firestore (not served by the registry): a query over one collection of
// the in-process store, with the parts the app uses: orderBy, limit, startAt/startAfter (by
// field values or by a document snapshot), get and snapshot listeners. As in Firestore, a
// document lacking an orderBy field is left out, ties are broken by document id, and
// startAfter(snapshot) continues strictly after that document.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    /** Sort direction of orderBy. */
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    /** Name under which a cursor from a snapshot carries the document id. */
    private static final String DOCUMENT_ID = "__name__";

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;
    private final List<Object> startValues;
    private final boolean startInclusive;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, Collections.<String>emptyList(), Collections.<Direction>emptyList(), -1, null, false);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<String> orderFields,
                  List<Direction> orderDirections, long limit, List<Object> startValues, boolean startInclusive) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
        this.startValues = startValues;
        this.startInclusive = startInclusive;
    }

    @NonNull
    public Query orderBy(@NonNull String field, @NonNull Direction direction) {
        if (startValues != null) {
            throw new IllegalStateException("Invalid query. You must not call Query.startAt() or Query.startAfter() before calling Query.orderBy().");
        }
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, fields, directions, limit, null, false);
    }

    @NonNull
    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collectionPath, orderFields, orderDirections, limit, startValues, startInclusive);
    }

    /** Starts after the given values of the orderBy fields, in orderBy order. */
    @NonNull
    public Query startAfter(Object... fieldValues) {
        return withStart(valuesCursor(fieldValues, "startAfter"), false);
    }

    /** Starts after the given document (its orderBy fields, then its id). */
    @NonNull
    public Query startAfter(@NonNull DocumentSnapshot snapshot) {
        return withStart(snapshotCursor(snapshot, "startAfter"), false);
    }

    /** Starts at (including) the given values of the orderBy fields. */
    @NonNull
    public Query startAt(Object... fieldValues) {
        return withStart(valuesCursor(fieldValues, "startAt"), true);
    }

    /** Runs the query once. */
    @NonNull
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(run()));
    }

    /** Listens to the query: the current result first, then each time the result changes. */
    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull final EventListener<QuerySnapshot> listener) {
        return firestore.store.watch(new DocumentStore.Watcher() {
            @Override
            public Object read() {
                return run();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void deliver(Object state) {
                listener.onEvent(new QuerySnapshot((List<DocumentSnapshot>) state), null);
            }
        });
    }

    private Query withStart(List<Object> cursor, boolean inclusive) {
        return new Query(firestore, collectionPath, orderFields, orderDirections, limit, cursor, inclusive);
    }

    private List<Object> valuesCursor(Object[] fieldValues, String method) {
        if (fieldValues == null || fieldValues.length == 0) {
            throw new IllegalArgumentException("Invalid query. You must provide at least one value to " + method + "().");
        }
        if (fieldValues.length > orderFields.size()) {
            throw new IllegalArgumentException("Too many arguments provided to " + method + "(). The number of arguments must be less than or equal to the number of orderBy() clauses.");
        }
        List<Object> cursor = new ArrayList<>();
        for (Object value : fieldValues) {
            cursor.add(Values.normalize(value));
        }
        return cursor;
    }

    private List<Object> snapshotCursor(DocumentSnapshot snapshot, String method) {
        Map<String, Object> data = snapshot.rawData();
        if (data == null) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot that doesn't exist for " + method + "().");
        }
        List<Object> cursor = new ArrayList<>();
        for (String field : orderFields) {
            if (!Values.hasField(data, field)) {
                throw new IllegalArgumentException("Invalid query. You are trying to start or end a query using a document for which the field '"
                        + field + "' (used as the orderBy) does not exist.");
            }
            cursor.add(Values.getField(data, field));
        }
        cursor.add(new DocumentId(snapshot.getId()));
        return cursor;
    }

    /** Reads the collection and applies order, cursor and limit. */
    List<DocumentSnapshot> run() {
        List<Map.Entry<String, Map<String, Object>>> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> row : firestore.store.readCollection(collectionPath).entrySet()) {
            boolean hasAllOrderFields = true;
            for (String field : orderFields) {
                hasAllOrderFields &= Values.hasField(row.getValue(), field);
            }
            if (hasAllOrderFields) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<Map.Entry<String, Map<String, Object>>>() {
            @Override
            public int compare(Map.Entry<String, Map<String, Object>> left, Map.Entry<String, Map<String, Object>> right) {
                for (int i = 0; i < orderFields.size(); i++) {
                    int c = Values.compare(Values.getField(left.getValue(), orderFields.get(i)),
                            Values.getField(right.getValue(), orderFields.get(i)));
                    if (c != 0) {
                        return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
                    }
                }
                int c = left.getKey().compareTo(right.getKey());
                return idDirection() == Direction.DESCENDING ? -c : c;
            }
        });
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> row : rows) {
            if (startValues != null) {
                int position = compareToCursor(row.getKey(), row.getValue());
                if (position < 0 || (position == 0 && !startInclusive)) {
                    continue;
                }
            }
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            DocumentReference reference = new DocumentReference(firestore, collectionPath + "/" + row.getKey());
            result.add(new DocumentSnapshot(reference, row.getValue()));
        }
        return result;
    }

    /** Negative if the document sorts before the cursor, 0 if at it, positive if after it. */
    private int compareToCursor(String id, Map<String, Object> data) {
        for (int i = 0; i < startValues.size(); i++) {
            Object bound = startValues.get(i);
            int c;
            Direction direction;
            if (bound instanceof DocumentId) {
                c = id.compareTo(((DocumentId) bound).id);
                direction = idDirection();
            } else {
                c = Values.compare(Values.getField(data, orderFields.get(i)), bound);
                direction = orderDirections.get(i);
            }
            if (c != 0) {
                return direction == Direction.DESCENDING ? -c : c;
            }
        }
        return 0;
    }

    /** Document ids are ordered in the direction of the last orderBy, ascending without one. */
    private Direction idDirection() {
        return orderDirections.isEmpty() ? Direction.ASCENDING : orderDirections.get(orderDirections.size() - 1);
    }

    /** The document-id part of a cursor built from a snapshot. */
    private static final class DocumentId {
        final String id;

        DocumentId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return DOCUMENT_ID + "=" + id;
        }
    }

    @Override
    public String toString() {
        return "Query{" + collectionPath + ", orderBy=" + orderFields + " " + orderDirections + ", limit=" + limit
                + ", start=" + (startValues == null ? "none" : (startInclusive ? "at " : "after ") + Arrays.toString(startValues.toArray())) + "}";
    }
}
