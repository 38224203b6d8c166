/*
 * Drives the business certification screens against BackendServer. One test saves a certification
 * with two gallery photos and checks the uploaded files; the other checks an approved account's
 * locked view and the refusal when no name is given. Robolectric records started activities
 * without running them, so each screen is built from the intent its predecessor recorded. Results
 * are handed back with receiveResult. openFromMine reaches the information screen through the mine
 * tab, and pickPhoto walks the dialog, gallery and clip steps for one photo.
 */
package net.velvovik.wed.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcShowClipImageActivity;
import net.velvovik.wed.activity.loginandregister.RenzhengInfoActivity;
import net.velvovik.wed.activity.loginandregister.RenzhengPatternActivity;
import net.velvovik.wed.activity.loginandregister.ShangjiaRenzhengActivity;
import net.velvovik.wed.bean.BcAuthenticationBean;
import net.velvovik.wed.fragment.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CertificationTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The certification screen as the mine page opens it, once it has its answer. */
    private static RenzhengInfoActivity openFromMine() {
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        waitUntil("mine page", () -> shownFragment(main) instanceof MineFragment);
        // The certification entry on the mine page only starts the activity; the activity is built
        // here from that intent.
        main.findViewById(R.id.certification_information).performClick();
        RenzhengInfoActivity info = Robolectric.buildActivity(RenzhengInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the screen's isPost flag is false, which is taken as its request having
        // answered.
        waitUntil("certification", () -> !info.isPost);
        return info;
    }

    /** A photo picked from the gallery (a w x h picture in one colour), then clipped. */
    private static void pickPhoto(ShangjiaRenzhengActivity page, int container, int w, int h, int rgb) throws Exception {
        page.findViewById(container).performClick();
        // The click opens a bottom dialog. Its second item starts the gallery pick, as the
        // ACTION_PICK check confirms.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_didalog_items);
        items.getChildAt(1).performClick();
        IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The width is part of the file name, so the two photos (300 and 200 wide) do not
        // overwrite each other.
        File photo = new File(page.getCacheDir(), "gallery" + w + ".png");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Walks the pixels row by row: with w 300, i 301 is column 1 of row 1.
        for (int i = 0; i < w * h; i++) {
            img.setRGB(i % w, i / w, rgb);
        }
        ImageIO.write(img, "png", photo);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // After a photo is picked, the page starts the clip screen. Its finish button sets the
        // result that is passed back to the page unchanged.
        IntentForResult clipIntent = shadowOf(page).getNextStartedActivityForResult();
        BcShowClipImageActivity clip = Robolectric.buildActivity(BcShowClipImageActivity.class, clipIntent.intent).setup().get();
        clip.findViewById(R.id.finish).performClick();
        shadowOf(page).receiveResult(clipIntent.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A non-200 answer returns null, which uploaded treats as not there yet.
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Copies in 8 KB chunks until read returns 0 or -1.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static byte[] uploaded(String url) {
        // A one-slot array lets the lambda store the fetched bytes. A fetch exception also counts
        // as not yet, so the wait retries until its 15-second limit.
        byte[][] got = new byte[1][];
        waitUntil("upload of " + url, () -> {
            try {
                return (got[0] = fetch(url)) != null;
            } catch (Exception e) {
                return false;
            }
        });
        return got[0];
    }

    @Test
    public void businessCertifiesWithTwoUploadedIdPhotos() throws Exception {
        signIn("13900000002", "123456");
        RenzhengInfoActivity info = openFromMine();
        // This account starts with no certification, so the name is empty.
        assertEquals("", text(info, R.id.renzheng_name));
        info.findViewById(R.id.titlebar_editor_renzheng).performClick();
        IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        ShangjiaRenzhengActivity page = Robolectric.buildActivity(ShangjiaRenzhengActivity.class, edit.intent).setup().get();

        // The sample screen must show its title text and a loaded picture.
        page.findViewById(R.id.btn_chakantuyang).performClick();
        RenzhengPatternActivity pattern = Robolectric.buildActivity(RenzhengPatternActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(screenText(pattern).contains("证件图样"));
        assertTrue(((ImageView) pattern.findViewById(R.id.renzhengpattern_image)).getDrawable() != null);

        pickPhoto(page, R.id.container_renzheng_image1, 300, 200, 0xcc3344);
        // The field under each photo becomes visible only after that photo is set.
        assertTrue(page.findViewById(R.id.et_image1).isShown());
        pickPhoto(page, R.id.container_renzheng_image2, 200, 300, 0x3344cc);
        assertTrue(page.findViewById(R.id.et_image2).isShown());
        ((EditText) page.findViewById(R.id.et_name)).setText("花语");
        ((EditText) page.findViewById(R.id.et_code)).setText("310101199001010022");
        page.findViewById(R.id.btn_register).performClick();
        waitUntil("saved", page::isFinishing);
        // After saving, the page finishes with result code 1. Passing that code to the information
        // screen makes it load the certification again.
        assertEquals(1, shadowOf(page).getResultCode());

        shadowOf(info).receiveResult(edit.intent, 1, null);
        waitUntil("shown again", () -> text(info, R.id.renzheng_name).equals("花语"));
        assertEquals("310101199001010022", text(info, R.id.renzheng_no));
        assertEquals("未认证", text(info, R.id.renzheng_type));

        // the saved photos are the two picked ones, as uploaded
        info.findViewById(R.id.titlebar_editor_renzheng).performClick();
        // Opening the editor again carries the saved record in the bab extra, which holds the two
        // photo URLs.
        BcAuthenticationBean saved = (BcAuthenticationBean) shadowOf(info).getNextStartedActivityForResult().intent.getSerializableExtra("bab");
        assertNotEquals(saved.getIdFront(), saved.getIdBack());
        // Only files in the img folder whose names are digits plus .jpg count as kept photos;
        // other cache files are ignored.
        File[] kept = new File(page.getExternalCacheDir(), "img").listFiles((d, n) -> n.matches("\\d+\\.jpg"));
        Arrays.sort(kept); // named by the time each was picked: front, then back
        assertEquals(2, kept.length);
        // Each kept local file must equal, byte for byte, what the server returns at its saved
        // URL.
        assertArrayEquals(Files.readAllBytes(kept[0].toPath()), uploaded(saved.getIdFront()));
        assertArrayEquals(Files.readAllBytes(kept[1].toPath()), uploaded(saved.getIdBack()));
    }

    @Test
    public void approvedCertificationIsShownAndLockedAndSaveNeedsName() {
        // This account's certification is already approved, so the edit button must be hidden.
        signIn("13900000001", "123456");
        RenzhengInfoActivity info = openFromMine();
        assertEquals("李光", text(info, R.id.renzheng_name));
        assertEquals("已通过认证", text(info, R.id.renzheng_type));
        assertFalse(info.findViewById(R.id.titlebar_editor_renzheng).isShown());

        // Built directly, with only the ID number typed and the name left empty.
        ShangjiaRenzhengActivity page = Robolectric.buildActivity(ShangjiaRenzhengActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_code)).setText("310101199001010022");
        page.findViewById(R.id.btn_register).performClick();
        waitUntil("refused", () -> "请输入真实姓名 ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // The refusal leaves the page open and starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
