/*
 * Adds a tappable clear icon as the right compound drawable of an autocomplete text box. The
 * constructor takes the icon from the XML right drawable or a default resource and hides it; a
 * text watcher and the focus callback then show it only while the box is focused and not empty.
 * The touch handler treats a release over the icon's area as a clear. The focus flag is shared by
 * the watcher and the focus callback, so text set while unfocused leaves the icon hidden.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import net.velvovik.wed.R;

/**
 * Text box with a clear button at its right end, shown while it has focus and text; tapping the
 * button empties it.
 */
public class ClearEditText extends AutoCompleteTextView {

    private Drawable clearDrawable;
    /**
     * Mirrors the last onFocusChanged value; the text watcher reads it so typing never shows the
     * icon on an unfocused box.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(R.drawable.clear_edit_text_clear);
        }
        // setCompoundDrawables uses these bounds as given, and the touch test reads this width to
        // find the icon's area.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Starts hidden, since the box has neither focus nor typed text yet.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        setClearIconVisible(focused && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release is tested, and only while the icon is shown in slot 2; other touches go
        // to normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: width 400 and right padding 20 give right 380; with a 40-pixel icon, a
            // release at any x between 340 and 380 clears the text.
            int right = getWidth() - getPaddingRight();
            boolean onIcon = event.getX() > right - clearDrawable.getBounds().width()
                    && event.getX() < right;
            if (onIcon) {
                // Emptying the text fires onTextChanged with length 0, which hides the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        // Keeps the left, top and bottom drawables and swaps only the right slot.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
