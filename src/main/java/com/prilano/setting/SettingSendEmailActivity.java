/*
 * Lets the user write a message to a fixed support address. onCreate shows the topic passed in the
 * starting intent as the header, then fills and locks the sender and recipient boxes. The send
 * button hands the subject and message to an email app through a chooser.
 */
package com.prilano.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

public class SettingSendEmailActivity extends AppCompatActivity implements Constants {

    String mTxt_topic;
    private EditText editTextAddressTo;
    private EditText editTextAddress, editTextSubject, editTextMessage;
    private Button buttonIntent;
    private TextView txt_header_app_bar;
    private LinearLayout layout_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_send_email);
        onFindViewById();
        setEvent();

        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras, because getExtras returns null without them and
        // this line then throws. A missing txt_topic key only leaves the header empty.
        mTxt_topic = bundle.getString("txt_topic");
        txt_header_app_bar.setText(mTxt_topic);

        editTextAddress.setText(Utils.getUserEmail());
        editTextAddress.setEnabled(false);
        editTextAddressTo.setText("support@mail.example");
        editTextAddressTo.setEnabled(false);
    }

    private void onFindViewById() {
        editTextAddressTo = findViewById(R.id.editTextAddressTo);
        txt_header_app_bar = findViewById(R.id.txt_header_appbar_back);
        layout_back = findViewById(R.id.layout_back);
        editTextAddress = findViewById(R.id.editTextAddress);
        editTextSubject = findViewById(R.id.editTextSubject);
        editTextMessage = findViewById(R.id.editTextMessage);

        buttonIntent = findViewById(R.id.buttonIntent);
    }

    private void setEvent() {
        layout_back.setOnClickListener(v -> {
            finish();
        });

        buttonIntent.setOnClickListener(v -> {
            // Only the recipient, subject and body go into the intent. The sender box is for
            // display only.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/email");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, editTextSubject.getText().toString());
            intent.putExtra(Intent.EXTRA_TEXT, editTextMessage.getText().toString());
            startActivity(Intent.createChooser(intent, "Send email with"));
            // Closes right after the chooser is shown, so the screen is gone whether or not a mail
            // is actually sent.
            finish();
        });

    }
}
