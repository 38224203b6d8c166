/*
 * Shows a fixed sample image of how certification documents should be photographed. It loads no
 * data and sets no listeners; the back button just finishes.
 */
package net.velvovik.wed.activity.loginandregister;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseActivity;

import net.velvovik.wed.R;

/**
 * 查看图样: the sample pictures of how to photograph the documents for certification.
 */
public class RenzhengPatternActivity extends LanbeliaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_renzheng_pattern);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.titlebar_name)).setText("证件图样");
        ((ImageView) findViewById(R.id.renzhengpattern_image)).setImageResource(R.drawable.renzhengpattern_image);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
