// Stand-in for Firebase App Indexing (com.google.firebase.appindexing), which the registry here does not serve and
// whose Google service can't run here: only the members this app calls. Keeps the actions started and not yet ended.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    private final List<Action> started = new ArrayList<>();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> start(Action action) {
        started.add(action);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> end(Action action) {
        started.remove(action);
        return Tasks.forResult(null);
    }

    /** The actions started and not yet ended, oldest first. */
    public synchronized List<Action> getStarted() {
        return new ArrayList<>(started);
    }
}
