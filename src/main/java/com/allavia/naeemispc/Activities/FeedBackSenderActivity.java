/*
 * Collects a name and a message, checks that neither is empty, writes them as one pushed child of
 * "Feedback", then closes. onCreate can prefill the message from a plain-text share intent. submit
 * is the click handler that the layout's submit button reaches.
 */
package com.allavia.naeemispc.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;
import com.allavia.naeemispc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback form. Submit stores {name, message} as a new child of "Feedback". A text shared to the
 * app (such as a YouTube link) lands in the message field.
 */
public class FeedBackSenderActivity extends AppCompatActivity {
    EditText nameInput, messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        nameInput = findViewById(R.id.name_input);
        messageInput = findViewById(R.id.message_input);

        Intent intent = getIntent();
        // Only a plain-text ACTION_SEND fills the message. A launch from the menu tile leaves the
        // field empty, and a share without EXTRA_TEXT passes null to setText.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
            messageInput.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    public void submit(View view) {
        String name = nameInput.getText().toString().trim();
        String message = messageInput.getText().toString().trim();
        // Both values are trimmed, so whitespace-only input counts as empty. The name is checked
        // first, so when both fields are empty only the name field shows an error, and nothing is
        // written or finished.
        if (name.isEmpty()) {
            nameInput.setError("Please enter your name");
            return;
        }
        if (message.isEmpty()) {
            messageInput.setError("Please enter a message");
            return;
        }
        Map<String, String> feedback = new HashMap<>();
        feedback.put("name", name);
        feedback.put("message", message);
        // push() creates a new key on each call, so repeated submits add entries rather than
        // overwrite one. The write is not awaited: the toast and finish() follow at once.
        FirebaseDatabase.getInstance().getReference().child("Feedback").push().setValue(feedback);
        Toast.makeText(this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
        finish();
    }
}
