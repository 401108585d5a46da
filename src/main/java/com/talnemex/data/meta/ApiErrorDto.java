/*
 * Holds the five string fields of an error record and returns each through a getter that turns
 * null into an empty string, so callers never receive null.
 */
package com.talnemex.data.meta;

public class ApiErrorDto {

    String code;
    String fallback_message;
    String id;
    String object;
    String title;

    public String getCode() {
        return code != null ? code : "";
    }

    public String getFallbackMessage() {
        return fallback_message != null ? fallback_message : "";
    }

    public String getId() {
        return id != null ? id : "";
    }

    public String getObject() {
        return object != null ? object : "";
    }

    public String getTitle() {
        return title != null ? title : "";
    }
}
