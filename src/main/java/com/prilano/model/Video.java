/*
 * One video entry filled by Gson from JSON keys named like its fields, so the vdo_ prefixes are
 * part of what the service sends.
 */
package com.prilano.model;

public class Video {

    private String vdo_nid;
    private String vdo_title;
    private String vdo_description;
    private String vdo_date;

    public String getVdo_nid() {
        return vdo_nid;
    }

    public String getVdo_title() {
        return vdo_title;
    }

    public String getVdo_description() {
        return vdo_description;
    }

    public String getVdo_date() {
        return vdo_date;
    }
}
