// Stand-in for Firebase App Indexing (com.google.firebase.appindexing), which the registry here does not serve and
// whose Google service can't run here: only the members this app calls. An indexable item: its name and URL.
package com.google.firebase.appindexing;

public final class Indexable {
    private final String name;
    private final String url;

    public Indexable(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
