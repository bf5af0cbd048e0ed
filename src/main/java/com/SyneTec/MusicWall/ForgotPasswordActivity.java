/*
 * Checks one typed email and, if it passes, sends it to the server as a forgot_password request
 * through LoginTask, then reports the answer in a toast. The send button's click is the only entry
 * point. send() stops at the first failing check (empty, malformed, no network), so a request goes
 * out only when all three pass. The callback's first flag says whether the server answered, and
 * the second says whether it knew the email.
 */
package com.SyneTec.MusicWall;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.SyneTec.callbacks.SearchCallback;
import com.SyneTec.tasks.LoginTask;
import com.SyneTec.utils.ConnectionChecker;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Asks the server to reset the password of an email and says whether it knows that email.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    ConnectionChecker api;
    EditText emailField;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this screen's
        // layout; the other screens below do the same.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Kept in a field because send() needs it both for the network check and to build the
        // request.
        api = new ConnectionChecker(this);
        api.applyWindowStyle(getWindow());
        emailField = (EditText) findViewById(R.id.et_forgot_email);
        findViewById(R.id.button_forgot_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String email = emailField.getText().toString();
        // The checks run from cheapest to costliest, and each failure shows its own message: a
        // blank field never reaches the email-format check, and a malformed email never touches
        // the network.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.cannot_empty));
        } else if (!LoginActivity.isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
        } else if (!api.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        } else {
            new LoginTask(new SearchCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSearchResult(String res, String found, String message, String userID, String userName) {
                    // The server flag wins over the found flag: any res other than "1" shows
                    // server_no_conn whatever found holds. With res "1", found "1" shows
                    // reset_sent, and found "0" shows email_not_found.
                    int text = !res.equals("1") ? R.string.server_no_conn
                            : found.equals("1") ? R.string.reset_sent : R.string.email_not_found;
                    Toast.makeText(ForgotPasswordActivity.this, getString(text), Toast.LENGTH_SHORT).show();
                }
            }, api.getAPIRequest("forgot_password", 0, "", "", "", "", "", "", "", email, "", "", "", "")).execute();
        }
    }
}
