/*
 * A rounded-corner image view whose corner radius comes from the bc_card_pic_spacing dimension, in
 * pixels.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import net.velvovik.wed.R;

public class BcCardRoundCornerImageView extends RoundCornerImageView {

    public BcCardRoundCornerImageView(Context context) {
        this(context, null);
    }

    public BcCardRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BcCardRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = context.getResources();
        // Set after super(...) returns, so it replaces whatever the superclass constructor stored;
        // the two shorter constructors reach this line by chaining.
        cornerRadius = resources.getDimensionPixelSize(R.dimen.bc_card_pic_spacing);
    }
}
