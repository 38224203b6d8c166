package net.velvovik.wed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import org.junit.Test;

/**
 * Starts the program: the backend stand-in, then the launcher activity in Robolectric, and prints
 * what each bottom tab shows. Not one of the tests: run it with the README's start command.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        AisuoMainActivity main = launchApp();
        int[] tabs = {R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4};
        for (int tab : tabs) {
            RadioButton button = (RadioButton) main.findViewById(tab);
            button.performClick();
            settle();
            System.out.println("===== " + button.getText() + " =====");
            System.out.println(screenText(main));
        }
    }

    /** Lets the requests of the screen answer and the main looper run what they post. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
