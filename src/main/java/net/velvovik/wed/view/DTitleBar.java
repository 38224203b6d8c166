/*
 * Title bar view with a back icon on the left, a function icon on the right, and a title that can
 * carry the launcher icon. Constructor settings are stored in fields and applied by init. The
 * public setters change the views directly afterwards and do not update those fields.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.velvovik.wed.R;

/**
 * Title bar with back and function icons. Both constructors inflate the layout; only the
 * two-argument one reads attributes, the three-argument one applies the defaults.
 */
public class DTitleBar extends RelativeLayout {

    private ImageView ivBack;
    private ImageView ivFunc;
    private TextView tvTitle;
    private boolean isShowLeft = true;
    private boolean isShowRight = false;
    /**
     * -1 means no image was given, so the icon from the inflated layout stays.
     */
    private int resourceLeft = -1;
    private int resourceRight = -1;
    private boolean isShowLogo = false;
    private String titleName;

    public DTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.custom_dtitlebar, this);
        findView();
        init(context, attrs);
    }

    public DTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.custom_dtitlebar, this);
        // When the bar is inflated from XML, the parent assigns its own layout params when adding
        // it, which replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        findView();
        // Indices 0 to 5 must line up with the entries of R.styleable.DTitleBar. They are read
        // here as left icon, right icon, title, show left, show right and show logo, with defaults
        // matching the field initialisers.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DTitleBar);
        try{
            resourceLeft = mTypedArray.getResourceId(0, -1);
            if (-1 != resourceLeft) {
                ivBack.setImageResource(resourceLeft);
            }
            resourceRight = mTypedArray.getResourceId(1, -1);
            if (-1 != resourceRight) {
                ivFunc.setImageResource(resourceRight);
            }
            titleName = mTypedArray.getString(2);
            isShowLeft = mTypedArray.getBoolean(3, true);
            isShowRight = mTypedArray.getBoolean(4, false);
            isShowLogo = mTypedArray.getBoolean(5, false);
            init(context, attrs);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            mTypedArray.recycle();
        }
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_dtitlebar_back);
        ivFunc = (ImageView) findViewById(R.id.iv_dtitlebar_func);
        tvTitle = (TextView) findViewById(R.id.tv_dtitlebar_name);
    }

    /**
     * Both parameters are ignored; only the fields are read. Hidden icons use INVISIBLE rather
     * than GONE, so they keep their space in the layout.
     */
    private void init(Context context, AttributeSet attrs) {
        tvTitle.setText(titleName);
        if (isShowLeft) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.INVISIBLE);
        }

        if (isShowRight) {
            ivFunc.setVisibility(View.VISIBLE);
        } else {
            ivFunc.setVisibility(View.INVISIBLE);
        }
        if (isShowLogo) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    public void setTitleName(String name) {
        tvTitle.setText(name);
    }

    public void setTitleName(int resource) {
        tvTitle.setText(resource);
    }

    /**
     * Setting an icon also makes it visible, overriding an earlier showLeftBtn(false).
     */
    public void setLeftResource(int resId) {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(resId);
    }
    
    public void showLeftBtn(boolean show){
    	if(show){
    		ivBack.setVisibility(View.VISIBLE);
    	}else{
    		ivBack.setVisibility(View.INVISIBLE);
    	}
    }

    public void setRightResource(int resId) {
        ivFunc.setVisibility(View.VISIBLE);
        ivFunc.setImageResource(resId);
    }
    
    public void showRightBtn(boolean show){
    	if(show){
    		ivFunc.setVisibility(View.VISIBLE);
    	}else{
    		ivFunc.setVisibility(View.INVISIBLE);
    	}
    }

    public void showLogo(boolean show){
        if(show){
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
        }else{
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
