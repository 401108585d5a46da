// Stand-in for Firebase App Indexing (com.google.firebase.appindexing), which the registry here does not serve and
// whose Google service can't run here: only the members this app calls.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

public final class Indexables {
    private Indexables() {
    }

    public static Indexable newSimple(String name, String url) {
        return new Indexable(name, url);
    }
}
