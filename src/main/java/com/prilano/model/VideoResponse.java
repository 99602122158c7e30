/*
 * Video reply with the same result, message and output shape as the other responses, with output
 * holding Video entries.
 */
package com.prilano.model;

import java.util.List;

public class VideoResponse {

    private boolean result;
    private String message;
    private List<Video> output;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Video> getOutput() {
        return output;
    }
}
