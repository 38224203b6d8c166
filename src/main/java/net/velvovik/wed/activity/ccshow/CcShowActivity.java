/*
 * Loads a customer's show and shows the couple's names and images, a pager of stories and a list
 * of order comments. initData posts the request, and showCcShow fills the views and swaps null
 * lists for empty ones, so the adapters and click handlers can use them. Both editors are started
 * for a result and reload the show on return. The big-image viewer can send back updated pictures,
 * which replace the pager's list contents in place.
 */
package net.velvovik.wed.activity.ccshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CCShowBean;
import net.velvovik.wed.bean.CcShowCommentListItemBean;
import net.velvovik.wed.bean.CcShowListitemBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.Constants;

/**
 * 新人秀: a customer's show page, its stories and the BCs' comments on its orders. Extras: "flagtype"
 * (Constants.FLAGTYPE_EDITOR for one's own show, which can be edited) and "id", the user's id.
 */
public class CcShowActivity extends LanbeliaBaseNetActivity {

    /**
     * Request codes; both editors share FLAG_EDITOR, so a return from either one triggers a
     * reload.
     */
    private static final int FLAG_BIGIMAGE = 1;
    private static final int FLAG_EDITOR = 2;
    private String id;
    private User user;
    /**
     * Null until the first successful load. The comment list gets its adapter only in showCcShow,
     * so its click handler can read orders without a null check.
     */
    private CCShowBean ccShow;
    private ViewPager pager;
    private ListView listview;
    private ImageView backimage, headimage;
    private TextView nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ccshow);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        user = new User(this);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.titlebar_name)).setText("新人秀");
        // Without the extra the page is read-only; the editor flag shows 编辑 and the story edit
        // button.
        if (getIntent().getIntExtra("flagtype", Constants.FLAGTYPE_READ) == Constants.FLAGTYPE_EDITOR) {
            TextView editor = (TextView) findViewById(R.id.titlebar_finish);
            editor.setText("编辑");
            editor.setVisibility(View.VISIBLE);
            findViewById(R.id.cc_show_story_edit).setVisibility(View.VISIBLE);
        }
        backimage = (ImageView) findViewById(R.id.cc_show_backimg);
        headimage = (ImageView) findViewById(R.id.cc_show_headimage);
        nickname = (TextView) findViewById(R.id.cc_show_nickname);
        pager = (ViewPager) findViewById(R.id.cc_show_pager);
        listview = (ListView) findViewById(R.id.cc_show_list);
    }

    @Override
    protected void initData() {
        getCcShow();
    }

    @Override
    protected void setListener() {
        // A comment opens the show of the BC who wrote it.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The position maps straight to orders because no header view is added to this
                // list.
                CcShowCommentListItemBean item = ccShow.orders.get(position);
                // Only an openShow of "1" opens the BC's page; anything else, null included, shows
                // a toast instead.
                if ("1".equals(item.getOpenShow())) {
                    Intent intent = new Intent(CcShowActivity.this, BcshowActivity.class);
                    intent.putExtra("flagtype", Constants.FLAGTYPE_READ);
                    // BcshowActivity reads "id" as a String extra, so the numeric BC user id is
                    // converted first.
                    intent.putExtra("id", String.valueOf(item.getBcuserid()));
                    startActivity(intent);
                } else {
                    ToastAlone.show(CcShowActivity.this, R.string.unopenBcshow);
                }
            }
        });
    }

    private void getCcShow() {
        RequestParams params = new RequestParams();
        // appUserId is the viewer's id from the stored User, and userId names whose show to load.
        params.put("appUserId", user.getId());
        params.put("userId", id);
        post(Constants.GETUGC_URL, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<CCShowBean> bean = new Parse().getUgc(result);
                // A result other than 1, or null data, keeps whatever the screen already shows.
                if (bean.getResult() == 1 && bean.getData() != null) {
                    ccShow = bean.getData();
                    showCcShow();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(CcShowActivity.this);
            }
        });
    }

    private void showCcShow() {
        if (ccShow.appUser != null) {
            // Nickname A with lover B shows A&B; an empty or null lover name shows A alone.
            nickname.setText(TextUtils.isEmpty(ccShow.loverNickname) ? ccShow.appUser.nickname
                    : ccShow.appUser.nickname + "&" + ccShow.loverNickname);
            imageLoader.displayImage(ccShow.appUser.backImg, backimage);
            imageLoader.displayImage(ccShow.appUser.headImg, headimage);
        }
        // Null lists become empty ones so the big-image click's isEmpty check and
        // onActivityResult's clear never meet null.
        if (ccShow.ccShowList == null) {
            ccShow.ccShowList = new ArrayList<CcShowListitemBean>();
        }
        if (ccShow.orders == null) {
            ccShow.orders = new ArrayList<CcShowCommentListItemBean>();
        }
        pager.setAdapter(new CcShowPagerAdapter(this, ccShow.ccShowList, pager.getLayoutParams().height));
        listview.setAdapter(new CcShowListAdapter(this, ccShow.orders));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_finish:
                intent = new Intent(this, CcShowEditorActivity.class);
                // The editor gets the shown user's id under the key appUserId.
                intent.putExtra("appUserId", id);
                startActivityForResult(intent, FLAG_EDITOR);
                break;
            case R.id.cc_show_story_edit:
                intent = new Intent(this, CcShowMyStoryEditorActivity.class);
                intent.putExtra("appUserId", id);
                startActivityForResult(intent, FLAG_EDITOR);
                break;
            case R.id.cc_show_headimage:
                intent = new Intent(this, CcPersonalDataActivity.class);
                intent.putExtra("user_id", id);
                startActivity(intent);
                break;
            case R.id.cc_show_bigimage:
                // Needs a loaded show with at least one story; before the load ccShow is null and
                // the click does nothing.
                if (ccShow != null && !ccShow.ccShowList.isEmpty()) {
                    intent = new Intent(this, BcshowBigImageActivity.class);
                    intent.putExtra("type", 3);
                    // The modulo keeps the index inside the list: with 3 stories, pager item 7
                    // opens index 1.
                    intent.putExtra("position", pager.getCurrentItem() % ccShow.ccShowList.size());
                    intent.putExtra("data", (Serializable) ccShow.ccShowList);
                    startActivityForResult(intent, FLAG_BIGIMAGE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from either editor reloads the show, even a back press; the big-image branch
        // needs result 1.
        if (requestCode == FLAG_EDITOR) {
            getCcShow();
        } else if (requestCode == FLAG_BIGIMAGE && resultCode == 1 && data != null
                && data.getSerializableExtra("data") != null) {
            // The pictures come back with their collect state.
            ccShow.ccShowList.clear();
            // The list given to the pager's adapter in showCcShow is changed in place rather than
            // replaced, and the adapter is then told to refresh.
            ccShow.ccShowList.addAll((List<CcShowListitemBean>) data.getSerializableExtra("data"));
            pager.getAdapter().notifyDataSetChanged();
        }
    }
}
