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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.fragment.mine.MineFragment;

import org.robolectric.Robolectric;

/**
 * The order screens are WebViews, which render nothing under Robolectric: a test fetches the page a
 * WebView was told to load, as the WebView would, and hands its links to the screen's WebViewClient
 * as a person's tap would; a form on the page is posted as the WebView posts it.
 */
abstract class OrderTestBase extends AppTestBase {

    /** The activity that a's last startActivity asked for, built as the app launches it. */
    static <T extends Activity> T next(Activity a, Class<T> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no activity started by " + a.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The mine tab of a freshly started app (signed in), once its page shows. */
    static AisuoMainActivity mineTab() {
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        waitUntil("mine page", () -> shownFragment(main) instanceof MineFragment);
        return main;
    }

    /** The order list opened from the mine tab's row (or status shortcut) with the given id. */
    static MineOrderListActivity orderList(int row) {
        AisuoMainActivity main = mineTab();
        main.findViewById(row).performClick();
        return next(main, MineOrderListActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The (first) WebView of a screen. */
    static WebView web(Activity a) {
        return find(a.getWindow().getDecorView());
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The page the screen's WebView was last told to load. */
    static String page(Activity a) {
        String url = shadowOf(web(a)).getLastLoadedUrl();
        assertNotNull("nothing loaded", url);
        return http(url, null);
    }

    /** The address of the first link on the page that starts with prefix. */
    static String link(String html, String prefix) {
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            String href = m.group(1).replace("&amp;", "&");
            if (href.startsWith(prefix)) return href;
        }
        throw new AssertionError("no link " + prefix + " in " + html);
    }

    /** A tap on a link of the screen's page: the WebView hands it to the screen's WebViewClient. */
    static void tap(Activity a, String html, String prefix) {
        WebView w = web(a);
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link(html, prefix)));
    }

    /** Submits the page's form whose action is action, with its hidden fields and the given ones; answers the next page. */
    static String submit(Activity a, String html, String action, String... fields) {
        Matcher m = Pattern.compile("<form method=\"post\" action=\"" + Pattern.quote(action) + "\">(.*?)</form>").matcher(html);
        assertTrue("no form " + action + " in " + html, m.find());
        StringBuilder body = new StringBuilder();
        Matcher h = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(m.group(1));
        while (h.find()) body.append(h.group(1)).append('=').append(enc(h.group(2))).append('&');
        for (int i = 0; i < fields.length; i += 2) body.append(fields[i]).append('=').append(enc(fields[i + 1])).append('&');
        String url = shadowOf(web(a)).getLastLoadedUrl().replaceFirst("^(https?://[^/]+).*", "$1") + action;
        return http(url, body.toString());
    }

    /** A GET (body null) or form POST to the stand-in, answering the body. */
    static String http(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            assertEquals(url, 200, c.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v.replace("&amp;", "&").replace("&quot;", "\""), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
