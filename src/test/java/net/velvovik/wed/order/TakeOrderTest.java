/*
 * Checks the order form opened from a BC's show page. It reaches the first BC row of the home
 * list, opens the show and taps its order button. In the first test the CC picks a date a year
 * ahead, 9:05 and an address, and the order appears in the CC's status-1 list and in the BC's list
 * with an accept link. The second test checks each refusal in turn: no date, a past date, no
 * address, a blank address and a time already past today. Helpers drive the date dialog, the
 * TimePickerDialog and the address screen, whose result is fed back by hand.
 */
package net.velvovik.wed.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcShowAddAddressActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.bcshow.BcshowTakeOrderActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TakeOrderTest extends OrderTestBase {

    /** The order form for 光影摄影, from the home page's first BC row and the show's order button. */
    private static BcshowTakeOrderActivity orderForm() {
        AisuoMainActivity main = launchApp();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        // The home list has header rows, so the first BC row sits at the position equal to the
        // header count.
        int first = list.getHeaderViewsCount();
        // The adapter count includes headers and footers. With 1 header and 1 footer, the wait
        // ends once the count is above 2, which means at least one BC row.
        waitUntil("home list", () -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        list.setSelection(first);
        // The selection scrolls asynchronously, so the test waits until the target position is
        // within the visible range.
        waitUntil("first row", () -> first >= list.getFirstVisiblePosition() && first <= list.getLastVisiblePosition());
        // ListView children are only the visible rows, so the child index is the position minus
        // the first visible position. For example, with first 1 and first visible 1 it is child 0.
        list.getChildAt(first - list.getFirstVisiblePosition()).findViewById(R.id.homepage_relativeLayout_bcshow_new).performClick();
        BcshowActivity show = next(main, BcshowActivity.class);
        waitUntil("show", () -> screenText(show).contains("光影摄影\n摄影师"));
        show.findViewById(R.id.bcshow_order).performClick();
        return next(show, BcshowTakeOrderActivity.class);
    }

    /** Picks a date in the DateDialog, as "yyyy-MM-dd" the form then shows (or not). */
    private static void pickDate(BcshowTakeOrderActivity form, Calendar day) {
        form.findViewById(R.id.takeorder_chkckservicedate).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.date_dialog_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.findViewById(R.id.date_dialog_save).performClick();
    }

    private static void pickTime(BcshowTakeOrderActivity form, int hour, int minute) {
        form.findViewById(R.id.linearLayout_time).performClick();
        // The time row opens a TimePickerDialog, which is taken as the latest dialog.
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(hour, minute);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Enters the address on BcShowAddAddressActivity, which hands it back to the form when it closes. */
    private static BcShowAddAddressActivity enterAddress(BcshowTakeOrderActivity form, String address) {
        form.findViewById(R.id.takeorder_chkckserviceaddress).performClick();
        // The address screen is started for a result, and its intent is built here into a real
        // activity.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        BcShowAddAddressActivity page = Robolectric.buildActivity(BcShowAddAddressActivity.class, asked).setup().get();
        ((EditText) page.findViewById(R.id.bc_show_takeorder_edit_address)).setText(address);
        page.findViewById(R.id.titlebar_finish).performClick();
        // The result goes back to the form only if the address screen closed. A refused address
        // leaves that screen open and the form unchanged.
        if (page.isFinishing()) shadowOf(form).receiveResult(asked, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return page;
    }

    @Test
    public void ccTakesOrderFromShowAndBothSidesListIt() {
        signIn("13800000001", "123456");
        BcshowTakeOrderActivity form = orderForm();
        assertTrue(screenText(form).contains("光影摄影\n摄影师"));
        Calendar day = Calendar.getInstance();
        // One year ahead, so the date can't be earlier than today.
        day.add(Calendar.YEAR, 1);
        pickDate(form, day);
        // %tF formats as yyyy-MM-dd, the form the date field shows.
        String date = String.format("%tF", day);
        assertEquals(date, text(form, R.id.takeorder_servicedate));
        pickTime(form, 9, 5);
        // The hour has no leading zero and the minutes have two digits, so 9 and 5 show as 9:05.
        assertEquals("9:05", text(form, R.id.time));
        assertTrue(enterAddress(form, "北京市朝阳公园").isFinishing());
        assertEquals("北京市朝阳公园", text(form, R.id.takeorder_chkckserviceaddress_txt));
        form.findViewById(R.id.button1).performClick();
        // Saving happens after the click, so the test waits for the form to close before reading
        // the toast.
        waitUntil("order saved", form::isFinishing);
        assertEquals("预约成功，等待婚礼人确认", ShadowToast.getTextOfLatestToast());

        // The customer's list opens on the orders to confirm, the new one among them.
        MineOrderListActivity ccList = next(form, MineOrderListActivity.class);
        assertTrue(shadowOf(web(ccList)).getLastLoadedUrl().contains("usertype=cc&orderstatus=1&userid=1"));
        assertTrue(page(ccList).contains("订单4 · 光影摄影 · 待确认</p><p>" + date + " 9:05 · 北京市朝阳公园"));

        // The BC sees it in the list from the mine tab's order row, to accept.
        signIn("13900000001", "123456");
        String bc = page(orderList(R.id.mine_orderlist));
        assertTrue(bc.contains("订单4 · 小美 · 待确认"));
        // link throws if no such link exists, so this acts as the assertion for order 4's accept
        // link for the BC user 3.
        link(bc, "type:bcjsdd&orderid&4&userid&3");
    }

    @Test
    public void orderFormRefusesWhatCannotBeServed() {
        signIn("13800000001", "123456");
        BcshowTakeOrderActivity form = orderForm();
        // Submitting with nothing picked stops at the date check first.
        form.findViewById(R.id.button1).performClick();
        assertEquals("请输入服务日期", ShadowToast.getTextOfLatestToast());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(form, yesterday);
        assertEquals("服务日期不能选择早于当前日期", ShadowToast.getTextOfLatestToast());
        // The refused past date is not written into the date field.
        assertEquals("", text(form, R.id.takeorder_servicedate));

        // Today passes the date check; without an address the form still stops.
        pickDate(form, Calendar.getInstance());
        assertEquals(String.format("%tF", Calendar.getInstance()), text(form, R.id.takeorder_servicedate));
        form.findViewById(R.id.button1).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        // An empty address is not taken.
        assertFalse(enterAddress(form, " ").isFinishing());
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        // Today at 0:00 is already past: nothing is sent.
        enterAddress(form, "北京市朝阳公园");
        // 0:00 on today's date is before now, so the time check stops the form.
        pickTime(form, 0, 0);
        form.findViewById(R.id.button1).performClick();
        assertEquals("不能选择现在以前的时间", ShadowToast.getTextOfLatestToast());
        // The form stays open after the refused time.
        assertFalse(form.isFinishing());
    }
}
