// Stand-in for Firebase Firestore (not served by the registry): checks and joins the
// slash-separated paths of collections (odd number of segments) and documents (even number).
package com.google.firebase.firestore;

/**
 * Validates and joins slash-separated paths: normalize strips leading and trailing slashes and
 * rejects empty paths or "//", then collection paths must have an odd number of segments and
 * document paths an even number.
 */
final class Paths {

    private Paths() {
    }

    static String collectionPath(String path) {
        String normalized = normalize(path);
        if (segments(normalized) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + path + " has " + segments(normalized));
        }
        return normalized;
    }

    static String documentPath(String path) {
        String normalized = normalize(path);
        if (segments(normalized) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but "
                    + path + " has " + segments(normalized));
        }
        return normalized;
    }

    static String child(String parent, String child) {
        if (child == null) {
            throw new NullPointerException("Provided path must not be null.");
        }
        return parent + "/" + child;
    }

    static String lastSegment(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    private static String normalize(String path) {
        if (path == null) {
            throw new NullPointerException("Provided path must not be null.");
        }
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        if (trimmed.isEmpty() || trimmed.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them and must not be empty.");
        }
        return trimmed;
    }

    private static int segments(String path) {
        return path.split("/").length;
    }
}
