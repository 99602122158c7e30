/*
 * One category entry from the library service as Gson parses it by field name, with its count kept
 * as a string.
 */
package com.prilano.model;

public class Category {

    private String category_id;
    private String category_name;
    private String count;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCount() {
        return count;
    }
}
