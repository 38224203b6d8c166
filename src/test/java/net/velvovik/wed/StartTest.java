/*
 * Launches the app signed out and clicks the four bottom tabs in turn, checking through the
 * AppTestBase helpers which fragment each tab shows.
 */
package net.velvovik.wed;

import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import net.velvovik.wed.fragment.homepage.HomepageFragment;
import net.velvovik.wed.fragment.mine.MineLoginFragment;
import net.velvovik.wed.fragment.search.SearchFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void opensOnHomeAndTabsSwitch() {
        AisuoMainActivity main = launchApp();
        // This is asserted with no wait, so the home fragment must be visible as soon as launchApp
        // returns.
        assertTrue(shownFragment(main) instanceof HomepageFragment);

        ((RadioButton) main.findViewById(R.id.radioButton2)).performClick();
        // waitUntil runs the main looper and retries until the fragment shows, failing after 15
        // seconds.
        waitUntil("search tab", () -> shownFragment(main) instanceof SearchFragment);

        // Signed out, the chat and the mine tab both ask to sign in.
        ((RadioButton) main.findViewById(R.id.radioButton3)).performClick();
        waitUntil("sign-in for chat", () -> shownFragment(main) instanceof MineLoginFragment);
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        waitUntil("sign-in for mine", () -> shownFragment(main) instanceof MineLoginFragment);

        ((RadioButton) main.findViewById(R.id.radioButton1)).performClick();
        // Going back to the first tab must show the home fragment again.
        waitUntil("home tab", () -> shownFragment(main) instanceof HomepageFragment);
    }
}
