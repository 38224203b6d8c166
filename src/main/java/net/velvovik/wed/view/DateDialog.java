/*
 * Shows a bottom-anchored date picker dialog and hands the chosen date to a subclass through
 * saveDo. Construction only stores the context and the starting text; each showSexDialog call
 * builds a new dialog, seeds the picker from that text and wires Cancel and Save. Save formats the
 * picked day into the date field before calling saveDo, so getDate inside saveDo already returns
 * the new value.
 */
package net.velvovik.wed.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.velvovik.wed.R;

/**
 * Date picker at the bottom of the screen, opened on the given date ("yyyy-MM-dd"; today when
 * empty or not a date). Save stores the picked date, readable through getDate(), and calls saveDo().
 */
public abstract class DateDialog {

    private final Context context;
    private final String initialDate;
    /**
     * Lives on the object, not the dialog, so a later showing and Save overwrite the earlier
     * value.
     */
    private String date;

    public DateDialog(Context context, String date) {
        this.context = context;
        this.initialDate = date;
    }

    public void showSexDialog() {
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.date_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        final DatePicker picker = (DatePicker) view.findViewById(R.id.date_dialog_picker);
        // A fixed locale keeps parsing and formatting of the pattern independent of the device's
        // default locale.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        // A null or empty start keeps today; text that fails to parse is reset to today in the
        // catch.
        if (initialDate != null && initialDate.length() > 0) {
            try {
                cal.setTime(format.parse(initialDate));
            } catch (ParseException e) {
                cal = Calendar.getInstance();
            }
        }
        // DatePicker, like Calendar, counts months from 0, so a text with month 03 arrives as
        // month 2 and passes across unchanged.
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        view.findViewById(R.id.date_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.date_dialog_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // clear() removes the time fields that getInstance filled in, so the Date built
                // holds only the picked year, month and day.
                picked.clear();
                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                date = format.format(picked.getTime());
                // The dialog closes first and date is already set, so saveDo can read getDate()
                // and open other UI.
                dialog.cancel();
                saveDo();
            }
        });
        dialog.show();
    }

    /** The date saved in the dialog as "yyyy-MM-dd"; null until Save is tapped. */
    public String getDate() {
        return date;
    }

    public abstract void saveDo();
}
