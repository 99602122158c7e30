/*
 * Gson target for a book-list answer: result tells success, message carries the service's text and
 * output the books.
 */
package com.prilano.model;

import java.util.List;

public class BookResponse {

    private boolean result;
    private String message;
    private List<Book> output;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Book> getOutput() {
        return output;
    }
}
