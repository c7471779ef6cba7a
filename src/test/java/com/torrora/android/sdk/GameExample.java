/*
 * Plays one scripted session end to end and prints each step instead of asserting. It runs a
 * remembered-token countdown login for alice, then the account-info screen and its logout, then
 * the customer-service chat with a fully filled bean. The main looper is driven by hand with idle
 * and idleFor, while the countdown's real timer is waited out with sleeps. AccountService's single
 * session carries over between steps, so each step depends on the state the previous one left.
 */
package com.torrora.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.util.ResourceUtils;
import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.fragment.CountdownDialog;
import com.torrora.android.sdk.model.LogoInfo;
import com.torrora.android.sdk.model.SessionInfo;
import com.torrora.android.sdk.model.UserInfo;
import com.torrora.android.sdk.server.SignInServer;
import com.torrora.android.sdk.service.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Plays the game against the SDK and the plugin, with Robolectric as the device:
 * mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty logo URL makes the session use the default logo.
        SignInServer.addAccount("token-alice", new SessionInfo(new UserInfo("alice", "alice@example", false, false), new LogoInfo("")));

        Intent remembered = new Intent(app, HWLoginActivity.class).putExtra("user_name", "alice")
                .putExtra("last_token", "token-alice").putExtra("user_status", 0);
        // Robolectric instruments classes on first use, which can outlast the countdown's first
        // tick; one start and pause beforehand lets the countdown begin at 3.
        Robolectric.buildActivity(HWLoginActivity.class, remembered).setup().pause();
        // Runs whatever the warm-up activity queued before the real run starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears any session the warm-up may have left, so the next onCreate takes the countdown
        // path rather than the account-info path.
        AccountService.getInstance().logout();
        HWLoginActivity login = Robolectric.buildActivity(HWLoginActivity.class, remembered).setup().get();
        // The countdown's views live in the dialog's own window, so lookups go through its decor
        // view, not the activity's.
        View dialog = ((CountdownDialog) login.getSupportFragmentManager().findFragmentByTag("countdown")).getDialog().getWindow().getDecorView();
        TextView countdown = (TextView) dialog.findViewById(R.id.countdown_text);
        String shown = "";
        // The loop ends when the countdown text is hidden, which is when the result is showing; a
        // tick is printed only when the text changes, so each one appears once.
        while (countdown.getVisibility() == View.VISIBLE) {
            if (!shown.equals(countdown.getText().toString())) {
                shown = countdown.getText().toString();
                System.out.println("Countdown: " + text(dialog, R.id.user_name_text) + " | " + shown);
            }
            // The sleep lets the real timer fire, and idle then delivers the ticks it posted to
            // the main looper.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Result: " + text(dialog, R.id.user_name_text) + " | " + text(dialog, R.id.status_text));
        // 500 ms of looper time lets the step after the result run, which sets RESULT_OK and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Login finished with " + (shadowOf(login).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
                + ", session for " + AccountService.getInstance().getSessionInfo().getUserInfo().getUserName());

        // Robolectric's device has no ANDROID_ID of its own.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Started without extras; the session from the countdown makes onCreate show the account
        // info.
        HWLoginActivity info = Robolectric.buildActivity(HWLoginActivity.class).setup().get();
        View screen = info.getWindow().getDecorView();
        System.out.println("Account info: " + text(screen, R.id.title_text) + " | " + text(screen, R.id.account_name_text) + " | " + text(screen, R.id.user_id_text));
        // Confirm logs out, so the next line prints a null session and a finishing screen.
        info.findViewById(R.id.confirm_button).performClick();
        System.out.println("After logout: session " + AccountService.getInstance().getSessionInfo() + ", screen finishing " + info.isFinishing());

        CustomServiceBean bean = new CustomServiceBean();
        bean.setUid("1001");
        bean.setUsername("alice");
        bean.setRoleId("r-7");
        bean.setRoleName("Knight");
        bean.setRoleServerName("East-1");
        bean.setRolePartyName("Lions");
        bean.setRoleBalance("250");
        bean.setProductCode("demo-game");
        QKCustomService.getInstance().showCustomService(app, bean);
        // The device opens the activity registered for the chat action.
        Intent chatIntent = shadowOf(app).getNextStartedActivity();
        // The chat class is taken from whatever activity the intent resolves to, then loaded by
        // name to build it.
        String chatClass = app.getPackageManager().resolveActivity(chatIntent, 0).activityInfo.name;
        Activity chat = Robolectric.buildActivity(Class.forName(chatClass).asSubclass(Activity.class), chatIntent).setup().get();
        System.out.println("Customer-service chat (" + chatClass + "):\n"
                + text(chat.getWindow().getDecorView(), ResourceUtils.getViewId(chat, "qk_cs_chat_info")));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
