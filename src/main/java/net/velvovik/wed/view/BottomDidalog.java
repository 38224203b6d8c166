/*
 * Builds a bottom sheet of tappable rows from a string array resource and reports taps through a
 * listener. The constructor inflates the sheet, adds one row per array entry with its own click
 * handler, then sets the content and pins the window to the bottom edge at full width. Each
 * handler reads the listener field at tap time, so a listener set after construction still takes
 * effect.
 */
package net.velvovik.wed.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvovik.wed.R;

/**
 * Sheet of choices at the bottom of the screen, one row per entry of a string array (e.g.
 * R.array.dialog_phonelist: take photo, pick from album, cancel). A tap tells the listener the
 * entry's text and position; the listener dismisses the dialog.
 */
public class BottomDidalog extends Dialog {

    public interface DialogItemClickListener {
        void onItemClick(Dialog dialog, String str, int position);
    }

    private DialogItemClickListener listener;

    public BottomDidalog(Context context, int arrayResId) {
        super(context, R.style.myDialogTheme);
        View content = LayoutInflater.from(context).inflate(R.layout.bottom_didalog, null);
        LinearLayout items = (LinearLayout) content.findViewById(R.id.bottom_didalog_items);
        String[] texts = context.getResources().getStringArray(arrayResId);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < texts.length; i++) {
            // Each row captures its own index and text; with a three-entry array the second row
            // reports position 1 and its own string.
            final int position = i;
            final String text = texts[i];
            TextView item = (TextView) inflater.inflate(R.layout.bottom_didalog_item, items, false);
            item.setText(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, closing the sheet is left to it; with none, a tap only
                    // dismisses.
                    if (listener != null) {
                        listener.onItemClick(BottomDidalog.this, text, position);
                    } else {
                        dismiss();
                    }
                }
            });
            items.addView(item);
        }
        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width with gravity BOTTOM makes the sheet span the bottom edge, while the wrapped
        // height fits the rows.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setOnDialogItemClickListener(DialogItemClickListener listener) {
        this.listener = listener;
    }
}
