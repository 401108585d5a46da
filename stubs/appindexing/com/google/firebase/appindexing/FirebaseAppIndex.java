// Stand-in for Firebase App Indexing (com.google.firebase.appindexing), which the registry here does not serve and
// whose Google service can't run here: only the members this app calls. Keeps the items indexed, newest last, by URL.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private final Map<String, Indexable> indexed = new LinkedHashMap<>();

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            indexed.remove(indexable.getUrl());
            indexed.put(indexable.getUrl(), indexable);
        }
        return Tasks.forResult(null);
    }

    /** What update has been given so far, oldest first. */
    public synchronized List<Indexable> getIndexed() {
        return new ArrayList<>(indexed.values());
    }
}
