/*
 * Robolectric tests of both HWLoginActivity paths. The countdown tests cover the remembered-token
 * login with its cancel, status and empty-name labels, guest result and unknown token. The
 * logged-in tests cover the account-info screen with its device id, logo URL, restricted user,
 * logout and back handling. setUp registers the SignInServer tokens and logs out, so each test
 * picks its path either by passing extras or by logging in first. Every activity started with
 * extras is kept in started and paused afterwards, which stops its real timer.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment.CountdownDialog;
import com.torrora.android.sdk.model.LogoInfo;
import com.torrora.android.sdk.model.SessionInfo;
import com.torrora.android.sdk.model.UserInfo;
import com.torrora.android.sdk.server.SignInServer;
import com.torrora.android.sdk.service.AccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HWLoginActivityTest {

    /**
     * Controllers of activities started with remembered-login extras; pauseStarted pauses them and
     * empties the list.
     */
    private final List<ActivityController<HWLoginActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Robolectric instruments classes on first use, which can outlast the countdown's first
        // tick; one start and pause beforehand lets each test's countdown begin at 3.
        startRemembered("bob", "token-none", 0);
        // Pauses the warm-up activity before any test starts; its token-none is never registered,
        // so even a countdown that ran out could not create a session.
        pauseStarted();
        AccountService.getInstance().logout();
        SignInServer.addAccount("token-bob", new SessionInfo(new UserInfo("bob", "bob-account", false, false), new LogoInfo("")));
        // The guest session has the guest flag and, like the restricted one below, a null
        // LogoInfo.
        SignInServer.addAccount("token-guest", new SessionInfo(new UserInfo("guest-1", "guest-account", true, false), null));
        SignInServer.addAccount("token-logo", new SessionInfo(new UserInfo("ann", "ann-account", false, false),
                new LogoInfo(new File("src/main/res/drawable/status_icon.png").toURI().toString())));
        SignInServer.addAccount("token-kid", new SessionInfo(new UserInfo("kid", "kid-account", false, true), null));
    }

    /** A paused countdown dismisses itself and stops its timer, which would tick into the next test. */
    @After
    public void pauseStarted() {
        for (ActivityController<HWLoginActivity> controller : started) {
            controller.pause();
        }
        started.clear();
        // Runs whatever the pauses queued, so nothing is left over for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HWLoginActivity startRemembered(String name, String token, int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWLoginActivity.class)
                .putExtra("user_name", name).putExtra("last_token", token).putExtra("user_status", status);
        started.add(Robolectric.buildActivity(HWLoginActivity.class, intent).setup());
        // Returns the activity of the controller just added.
        return started.get(started.size() - 1).get();
    }

    private static Dialog countdownDialog(HWLoginActivity activity) {
        // The countdown is found by the "countdown" tag that HWLoginActivity shows it under.
        return ((CountdownDialog) activity.getSupportFragmentManager().findFragmentByTag("countdown")).getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static HWLoginActivity startLoggedIn(String token) {
        // Gives the device an ANDROID_ID, which the account info then shows as "device-42".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        // Logging in before the activity is built makes onCreate take the account-info path
        // without any extras.
        AccountService.getInstance().loginByToken(token);
        return Robolectric.buildActivity(HWLoginActivity.class).setup().get();
    }

    @Test
    public void countdownLogsInWithTheRememberedTokenAndFinishesOk() throws Exception {
        HWLoginActivity activity = startRemembered("bob", "token-bob", 0);
        Dialog dialog = countdownDialog(activity);
        assertEquals("bob", text(dialog, R.id.user_name_text));
        TextView countdown = (TextView) dialog.findViewById(R.id.countdown_text);
        // The count starts at 3, shown as the prefix string, a space and the number.
        assertEquals(activity.getString(R.string.countdown_prefix) + " 3", countdown.getText().toString());
        // The countdown text carries exactly one clickable span.
        assertEquals(1, ((Spanned) countdown.getText()).getSpans(0, countdown.length(), ClickableSpan.class).length);

        // The countdown runs on a real timer; its ticks reach the main looper as they come.
        for (int i = 0; i < 60 && countdown.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.login_result_text), text(dialog, R.id.status_text));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.status_icon).getVisibility());
        // At the moment the result appears the activity is not yet finishing; the finish comes
        // only after the 500 ms below.
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("bob", AccountService.getInstance().getSessionInfo().getUserInfo().getUserName());
    }

    @Test
    public void tapOnCountdownCancelsTheLogin() throws Exception {
        HWLoginActivity activity = startRemembered("bob", "token-bob", 0);
        countdownDialog(activity).findViewById(R.id.countdown_text).performClick();
        // The cancel finishes with the default RESULT_CANCELED, and no session exists because
        // loginByToken never ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(AccountService.getInstance().getSessionInfo());

        // Ticks that queue while the main thread is busy must not end a countdown already tapped away.
        activity = startRemembered("bob", "token-bob", 0);
        // Sleeps 3.5 s without idling, so the timer's ticks pile up in the main looper; the click
        // below comes before any of them is processed.
        Thread.sleep(3500);
        countdownDialog(activity).findViewById(R.id.countdown_text).performClick();
        // Only now are the queued ticks delivered, after the tap, and they must not log in.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(AccountService.getInstance().getSessionInfo());
    }

    @Test
    public void countdownShowsStatus14LabelAndHidesAnEmptyName() {
        // Status 14 puts the status_14_label text where the name would be.
        HWLoginActivity activity = startRemembered("bob", "token-bob", 14);
        assertEquals(activity.getString(R.string.status_14_label), text(countdownDialog(activity), R.id.user_name_text));

        activity = startRemembered("", "token-bob", 0);
        // An empty remembered name hides the name view instead of showing a blank one.
        assertEquals(View.GONE, countdownDialog(activity).findViewById(R.id.user_name_text).getVisibility());
    }

    @Test
    public void resultShowsTheGuestLabelForAGuest() {
        HWLoginActivity activity = startRemembered("guest-1", "token-guest", 0);
        // Calls the callback directly instead of waiting out the timer; a guest's result shows
        // guest_name instead of "guest-1".
        activity.onCountdownFinished("token-guest");
        assertEquals(activity.getString(R.string.guest_name), text(countdownDialog(activity), R.id.user_name_text));
    }

    @Test
    public void unknownTokenFinishesWithoutSession() {
        HWLoginActivity activity = startRemembered("bob", "token-gone", 0);
        // loginByToken returns null for the unregistered token, so the activity finishes with
        // RESULT_CANCELED and stays logged out.
        activity.onCountdownFinished("token-gone");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(AccountService.getInstance().getSessionInfo());
    }

    @Test
    public void accountInfoShowsNameAndDeviceId() {
        HWLoginActivity activity = startLoggedIn("token-bob");
        assertEquals(activity.getString(R.string.account_name_label) + " bob", ((TextView) activity.findViewById(R.id.account_name_text)).getText().toString());
        assertEquals(activity.getString(R.string.user_id_label) + " device-42", ((TextView) activity.findViewById(R.id.user_id_text)).getText().toString());
        assertEquals(activity.getString(R.string.account_info_title), ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.title_logo)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.title_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_close).getVisibility());
        assertTrue(activity.findViewById(R.id.close_button).isEnabled());
    }

    @Test
    public void missingUserInfoOrSessionDoesNotCrash() {
        // A session with no UserInfo makes onCountdownFinished pass a null name to showResult.
        SignInServer.addAccount("token-nouser", new SessionInfo(null, null));
        HWLoginActivity activity = startRemembered("bob", "token-nouser", 0);
        activity.onCountdownFinished("token-nouser");
        assertEquals(activity.getString(R.string.login_result_text), text(countdownDialog(activity), R.id.status_text));

        // No extras; the session stored by token-nouser is still current, so this builds the
        // account-info screen, whose name line ends in "null".
        ActivityController<HWLoginActivity> controller = Robolectric.buildActivity(HWLoginActivity.class).setup();
        activity = controller.get();
        assertEquals(activity.getString(R.string.account_name_label) + " null", ((TextView) activity.findViewById(R.id.account_name_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.title_close).getVisibility());

        // The session is gone by the time the screen is rebuilt, as after a logout elsewhere.
        AccountService.getInstance().logout();
        // recreate rebuilds the screen while no session exists; confirm must still finish it.
        controller.recreate();
        controller.get().findViewById(R.id.confirm_button).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void titleBarLoadsTheSessionLogoUrl() throws Exception {
        ImageView logo = (ImageView) startLoggedIn("token-logo").findViewById(R.id.title_logo);
        // The logo is loaded on a worker thread, so the loop waits up to 50 × 100 ms, with idle
        // delivering the posted update.
        for (int i = 0; i < 50 && logo.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A BitmapDrawable shows that the URL was loaded, not the default logo checked only for
        // non-null above.
        assertTrue(logo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void restrictedUserCannotClose() {
        HWLoginActivity activity = startLoggedIn("token-kid");
        // A restricted user gets a disabled close button and a hidden title-bar close.
        assertFalse(activity.findViewById(R.id.close_button).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.title_close).getVisibility());
    }

    @Test
    public void confirmLogsOut() {
        HWLoginActivity activity = startLoggedIn("token-bob");
        activity.findViewById(R.id.confirm_button).performClick();
        // Confirm clears the session and finishes the screen.
        assertNull(AccountService.getInstance().getSessionInfo());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesWhenTheFragmentDeclines() {
        HWLoginActivity activity = startLoggedIn("token-bob");
        // Back falls to the default handling, which finishes the activity but leaves the session
        // in place, so back is not a logout.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNotNull(AccountService.getInstance().getSessionInfo());
    }
}
