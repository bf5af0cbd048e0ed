/*
 * Drives the account screens through Robolectric: sign-up with email checking and a repeated
 * address, login, the forgot-password messages, the profile before and after login, and the
 * wall-type setting. Results are checked as field errors, toasts, finishing screens, started
 * activities and the state in AppSession and DeviceInfo. Screens are started, followed and awaited
 * through the AppTest helpers. The server's answers must carry exactly the messages asserted here.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.DeviceInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends AppTest {

    /**
     * Sets a field's text directly, as typing would leave it.
     */
    private static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("from", "app"));
        login.findViewById(R.id.tv_login_signup).performClick();
        RegisterActivity register = (RegisterActivity) next(login);
        type(register, R.id.et_register_name, "New User");
        type(register, R.id.et_register_email, "new.example.com");
        type(register, R.id.et_register_password, "secret");
        register.findViewById(R.id.button_register).performClick();
        // An address without an @ gets this error on the email field.
        assertEquals("Invalid email address", ((EditText) register.findViewById(R.id.et_register_email)).getError());
        type(register, R.id.et_register_email, "new@example.com");
        register.findViewById(R.id.button_register).performClick();
        // A successful sign-up finishes the register screen and shows "Account created".
        waitFor(register::isFinishing);
        assertEquals("Account created", ShadowToast.getTextOfLatestToast());
        // A second sign-up with the same email must be refused with a toast while its screen stays
        // open.
        RegisterActivity again = start(RegisterActivity.class, null);
        type(again, R.id.et_register_name, "Other");
        type(again, R.id.et_register_email, "new@example.com");
        type(again, R.id.et_register_password, "other");
        again.findViewById(R.id.button_register).performClick();
        waitFor(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // The login screen opened first is reused. Logging in with the new account must put the
        // name given at sign-up into AppSession.currentUser.
        type(login, R.id.et_login_email, "new@example.com");
        type(login, R.id.et_login_password, "secret");
        login.findViewById(R.id.button_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("New User", AppSession.currentUser.getName());
    }

    @Test
    public void forgotPasswordSaysWhetherTheEmailIsKnown() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("from", "app"));
        login.findViewById(R.id.tv_forgotpass).performClick();
        ForgotPasswordActivity screen = (ForgotPasswordActivity) next(login);
        // Sending with an empty field must put this error on the email field.
        screen.findViewById(R.id.button_forgot_send).performClick();
        assertEquals("This field cannot be empty", ((EditText) screen.findViewById(R.id.et_forgot_email)).getError());
        type(screen, R.id.et_forgot_email, "demo@example.com");
        screen.findViewById(R.id.button_forgot_send).performClick();
        // A known address and an unknown one each get their own toast.
        waitFor(() -> "Password reset sent to your email".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_forgot_email, "nobody@example.com");
        screen.findViewById(R.id.button_forgot_send).performClick();
        waitFor(() -> "No account with this email".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileShowsTheSignedInUserOrOffersLogin() {
        // With nobody signed in, the name reads the not-logged-in text and the login button opens
        // LoginActivity.
        ProfileActivity profile = start(ProfileActivity.class, null);
        assertEquals("You are not logged in", ((TextView) profile.findViewById(R.id.tv_profile_name)).getText().toString());
        profile.findViewById(R.id.button_profile_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("from", "app"));
        type(login, R.id.et_login_email, "demo@example.com");
        type(login, R.id.et_login_password, "demo123");
        login.findViewById(R.id.button_login).performClick();
        waitFor(login::isFinishing);
        // A new profile screen is started after the login. It must show the demo user's name and
        // email and hide the login button.
        ProfileActivity signedIn = start(ProfileActivity.class, null);
        assertEquals("Demo User", ((TextView) signedIn.findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals("demo@example.com", ((TextView) signedIn.findViewById(R.id.tv_profile_email)).getText().toString());
        assertEquals(View.GONE, signedIn.findViewById(R.id.button_profile_login).getVisibility());
    }

    @Test
    public void settingsStoreTheWallTypeAmongTheEnabledOnes() {
        // Set before the screen starts, so that landscape comes out disabled. Portrait is checked
        // because DeviceInfo defaults to "Portrait".
        AppSession.landscapeEnabled = false;
        SettingActivity settings = start(SettingActivity.class, null);
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_portrait)).isChecked());
        assertFalse(settings.findViewById(R.id.rb_landscape).isEnabled());
        settings.findViewById(R.id.rb_square).performClick();
        // Clicking the square button must write "Square" straight to DeviceInfo.
        assertEquals("Square", new DeviceInfo(settings).getOrientation());
    }
}
