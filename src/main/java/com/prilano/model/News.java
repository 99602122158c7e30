/*
 * One news entry parsed by Gson from JSON keys that must equal these field names; the date stays a
 * string.
 */
package com.prilano.model;

public class News {

    private String nid;
    private String title;
    private String body;
    private String date;

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }
}
