package com.prilano.shelf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// TODO stub
public class MyShelfSearch extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
