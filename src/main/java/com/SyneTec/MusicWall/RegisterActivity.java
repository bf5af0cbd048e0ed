/*
 * Collects a name, an email and a password, validates them all in isValid(), and then sends a
 * user_register request through LoginTask. Registration proceeds only when isValid() returns true
 * and the network is up. A successful answer closes the screen. A reached server that refuses
 * shows email_exists and keeps the fields, so the user can change the email and try again.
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
 * Signs a new user up on the server with a name, an email and a password, checked as the login
 * screen checks its fields.
 */
public class RegisterActivity extends AppCompatActivity {

    ConnectionChecker api;
    EditText nameField, emailField, passwordField;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        api = new ConnectionChecker(this);
        api.applyWindowStyle(getWindow());
        nameField = (EditText) findViewById(R.id.et_register_name);
        emailField = (EditText) findViewById(R.id.et_register_email);
        passwordField = (EditText) findViewById(R.id.et_register_password);
        findViewById(R.id.button_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid() marks every failing field, so a click with errors sends nothing but
                // still shows all the messages at once.
                if (isValid()) {
                    register();
                }
            }
        });
    }

    /**
     * Marks the first field in error, as the login screen does: empty fields, an email without "@"
     * or with a space, a password that ends with a space.
     */
    private boolean isValid() {
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        // Each failing check overwrites wrong, so the field that takes focus is the last failing
        // one in check order. It is the name if the name fails, else the email, else the password.
        // Every failing field still keeps its error mark.
        EditText wrong = null;
        // The trailing-space check comes first. "abc " gets pass_end_space rather than passing,
        // and an empty password falls through to cannot_empty because it cannot end with a space.
        if (password.endsWith(" ")) {
            passwordField.setError(getString(R.string.pass_end_space));
            wrong = passwordField;
        } else if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.cannot_empty));
            wrong = passwordField;
        }
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.cannot_empty));
            wrong = emailField;
        } else if (!LoginActivity.isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            wrong = emailField;
        }
        // The name is trimmed, so "   " counts as empty. register() sends the same trimmed value.
        if (TextUtils.isEmpty(nameField.getText().toString().trim())) {
            nameField.setError(getString(R.string.cannot_empty));
            wrong = nameField;
        }
        if (wrong != null) {
            wrong.requestFocus();
        }
        return wrong == null;
    }

    private void register() {
        // A missing connection stops here with a toast, leaving the form untouched.
        if (!api.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        new LoginTask(new SearchCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSearchResult(String res, String success, String message, String userID, String userName) {
                // Three outcomes: res other than "1" means the server was not reached, success "1"
                // means registered and the screen finishes, and anything else is reported as an
                // email already in use.
                if (!res.equals("1")) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                } else if (success.equals("1")) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, getString(R.string.email_exists), Toast.LENGTH_SHORT).show();
                }
            }
        }, api.getAPIRequest("user_register", 0, "", "", "", "", "", "", "",
                emailField.getText().toString(), passwordField.getText().toString(),
                nameField.getText().toString().trim(), "", "")).execute();
    }
}
