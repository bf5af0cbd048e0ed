/*
 * Signs a user in with an email and a password. The login button leads to validateForm, which
 * checks the fields locally and only then calls performLogin; that method sends a "user_login"
 * request through LoginTask. On a match, the user is stored in AppSession and in the DeviceInfo
 * session, and the screen leaves for MainActivity unless it was opened with "from" set to "app".
 * Remembered credentials are filled in on start, and the skip, sign-up and forgot-password
 * controls open other screens.
 */
package com.SyneTec.MusicWall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.library.SmoothCheckBox;

import com.SyneTec.callbacks.SearchCallback;
import com.SyneTec.models.Category2;
import com.SyneTec.tasks.LoginTask;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.DeviceInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LoginActivity extends AppCompatActivity {
    /**
     * Names the screen that opened this one, taken from the "from" extra; it is null when the
     * extra is missing, which the "app".equals comparison handles, and "app" means finishing
     * returns to the caller instead of starting MainActivity.
     */
    private String source = "";

    DeviceInfo sessionManager;
    ProgressDialog progressDialog;
    ConnectionChecker windowHelper;

    EditText emailField, passwordField;
    LinearLayout checkBoxLayout;
    SmoothCheckBox rememberMeCheckBox;
    Button skipButton;
    Button loginButton;
    TextView signUpText, forgotPasswordText;

    /**
     * A loose check: any text that contains "@" and no space passes, so "a@b" is accepted and "a
     * b@c" is rejected.
     */
    static boolean isValidEmail(String email) {
        return email.contains("@") && !email.contains(" ");
    }

    private boolean isNotEmpty(String data) {
        return data.length() > 0;
    }

    /**
     * Errors are cleared first so that a corrected field loses its old message, and every check
     * runs before deciding, so each faulty field shows its error at once; focusView ends on the
     * last failing field, which is the email field when both fail.
     */
    private void validateForm() {
        emailField.setError(null);
        passwordField.setError(null);

        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        View focusView = null;

        boolean isError = false;

        if (TextUtils.isEmpty(password) || !isNotEmpty(password)) {
            passwordField.setError(getString(R.string.error_password_sort));
            focusView = passwordField;
            isError = true;
        }

        // A trailing space is refused, so "secret " fails while spaces inside the password are
        // allowed; an empty password never reaches this error because endsWith returns false.
        if (passwordField.getText().toString().endsWith(" ")) {
            passwordField.setError(getString(R.string.pass_end_space));
            focusView = passwordField;
            isError = true;
        }


        // An empty email and a malformed email get different messages, and the else-if keeps the
        // two from both being set.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.cannot_empty));
            focusView = emailField;
            isError = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            isError = true;
        }


        // focusView is non-null whenever isError is true, because each branch that sets the flag
        // also sets the view.
        if (isError) {
            focusView.requestFocus();
        } else {
            performLogin();
        }
    }

    /**
     * Connectivity is checked first; without a network only a toast appears and no task starts.
     */
    private void performLogin() {

        if (windowHelper.isNetworkAvailable()) {
            // The request carries the action "user_login" with only the typed email and password
            // filled among its arguments. The callback shows the non-cancelable dialog in onStart
            // and dismisses it in onSearchResult before looking at the answer.
            new LoginTask(new SearchCallback() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onSearchResult(String res, String found, String catCount,
                                           String userID, String userName) {
                    progressDialog.dismiss();
                    // A res of "1" means the server answered, and a found of "1" means the
                    // credentials matched; any other res is reported as no server connection, and
                    // any other found value as an email and password mismatch.
                    if (res.equals("1")) {
                        if (found.equals("1")) {
                            // The user object is built from the returned id and name plus the
                            // typed email, with an empty fourth field.
                            AppSession.currentUser = new Category2(userID, userName,
                                    emailField.getText().toString(), "");
                            // The remember-me state and the password are passed along so that a
                            // later onCreate can prefill the fields through isRemembered.
                            sessionManager.saveLoginDetails(AppSession.currentUser,
                                    rememberMeCheckBox.isChecked(), passwordField.getText().toString());
                            sessionManager.setLoggedIn(true);
                            AppSession.isLoggedIn = true;
                            Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                            // Unless "from" is "app", MainActivity is started with CLEAR_TOP and
                            // SINGLE_TOP, which reuses an existing instance and drops the
                            // activities above it; in both cases this screen finishes.
                            if (!"app".equals(source)) {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this,
                                    getString(R.string.email_pass_nomatch), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(LoginActivity.this,
                                getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, windowHelper.getAPIRequest(
                    "user_login",
                    0, ""
                    , "", "", "",
                    "", "", "",
                    emailField.getText().toString(),
                    passwordField.getText().toString(),
                    "", "", "")).execute();
        } else {
            Toast.makeText(LoginActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skipping opens MainActivity without changing the login state; CLEAR_TOP clears the
     * activities above an existing MainActivity, and finish keeps back from returning here.
     */
    private void goToMain() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();
        source = intent.getStringExtra("from");

        sessionManager = new DeviceInfo(this);
        windowHelper = new ConnectionChecker(this);

        windowHelper.applyWindowStyle(getWindow());
        windowHelper.applyWindowFlags(getWindow());

        // A single dialog is created here and reused for every attempt; it cannot be cancelled, so
        // the user waits for the result.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        checkBoxLayout = (LinearLayout) findViewById(R.id.ll_checkbox);
        rememberMeCheckBox = (SmoothCheckBox) findViewById(R.id.cb_rememberme);

        emailField = (EditText) findViewById(R.id.et_login_email);
        passwordField = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.button_login);
        skipButton = (Button) findViewById(R.id.button_skip);
        signUpText = (TextView) findViewById(R.id.tv_login_signup);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgotpass);

        // The login button is filled with the primary colour and the skip button is white with
        // primary-coloured text, both through createButtonBackground.
        loginButton.setBackground(windowHelper.createButtonBackground(getResources().getColor(R.color.colorPrimary)));
        skipButton.setBackground(windowHelper.createButtonBackground(Color.WHITE));
        skipButton.setTextColor(getResources().getColor(R.color.colorPrimary));

        TextView welcomeText = (TextView) findViewById(R.id.tv);
        welcomeText.setTypeface(welcomeText.getTypeface(), Typeface.BOLD);
        forgotPasswordText.setTypeface(forgotPasswordText.getTypeface(), Typeface.BOLD);
        signUpText.setTypeface(signUpText.getTypeface(), Typeface.BOLD);
        loginButton.setTypeface(loginButton.getTypeface(), Typeface.BOLD);
        skipButton.setTypeface(skipButton.getTypeface(), Typeface.BOLD);

        // The fields are prefilled only when the stored session says remember-me was checked.
        if (sessionManager.isRemembered()) {
            emailField.setText(sessionManager.getEmail());
            passwordField.setText(sessionManager.getPassword());
        }

        // The whole row toggles the checkbox, so a tap anywhere on it counts, not only on the box.
        checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rememberMeCheckBox.setChecked(!rememberMeCheckBox.isChecked());
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });

        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signUpIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                // CLEAR_TOP clears any activities above an existing RegisterActivity instead of
                // stacking a second copy.
                signUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(signUpIntent);
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent forgotPassIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(forgotPassIntent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks always pass through validation, because performLogin has no other caller.
                validateForm();
            }
        });
    }
}
