package net.velvovik.wed.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.mine.MineAccountActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.fragment.mine.MineFragment;

import org.robolectric.Robolectric;

/** Order screens are WebViews, which render nothing here: a test fetches the page a WebView loads, hands its links to the screen's client as a tap would, and posts its forms. */
abstract class OrderTestBase extends AppTestBase {

    /** The activity that a's last startActivity asked for, built as the app launches it. */
    static <T extends Activity> T next(Activity a, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next start. It fails when nothing was started, or when a different screen was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started by " + a.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen has its views and has
        // begun its first load.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static AisuoMainActivity mineTab() {
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        // The fragment is switched after the click returns, so the test waits for it instead of
        // checking at once.
        waitUntil("mine page", () -> shownFragment(main) instanceof MineFragment);
        return main;
    }

    /** The order list opened from the mine tab's row (or status shortcut) with the given id. */
    static MineOrderListActivity orderList(int row) {
        AisuoMainActivity main = mineTab();
        main.findViewById(row).performClick();
        return next(main, MineOrderListActivity.class);
    }

    /** The wallet, from the mine tab's account row, shows the balance. */
    static void walletShows(String balance) {
        AisuoMainActivity main = mineTab();
        main.findViewById(R.id.mine_account).performClick();
        MineAccountActivity wallet = next(main, MineAccountActivity.class);
        waitUntil("balance " + balance, () -> text(wallet, R.id.curcash).equals(balance));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static WebView web(Activity a) {
        return find(a.getWindow().getDecorView());
    }

    private static WebView find(View v) {
        WebView w = v instanceof WebView ? (WebView) v : null;
        // Searches depth first and stops at the first WebView found. The result is null if the
        // window has no WebView.
        for (int i = 0; w == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) w = find(((ViewGroup) v).getChildAt(i));
        return w;
    }

    private static String origin(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl().replaceFirst("^(https?://[^/]+).*", "$1");
    }

    static String page(Activity a) {
        return http(shadowOf(web(a)).getLastLoadedUrl(), null);
    }

    /** The address of the first link on the page that starts with prefix. */
    static String link(String html, String prefix) {
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            // Attribute values escape & as &amp;, so the prefix is compared against the unescaped
            // address, and that address is what is returned.
            if (m.group(1).replace("&amp;", "&").startsWith(prefix)) return m.group(1).replace("&amp;", "&");
        }
        throw new AssertionError("no link " + prefix + " in " + html);
    }

    /** A tap on a link of the page: the WebView hands it (a path made whole) to the screen's WebViewClient. */
    static void tap(Activity a, String html, String prefix) {
        WebView w = web(a);
        String href = link(html, prefix);
        // A relative path is resolved against the origin of the last loaded page. The assert
        // requires the client to claim the address (return true), as the app's own link schemes
        // do.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, href.startsWith("/") ? origin(a) + href : href));
    }

    /** Posts the page's form with this action, its hidden fields and the given ones; answers the next page. */
    static String submit(Activity a, String html, String action, String... fields) {
        // The match is non-greedy up to the first </form>. The action must be the form tag's last
        // attribute, followed directly by ">".
        Matcher m = Pattern.compile("action=\"" + Pattern.quote(action) + "\">(.*?)</form>").matcher(html);
        assertTrue("no form " + action + " in " + html, m.find());
        StringBuilder body = new StringBuilder();
        // Hidden values are sent exactly as written in the page. Only the given fields are
        // URL-encoded.
        Matcher h = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(m.group(1));
        while (h.find()) body.append(h.group(1)).append('=').append(h.group(2)).append('&');
        try {
            // The fields come as name, value pairs. An odd count overruns the array, and the catch
            // below reports that as an assertion failure.
            for (int i = 0; i < fields.length; i += 2) body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return http(origin(a) + action, body.toString());
    }

    /** A GET (body null) or form POST to the stand-in, answering the body. */
    static String http(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status but 200 fails the test, with the URL as the message.
            assertEquals(url, 200, c.getResponseCode());
            try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
                // The delimiter "\\A" reads the whole stream as one token. An empty body has no
                // token, hence "".
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
