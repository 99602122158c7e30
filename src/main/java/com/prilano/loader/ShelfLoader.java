package com.prilano.loader;

// TODO stub
public class ShelfLoader {

    public void stopExecutorService() {
    }
}
