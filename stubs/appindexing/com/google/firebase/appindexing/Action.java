// Stand-in for Firebase App Indexing (com.google.firebase.appindexing), which the registry here does not serve and
// whose Google service can't run here: only the members this app calls. A user action on an object (name and URLs).
package com.google.firebase.appindexing;

public final class Action {
    private final String type;
    private final String objectName;
    private final String objectUrl;
    private final String webUrl;

    private Action(String type, String objectName, String objectUrl, String webUrl) {
        this.type = type;
        this.objectName = objectName;
        this.objectUrl = objectUrl;
        this.webUrl = webUrl;
    }

    public String getType() {
        return type;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectUrl() {
        return objectUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public static final class Builder {
        private final String type;
        private String objectName;
        private String objectUrl;
        private String webUrl;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(String name, String url, String webUrl) {
            this.objectName = name;
            this.objectUrl = url;
            this.webUrl = webUrl;
            return this;
        }

        public Action build() {
            return new Action(type, objectName, objectUrl, webUrl);
        }
    }
}
