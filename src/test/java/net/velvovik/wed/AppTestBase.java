package net.velvovik.wed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.velvovik.wed.activity.loginandregister.LoginActivity;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app's tests share: the backend stand-in, waiting on the main looper, and reading the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Each test class starts on the stand-in's seed data. Started per test (once), after
     * Robolectric has set up its security providers.
     */
    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * This runs once, after the last test of the class. The start above runs before each test.
     */
    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** The launcher activity, started from the manifest's launcher intent as a phone starts it. */
    public static AisuoMainActivity launchApp() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.velvovik.wed");
        // If the manifest's launcher is changed, the test fails here rather than in later steps.
        assertEquals(AisuoMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AisuoMainActivity.class, intent).setup().get();
    }

    /** Signs in through LoginActivity as a person does (phone, password, confirm); the session is then in User. */
    public static User signIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_phone_num)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_edt_passwd)).setText(password);
        login.findViewById(R.id.login_titlebar_finish).performClick();
        // The sign-in answer arrives on another thread; the login screen finishing is the sign
        // that it was handled.
        waitUntil("sign-in of " + mobile, login::isFinishing);
        shadowOf(login).getNextStartedActivity(); // the main screen it reopens; tests start their own
        User user = new User(login);
        assertEquals(mobile, user.getMobile());
        return user;
    }

    /** The fragment the main screen shows now. */
    public static Fragment shownFragment(FragmentActivity activity) {
        // This returns the first visible fragment, or null when none is visible yet, which callers
        // treat as not there.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds: requests answer on other threads. A condition
     * that throws (its views not there yet) counts as not holding.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The wait gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs what response threads have posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException last = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                // The last failure is kept so that a timeout reports its cause.
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what, last);
            }
            try {
                // The sleep gives request threads time to answer between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts that a person sees on the activity's window, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void collect(View view, StringBuilder sb) {
        // A hidden view is skipped along with everything under it.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, and the rest are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                sb.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
