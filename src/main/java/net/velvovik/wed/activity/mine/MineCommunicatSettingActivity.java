/*
 * Keeps a do-not-disturb switch in the "config" SharedPreferences and mirrors it to RongIM's
 * conversation notification quiet hours. initView restores the switch from the saved flag,
 * defaulting to off, and only then attaches the listener. On each change, the listener commits the
 * new flag and then either sets quiet hours or removes them on the RongIM instance. The title-bar
 * back icon finishes the screen, and onClick opens the blacklist screen.
 */
package net.velvovik.wed.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.rongim.activity.BlackListActivity;

/**
 * 沟通设置信息填写页面
 */
public class MineCommunicatSettingActivity extends LanbeliaBaseNetActivity {

    private ImageView titlebar_back;
    private SharedPreferences.Editor edit;
    private ToggleButton setup_receive_message;

    private User user;


    /**
     * requestWindowFeature must run before setContentView, so the no-title flag is set first; the
     * layout is in place before super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_communicatsetting_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The editor is kept in a field because the checked-change listener below writes through
        // it each time the switch flips.
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        edit = sp.edit();

        user = new User(MineCommunicatSettingActivity.this);

        TextView titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setText("沟通设置");

        View titlebar_finish = findViewById(R.id.titlebar_finish);
        titlebar_finish.setVisibility(View.GONE);

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);

        setup_receive_message = (ToggleButton) findViewById(R.id.setup_receive_message);

        ToggleButton btn_setup_voice = (ToggleButton) findViewById(R.id.setup_voice);
        ToggleButton btn_setup_shake = (ToggleButton) findViewById(R.id.setup_shake);
        ToggleButton btn_setup_stranger_message = (ToggleButton) findViewById(R.id.setup_stranger_message);
        // The saved state is applied before the listener is attached, so restoring it on open
        // shows no toast and makes no RongIM call.
        setup_receive_message.setChecked(sp.getBoolean("setup_receive_message", false));

        setup_receive_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    Toast.makeText(mContext, "进入免打扰模式", Toast.LENGTH_SHORT).show();
                    // The button already holds this state, and CompoundButton does not notify
                    // listeners when setChecked repeats the current value, so this does not
                    // recurse.
                    setup_receive_message.setChecked(true);
                    edit.putBoolean("setup_receive_message", true);
                    // commit writes synchronously, so the flag is on disk before the RongIM
                    // request is sent; its boolean result is ignored.
                    edit.commit();

                    long currentTimeMillis = System.currentTimeMillis();
                    // 免打扰时段：从 00:00:00 开始，持续 1221 分钟
                    String startTime = "00:00:00";
                    // 1221 minutes is 20 h 21 min, so with the 00:00:00 start the quiet window
                    // runs to 20:21:00 each day.
                    int spanMinutes = 1221;
                    RongIM.getInstance().setConversationNotificationQuietHours(startTime, spanMinutes, new RongIMClient.SetConversationNotificationQuietHoursCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            // The preference is already committed at this point, so a failure here
                            // is only logged with its error code.
                            Log.e(TAG, "----yb----设置会话通知周期-oonError:" + errorCode.getValue());
                        }
                    });

                } else {
                    Toast.makeText(mContext, "退出免打扰模式", Toast.LENGTH_SHORT).show();
                    setup_receive_message.setChecked(false);
                    edit.putBoolean("setup_receive_message", false);
                    edit.commit();
                    // Turning the switch off clears the quiet-hours window; neither the success
                    // nor the error outcome is handled.
                    RongIM.getInstance().removeConversationNotificationQuietHours(new RongIMClient.RemoveConversationNotificationQuietHoursCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorCode errorCode) {

                        }
                    });
                }

            }
        });


        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }


    /**
     * A click on the blacklist view opens BlackListActivity, and any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blacklist:
                Intent i = new Intent(this,BlackListActivity.class);
                startActivity(i);
                break;

            default:
                break;
        }
    }
}
