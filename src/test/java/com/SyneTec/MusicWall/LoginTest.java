/*
 * Drives LoginActivity under Robolectric through its form: each test fills the email and password
 * fields, clicks the login button, and then checks field errors, the latest toast and
 * AppSession.isLoggedIn. The tests depend on the base class's server on port 8089. One test stops
 * that server and restarts it in a finally block, so later tests find it again. One test follows
 * sign-in from the main screen's drawer, through remember-me, to Logout. Others check that a form
 * which fails validation never signs in or raises a toast.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.SyneTec.utils.AppSession;

import apiserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Starts the screen with the extra "from" set to "app". The test that signs in from outside
     * the app starts without it and expects MainActivity to follow.
     */
    private static LoginActivity login() {
        return start(LoginActivity.class, new Intent().putExtra("from", "app"));
    }

    /**
     * Both fields are set on every call, so each submit replaces the text left by the one before
     * it.
     */
    private static void submit(LoginActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(password);
        screen.findViewById(R.id.button_login).performClick();
    }

    private static CharSequence error(LoginActivity screen, int field) {
        return ((EditText) screen.findViewById(field)).getError();
    }

    @Test
    public void formChecksItsFieldsBeforeAsking() {
        LoginActivity screen = login();
        // The submits run in order on the same screen: an empty email, an address with no @, an
        // address with a space inside it, and then a valid address with a trailing space in the
        // password.
        submit(screen, "", "demo123");
        assertEquals("This field cannot be empty", error(screen, R.id.et_login_email));
        submit(screen, "demo.example.com", "demo123");
        assertEquals("Invalid email address", error(screen, R.id.et_login_email));
        submit(screen, "demo @example.com", "demo123");
        assertEquals("Invalid email address", error(screen, R.id.et_login_email));
        submit(screen, "demo@example.com", "demo123 ");
        assertEquals("Password cannot end with a space", error(screen, R.id.et_login_password));
        // Once the address passes, its earlier error is cleared, and only the password error
        // remains.
        assertNull(error(screen, R.id.et_login_email));
        waitFor(() -> true);
        // After validation has failed, no sign-in has happened and no toast has appeared.
        assertFalse(AppSession.isLoggedIn);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity screen = login();
        // demo124 differs by one digit from demo123, the password the sign-in tests accept.
        submit(screen, "demo@example.com", "demo124");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email and password do not match", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSession.isLoggedIn);
    }

    @Test
    public void noNetworkIsSaid() {
        goOffline();
        LoginActivity screen = login();
        submit(screen, "demo@example.com", "demo123");
        // The toast is checked straight after the click, with no waitFor, so the offline message
        // is raised during the click itself.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerIsSaid() {
        // With the shared server stopped, the request cannot connect. The finally block restarts
        // it on 8089, the port the other tests use, even when an assertion fails.
        server.stop();
        try {
            LoginActivity screen = login();
            submit(screen, "demo@example.com", "demo123");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Cannot reach the server", ShadowToast.getTextOfLatestToast());
            assertFalse(AppSession.isLoggedIn);
        } finally {
            server = ApiServer.start(8089);
        }
    }

    @Test
    public void rightPasswordSignsInAndRememberMeFillsTheFormNextTime() {
        // MainActivity is kept under its controller so it can be paused and resumed later. The
        // login screen is started from the intent that the drawer's Login item fired, not through
        // login().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        drawer(main, "Login");
        LoginActivity screen = (LoginActivity) start(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        // Ticking remember-me here is what makes the fresh login screen below come up with both
        // fields filled.
        screen.findViewById(R.id.ll_checkbox).performClick();
        submit(screen, "demo@example.com", "demo123");
        // The screen finishing marks the arrival of the sign-in answer.
        waitFor(screen::isFinishing);
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSession.isLoggedIn);
        assertEquals("Demo User", AppSession.currentUser.getName());
        LoginActivity again = login();
        assertEquals("demo@example.com", ((EditText) again.findViewById(R.id.et_login_email)).getText().toString());
        assertEquals("demo123", ((EditText) again.findViewById(R.id.et_login_password)).getText().toString());
        // back on the main screen the drawer offers Logout, which signs out
        controller.pause().resume();
        drawer(main, "Logout");
        assertFalse(AppSession.isLoggedIn);
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        // A second pause and resume after Logout, after which the drawer is expected to offer
        // Login again.
        controller.pause().resume();
        drawer(main, "Login");
    }

    @Test
    public void signingInFromOutsideTheAppGoesToTheMainScreen() {
        // An empty intent carries no "from" extra, so after sign-in the screen starts
        // MainActivity.
        LoginActivity screen = start(LoginActivity.class, new Intent());
        submit(screen, "demo@example.com", "demo123");
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipGoesToTheMainScreen() {
        LoginActivity screen = login();
        // Skip starts MainActivity and finishes the login screen at once, with nothing waited for.
        screen.findViewById(R.id.button_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
