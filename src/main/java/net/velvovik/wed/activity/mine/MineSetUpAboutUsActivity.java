/*
 * Shows the about screen: it reads the installed version name into a label and wires rows to going
 * back, the app-store listing, an Umeng update check and two web pages. initView looks up the
 * screen's views, initData labels them and setListener gives them click handlers, so those
 * handlers need the fields to be set first. Both web pages open in WebPageInfoActivity, which
 * receives the page address and title as the "url" and "title" extras. A second onClick repeats
 * the back and store actions, chosen by view id.
 */
package net.velvovik.wed.activity.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.WebPageInfoActivity;

/***
 *
 *
 * @describe 关于我们
 */
public class MineSetUpAboutUsActivity extends LanbeliaBaseNetActivity {
    private ImageView titlebar_back;
    private LinearLayout goto_appraise ,check_update,about_us,user_protocal;
    private TextView version_num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_setup_aboutus_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.titlebar_name)).setText("关于我们");
        findViewById(R.id.titlebar_finish).setVisibility(View.GONE);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        goto_appraise = (LinearLayout) findViewById(R.id.user_protocal);
        check_update = (LinearLayout)findViewById(R.id.check_update);
        about_us = (LinearLayout) findViewById(R.id.about_us);
        user_protocal = (LinearLayout) findViewById(R.id.user_protocal);
        version_num = (TextView) findViewById(R.id.version_num);

    }

    @Override
    protected void initData() {
        String versionCode = null;
        try {
            // Reads versionName, not versionCode, from this package's own info, and flag 0 asks
            // for no extra data. If the lookup throws, versionCode stays null, and string
            // concatenation then writes it as the text null.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version_num.setText("版本号：V"+versionCode);
    }

    @Override
    protected void setListener() {
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goto_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme asks the device's store app for this package's entry. If
                    // no app handles it, startActivity throws ActivityNotFoundException, which the
                    // catch logs instead of letting the screen crash.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the store open in its own task rather than on top of this
                    // screen's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("MineSetUpAboutUsActivity", e.getMessage(), e);
                }
            }
        });
        check_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Starts an Umeng update check tied to this activity, and its outcome is reported
               // through the listener registered below.
               UmengUpdateAgent.update(MineSetUpAboutUsActivity.this);
                UmengUpdateAgent.setUpdateAutoPopup(true);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener(){
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                     // Only statuses 0, 1 and 3 get a response here. Any other status code returns
                     // with no dialog or toast.
                     switch (updateStatus){
                         case 0:
                            //升级
                                //显示升级对话框
                                UmengUpdateAgent.showUpdateDialog(MineSetUpAboutUsActivity.this, updateInfo);
                             break;
                         case  1:
                             //目前的版本已经是最新版本
                             Toast.makeText(MineSetUpAboutUsActivity.this, "已经是最新版", Toast.LENGTH_LONG).show();
                             break;
                         case 3:
                             //连接超时
                                Toast.makeText(MineSetUpAboutUsActivity.this,"连接超时，请稍后重试",Toast.LENGTH_LONG).show();
                             break;
                     }

                    }
                });

            }
        });
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row and the protocol row below differ only in the url and title extras they
                // pass to the same page activity.
                Intent intent = new Intent(MineSetUpAboutUsActivity.this, WebPageInfoActivity.class);
                intent.putExtra("url", "http://api.app.example/protocol/aboutUs");
                intent.putExtra("title", "关于婚尚优选");
                startActivity(intent);
            }
        });
        user_protocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSetUpAboutUsActivity.this, WebPageInfoActivity.class);
                intent.putExtra("url", "http://api.app.example/protocol/serviceProtocol");
                intent.putExtra("title", "服务协议");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles clicks by view id for views routed here rather than given their own listener.
        // Ids that are not listed are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.goto_appraise:
                try {
                    Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                } catch (Exception e) {
                    Log.e("MineSetUpAboutUsActivity", e.getMessage(), e);
                }
                break;
        }

    }
}
