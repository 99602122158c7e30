/*
 * Categories reply as Gson reads it: a success flag, the service's message and the category list.
 */
package com.prilano.model;

import java.util.List;

public class CategoryResponse {

    private boolean result;
    private String message;
    private List<Category> output;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Category> getOutput() {
        return output;
    }
}
