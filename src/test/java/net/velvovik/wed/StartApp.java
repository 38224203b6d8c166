package net.velvovik.wed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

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
            // There is no single condition for "the tab has loaded", so each tab gets a fixed 60
            // rounds of 50 ms.
            settle();
            System.out.println("===== " + button.getText() + " =====");
            System.out.println(screenText(main));
            System.out.println("(" + pictures(main.getWindow().getDecorView()) + " pictures shown)");
            if (tab == R.id.radioButton1) {
                // The home list's rows lie below its ads and tiles: scrolled to one by one, as a finger would.
                ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
                // getCount includes headers and footers, so only the rows between them are
                // visited.
                for (int row = list.getHeaderViewsCount(); row < list.getCount() - list.getFooterViewsCount(); row++) {
                    // The lambda needs an effectively final copy of row.
                    int shown = row;
                    list.setSelection(shown);
                    // setSelection takes effect only on a later layout, so the loop waits until
                    // the row is the first one visible.
                    waitUntil("row " + shown, () -> list.getFirstVisiblePosition() == shown);
                    StringBuilder texts = new StringBuilder();
                    // Once the selected row is scrolled to the top, it is child 0.
                    collect(list.getChildAt(0), texts);
                    System.out.print(texts);
                }
            }
        }
    }

    private static int pictures(View view) {
        if (!view.isShown()) {
            return 0;
        }
        // Only ImageViews that hold a drawable are counted, and only inside shown views.
        int count = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += pictures(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /** Lets the requests of the screen answer and the main looper run what they post. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            // idleFor advances the looper's clock so that delayed posts run, and the sleep lets
            // request threads answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
