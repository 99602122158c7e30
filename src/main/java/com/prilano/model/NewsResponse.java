/*
 * News reply: result flags success, message holds the service's text, output the parsed news
 * entries.
 */
package com.prilano.model;

import java.util.List;

public class NewsResponse {

    private boolean result;
    private String message;
    private List<News> output;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<News> getOutput() {
        return output;
    }
}
