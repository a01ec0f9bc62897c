/*
 * Drives the app's start, sign-in and sign-up screens under Robolectric, using the server, prefs,
 * signedIn and waitFor inherited from AppTestSupport. Each test builds an activity with setup(),
 * acts on its views, waits for the background request to reach the server or the stored prefs, and
 * then checks which screen was started next. The next helper reads Robolectric's queue of started
 * intents, so each call consumes one start and a second call sees the following one.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.SignUpSMSActivity;
import com.galmerix.vukasocial.ui.WalkThroughActivity;
import com.lamudi.phonefield.PhoneInputLayout;
import com.mukesh.OtpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest extends AppTestSupport {

    /**
     * Returns the class of the next activity started from this one, or null when none is queued;
     * the intent is removed from the queue, so two calls check two successive starts.
     */
    private static Class<?> next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intentClass(intent);
    }

    /**
     * Loads the class named in the intent's component so tests can compare Class objects; a name
     * that cannot be loaded becomes an AssertionError, failing the test without a checked
     * exception in every test.
     */
    private static Class<?> intentClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void withNoTokenTheAppOpensTheSignInScreen() {
        // setup() runs the activity through create, start and resume, so any redirect made in
        // those callbacks is already queued when next reads it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginSMSactivity.class, next(main));
        // Besides starting the sign-in screen, MainActivity must also finish itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInWithNoEcosystemTheAppOpensTheEcosystemList() {
        // signedIn gets an empty argument here, while the tests that expect the home screen pass
        // "1", the value StartScreensTest later reads back from prefs().getEnv().
        signedIn("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WalkThroughActivity.class, next(main));
    }

    /**
     * Opens the sign-in screen, types the given text into the phone field and taps Next; it does
     * not wait, so callers wait for the request themselves.
     */
    private LoginSMSactivity enterNumber(String digits) {
        LoginSMSactivity login = Robolectric.buildActivity(LoginSMSactivity.class).setup().get();
        PhoneInputLayout phone = login.findViewById(R.id.phone_input);
        phone.getEditText().setText(digits);
        login.findViewById(R.id.next_button).performClick();
        return login;
    }

    @Test
    public void theRightPasswordSignsInAndTheWrongOneIsRefused() {
        User user = server.state().addUser(PHONE, "Neo", "neo@mail.example", "Male", "30");
        // The typed number has to be the one PHONE holds, since every later lookup on the server
        // and in prefs uses PHONE.
        LoginSMSactivity login = enterNumber("+26771234567");
        // The OTP request runs in the background; waiting until the server has recorded a code for
        // PHONE means the OTP input is shown before the test uses it.
        waitFor(() -> server.lastOtp(PHONE) != null);
        OtpView otp = login.findViewById(R.id.otp_view);
        assertEquals(View.VISIBLE, login.findViewById(R.id.otpinputlayout).getVisibility());

        String right = server.lastOtp(PHONE);
        // Picks a code that surely differs from the real one: if the server sent "0000" the test
        // types "1111", otherwise it types "0000".
        otp.setText(right.equals("0000") ? "1111" : "0000");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid OTP, please correct it", ShadowToast.getTextOfLatestToast());
        // A refused code must leave no token stored.
        assertEquals("", prefs().getToken());

        otp.setText(right);
        waitFor(() -> !prefs().getToken().isEmpty());
        // The stored token must be the one the server holds for this phone, and the stored name
        // comes from the server's user record.
        assertEquals(server.state().userByPhone(PHONE).token, prefs().getToken());
        assertEquals(user.name, prefs().getName());
        assertEquals(WalkThroughActivity.class, next(login));
    }

    @Test
    public void anEmptyNumberIsNotSent() {
        // With an empty number the field must show its error and nothing may reach the server, so
        // no OTP is recorded for PHONE.
        LoginSMSactivity login = enterNumber("");
        PhoneInputLayout phone = login.findViewById(R.id.phone_input);
        assertEquals("Enter phone number", phone.getTextInputLayout().getError().toString());
        assertNull(server.lastOtp(PHONE));
    }

    @Test
    public void aNewNumberSignsUpAfterItsPassword() {
        LoginSMSactivity login = enterNumber("+26771234567");
        waitFor(() -> server.lastOtp(PHONE) != null);
        ((OtpView) login.findViewById(R.id.otp_view)).setText(server.lastOtp(PHONE));
        // peekNextStartedActivity leaves the intent queued, so next on the following line can
        // still read it; the start happens only after the server answers the code check.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SignUpSMSActivity.class, next(login));

        // Built on its own rather than from the queued intent, so the sign-up screen gets no
        // extras from the sign-in screen.
        SignUpSMSActivity signUp = Robolectric.buildActivity(SignUpSMSActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.signup_input_name)).setText("Kea");
        ((EditText) signUp.findViewById(R.id.signup_input_email)).setText("kea@mail.example");
        signUp.findViewById(R.id.signUpBtn).performClick();
        waitFor(() -> !prefs().getToken().isEmpty());
        // Sign-up must have created a server user for PHONE.
        assertNotNull(server.state().userByPhone(PHONE));
        assertEquals("Kea", prefs().getName());
        assertEquals(WalkThroughActivity.class, next(signUp));
    }

    @Test
    public void aServerErrorOnSendingTellsTheUser() {
        // Replaces the handler for OTP.py so every OTP request fails with HTTP 502; the screen
        // must report it as a connection problem.
        server.register("OTP.py", request -> {
            throw new stubserver.HttpError(502, "down");
        });
        enterNumber("+26771234567");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Slow or no Internet connection", ShadowToast.getTextOfLatestToast());
        // The number stays saved in prefs even though the request failed.
        assertFalse(prefs().getPhoneNumber().isEmpty());
    }

    @Test
    public void fourQuickTapsOnTheEcosystemNameSignOut() {
        signedIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View name = main.findViewById(R.id.main_ecosystem_name);
        // Three taps must not sign out: the token is checked after them, and only the fourth tap
        // clears it and opens the sign-in screen.
        for (int i = 0; i < 3; i++) {
            name.performClick();
        }
        assertFalse(prefs().getToken().isEmpty());
        name.performClick();
        assertEquals("", prefs().getToken());
        assertEquals(LoginSMSactivity.class, next(main));
    }

    @Test
    public void signedInTheAppShowsItsTabs() {
        signedIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a token and ecosystem "1" stored, MainActivity starts nothing else and shows the
        // ecosystem's name and five tabs.
        assertNull(next(main));
        assertEquals("Vuka Botswana", ((TextView) main.findViewById(R.id.main_ecosystem_name)).getText().toString());
        assertEquals(5, ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.main_tabs)).getTabCount());
    }
}
