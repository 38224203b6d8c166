/*
 * Shows the settings screen, which mirrors three on/off flags of the stored user (openShow,
 * openPush, openGps) in toggle buttons and sends each change to the server. initView loads a User
 * and sets each toggle from its stored flag. setListener then maps each toggle to setUp, passing
 * "1" for on, "2" for off and a type number that names the field. setUp posts the change and, when
 * the result is 1, stores the returned user so the local flags follow the server. onClick routes
 * other rows to the password, communication and about screens, and to an exit dialog that clears
 * the user, disconnects RongIM and closes the screen.
 */
package net.velvovik.wed.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.loginandregister.ModifyPwdActivity;
import net.velvovik.wed.bean.AppUserData;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;

/***
 *
 * 设置主界面
 */
public class MineSetUpActivity extends LanbeliaBaseNetActivity {
    private ImageView titlebar_back;
    ToggleButton setup_openshow_button;
    ToggleButton setup_message_button;
    ToggleButton setup_gps_button;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_setup_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The User is built from this context and read below for the stored flags. setUp updates
        // this same instance, and the exit dialog clears it.
        user = new User(this);
        ((TextView) findViewById(R.id.titlebar_name)).setText("设置");
        findViewById(R.id.titlebar_finish).setVisibility(View.GONE);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);

        setup_openshow_button = (ToggleButton) findViewById(R.id.setup_openshow_button);
        setup_message_button = (ToggleButton) findViewById(R.id.setup_message_button);
        setup_gps_button = (ToggleButton) findViewById(R.id.setup_gps_button);
        // endsWith("1") treats any flag ending in 1 as on, so "1" checks the button while "2"
        // leaves it off. As long as initView runs before setListener attaches the change
        // listeners, these setChecked calls send no request.
        if (user.getOpenGps().endsWith("1")) {
            setup_gps_button.setChecked(true);
        } else {
            setup_gps_button.setChecked(false);
        }

        if (user.getOpenPush().endsWith("1")) {
            setup_message_button.setChecked(true);
        } else {
            setup_message_button.setChecked(false);
        }

        if (user.getOpenShow().endsWith("1")) {
            setup_openshow_button.setChecked(true);
        } else {
            setup_openshow_button.setChecked(false);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * type picks the field: 1 is openShow, 2 is openPush and 3 is openGps, while any other type
     * sends only appUserId. The toggle listeners pass "1" or "2" as values.
     */
    public void setUp(String values, int type) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        if (type == 1) {
            params.put("openShow", values);
        } else if (type == 2) {
            params.put("openPush", values);
        } else if (type == 3) {
            params.put("openGps", values);
        }

        // The response string is parsed by Parse.getAppUser into a BaseBean2 wrapping AppUserData.
        // The BaseBean2 built just above is replaced by that result.
        post("http://api.app.example/appUser/setUp", params,
            new LoadingResponseHandler(this, true) {
                @Override
                public void onSuccess(String result) {
                    BaseBean2<AppUserData> data = new BaseBean2<>();
                    Parse parse = new Parse();
                    data = parse.getAppUser(result);
                    // A result of 1 means success, and the returned appUser replaces the stored
                    // user, so the flags read in initView match the server on the next visit. Any
                    // other result shows the server's message instead.
                    if (data.getResult() == 1) {
                        user.setUser(data.getData().getAppUser());
                        ToastAlone.show(MineSetUpActivity.this, "修改成功");

                    } else {
                        ToastAlone.show(MineSetUpActivity.this,
                            data.getMessage());
                    }
                }

                @Override
                public void onFailure() {
                    // On a network failure the no-network toast is shown and the stored user stays
                    // unchanged.
                    ToastAlone.noNet(MineSetUpActivity.this);
                }
            });
    }

    @Override
    protected void setListener() {
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setup_openshow_button
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Checking sends "1" and unchecking sends "2". For example, switching openShow
                    // off posts openShow=2 with the user's id.
                    if (isChecked) {
                        setUp("1", 1);

                    } else {
                        setUp("2", 1);
                    }

                }
            });
        setup_message_button
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        setUp("1", 2);
                    } else {
                        setUp("2", 2);
                    }

                }
            });
        setup_gps_button
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        setUp("1", 3);
                    } else {
                        setUp("2", 3);
                    }

                }
            });
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.linearLayout1_passwordset:
                startActivity(new Intent(mContext, ModifyPwdActivity.class));
                break;
            case R.id.back:
                finish();
                break;

            case R.id.linearLayout1_goutongset:
                Intent intent = new Intent(this, MineCommunicatSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_setup_aboutus:
                Intent intent1 = new Intent(this, MineSetUpAboutUsActivity.class);
                startActivity(intent1);
                break;

            case R.id.mine_setup_exit:
                showExitDialog();
                break;
            default:
                break;
        }
    }
    public void showExitDialog() {
        // The dialog is shown before its content view and window size are set below. Its look
        // comes from the myDialogThemeSex style resource.
        final Dialog exitDialog = new Dialog(this, R.style.myDialogThemeSex);
        exitDialog.show();
        View view = LayoutInflater.from(this)
            .inflate(R.layout.exit_dialog, null);
        Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
                // Confirming logs out: it clears the stored user, drops the RongIM connection when
                // an instance exists, and finishes this screen.
                user.clear();
                // 断开融云服务器
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().disconnect();
                finish();
            }
        });
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(view);
        // Touching outside the dialog cancels it, the same as pressing the cancel button.
        exitDialog.setCanceledOnTouchOutside(true);
    }
}
