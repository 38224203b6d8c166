package net.velvovik.wed.fragment.communicate.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.communicat.AddFriendsActivity;

/**
 * Menu dropped from the chat tab's "+" button; its item opens the add-friend screen.
 */
public class AddPopWindow extends PopupWindow {

    public AddPopWindow(final Activity activity) {
        // Focusable (last argument true), so the menu gets touches and the back key while it is
        // open.
        super(LayoutInflater.from(activity).inflate(R.layout.add_pop_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside close the menu.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.add_pop_window_addfriend).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closed first, so the menu is not still showing when the user comes back.
                        dismiss();
                        activity.startActivity(new Intent(activity, AddFriendsActivity.class));
                    }
                });
    }

    /** Opens the menu under parent, or closes it when it is open. */
    public void showPopupWindow(View parent) {
        // The same button calls this each time, so a second press closes the menu.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(parent);
        }
    }
}
