package com.prilano.book;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// TODO stub
public class BookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
