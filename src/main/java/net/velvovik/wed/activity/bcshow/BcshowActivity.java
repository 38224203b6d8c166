/*
 * Loads a BC's show from the server and fills a header view and an expandable photo list with it.
 * initView builds the header and adapter around the shared photolist, initData posts the request,
 * and showBcShow copies the answer into photolist before notifying the adapter. The editor and the
 * big-image viewer are started for a result, and onActivityResult either reloads the show or puts
 * the returned pictures back into one group. The handler lets the list adapter fold a group from
 * its own buttons.
 */
package net.velvovik.wed.activity.bcshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.adapter.MyPhotoListAdapter;
import net.velvovik.wed.activity.bcshow.adapter.MyPhotoPagerAdapter;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.activity.loginandregister.LoginActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcShowDataBean;
import net.velvovik.wed.bean.BcShowImgListBean;
import net.velvovik.wed.bean.BcShowImgsListBean;
import net.velvovik.wed.bean.BcShowStoryListBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.Constants;
import net.velvovik.wed.util.QiNiuManager;

/**
 * 婚礼秀: a BC's show page with its story and photo sets. Extras: "flagtype" (Constants.FLAGTYPE_EDITOR
 * for one's own show, which can be edited; anything else reads another's) and "id", the BC's user id.
 */
public class BcshowActivity extends LanbeliaBaseNetActivity {

    /**
     * Request codes for startActivityForResult, told apart in onActivityResult.
     */
    private static final int FLAG_BIGIMAGE = 1;
    private static final int FLAG_EDITOR = 2;
    /**
     * The BC's user id from the "id" extra; it is sent as bcid and passed on to the screens opened
     * from here.
     */
    private String id;
    private User user;
    /**
     * The last show the server sent. It is null until the first successful answer, so the clicks
     * that need it check for null.
     */
    private BcShowDataBean bsdb;
    private List<BcShowImgsListBean> photolist = new ArrayList<BcShowImgsListBean>();
    private MyPhotoListAdapter adapter;
    private ExpandableListView photolistview;
    private ViewPager photoPager;
    private ImageView backimage, headimage, storyimage;
    private TextView nickname, job, nums, storytext;

    /** The photo list's "收起" button asks to fold its group (what 1, arg1 the group). */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 1) {
                photolistview.collapseGroup(msg.arg1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bcshow);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        user = new User(this);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.titlebar_name)).setText("婚礼秀");
        // Without the extra the page is read-only, since FLAGTYPE_READ is the default; only the
        // editor flag shows 编辑 and hides the order button.
        if (getIntent().getIntExtra("flagtype", Constants.FLAGTYPE_READ) == Constants.FLAGTYPE_EDITOR) {
            TextView editor = (TextView) findViewById(R.id.titlebar_finish);
            editor.setText("编辑");
            editor.setVisibility(View.VISIBLE);
            findViewById(R.id.bcshow_order).setVisibility(View.GONE);
        }
        // Inflated with a null parent; the list lays it out once it is added as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_bcshow_header, null);
        backimage = (ImageView) header.findViewById(R.id.bcshow_backimg);
        headimage = (ImageView) header.findViewById(R.id.bcshow_headimage);
        nickname = (TextView) header.findViewById(R.id.bcshow_nickname);
        job = (TextView) header.findViewById(R.id.bcshow_job);
        nums = (TextView) header.findViewById(R.id.bcshow_nums);
        storyimage = (ImageView) header.findViewById(R.id.bcshow_story_image);
        storytext = (TextView) header.findViewById(R.id.bcshow_story_text);
        photoPager = (ViewPager) header.findViewById(R.id.bcshow_photo_pager);
        photolistview = (ExpandableListView) findViewById(R.id.bcshow_photolist);
        // The header is added before setAdapter, because older Android versions throw when
        // addHeaderView comes after it.
        photolistview.addHeaderView(header);
        // The handler goes to the adapter so that its fold buttons can post messages back to this
        // screen.
        adapter = new MyPhotoListAdapter(this, handler, photolist);
        photolistview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getBcShow();
    }

    @Override
    protected void setListener() {
        photolistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long rowId) {
                BcShowImgsListBean group = photolist.get(groupPosition);
                Intent intent = new Intent(BcshowActivity.this, BcshowBigImageActivity.class);
                // Type 2 tells the viewer these are photo-set pictures; the story click uses 1 and
                // the customer show uses 3.
                intent.putExtra("type", 2);
                intent.putExtra("position", childPosition);
                intent.putExtra("name", group.getName());
                intent.putExtra("grouppositon", groupPosition);
                Bundle bundle = new Bundle();
                // The cast throws ClassCastException unless the set's list is Serializable; the
                // viewer receives it in the bundle under "data".
                bundle.putSerializable("data", (Serializable) group.getBcShowImgList());
                intent.putExtras(bundle);
                startActivityForResult(intent, FLAG_BIGIMAGE);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    private void getBcShow() {
        RequestParams params = new RequestParams();
        // bcid names whose show to load; appUserId is the viewer's own id, from the stored User.
        params.put("bcid", id);
        params.put("appUserId", user.getId());
        post(Constants.GETBCSHOW_URL, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<BcShowDataBean> bean = new Parse().getBcShow(result);
                // A result other than 1, or null data, leaves the screen as it was without a
                // message; only onFailure shows a toast.
                if (bean.getResult() == 1 && bean.getData() != null) {
                    bsdb = bean.getData();
                    showBcShow();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(BcshowActivity.this);
            }
        });
    }

    private void showBcShow() {
        // Each part of the answer may be missing, so each is guarded, and a missing part leaves
        // its views unchanged.
        if (bsdb.getAppUser() != null) {
            nickname.setText(bsdb.getAppUser().getNickname());
            imageLoader.displayImage(bsdb.getAppUser().getBackImg(), backimage);
            imageLoader.displayImage(bsdb.getAppUser().getHeadImg(), headimage);
        }
        if (bsdb.getJob() != null) {
            job.setText(bsdb.getJob().getJobName());
        }
        if (bsdb.getBcProperty() != null) {
            // For example, 12 likes and 3 collects read 赞 12    收藏 3.
            nums.setText("赞 " + bsdb.getBcProperty().getPraiseNum() + "    收藏 "
                    + bsdb.getBcProperty().getCollectNum());
        }
        List<BcShowStoryListBean> storylist = bsdb.getBcShowStoryList();
        // A null story list counts as zero, so the label reads 我的故事（0） and no story image loads.
        int storyCount = storylist == null ? 0 : storylist.size();
        storytext.setText("我的故事（" + storyCount + "）");
        if (storyCount > 0) {
            // Only the first story's image shows, with QiNiuManager.suffix appended to its URL.
            imageLoader.displayImage(storylist.get(0).getStoryImg() + QiNiuManager.suffix, storyimage);
        }
        // The list the adapter holds is cleared and refilled in place rather than replaced, so
        // notifyDataSetChanged shows the new sets.
        photolist.clear();
        if (bsdb.getBcShowImgsList() != null) {
            photolist.addAll(bsdb.getBcShowImgsList());
        }
        adapter.notifyDataSetChanged();
        // The cover of "我的照片" shows the first set's first picture.
        photoPager.setAdapter(new MyPhotoPagerAdapter(this, "我的照片",
                photolist.isEmpty() ? null : photolist.get(0).getBcShowImgList(),
                photoPager.getLayoutParams().height));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_finish:
                // Started for a result so that onActivityResult can reload the show after editing;
                // it gets the show as currently loaded.
                intent = new Intent(this, BcShowEditorActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("bsdb", bsdb);
                startActivityForResult(intent, FLAG_EDITOR);
                break;
            case R.id.bcshow_headimage:
                // Both extras carry the same BC id.
                intent = new Intent(this, BcShowPersonalDataDialog.class);
                intent.putExtra("id", id);
                intent.putExtra("user_id", id);
                startActivity(intent);
                break;
            case R.id.bcshow_data:
                intent = new Intent(this, BcShowPersonalDataActivity.class);
                intent.putExtra("user_id", id);
                intent.putExtra("flagtype", 1);
                startActivity(intent);
                break;
            case R.id.bcshow_story_image:
                // Does nothing until a show with at least one story has loaded.
                if (bsdb != null && bsdb.getBcShowStoryList() != null && bsdb.getBcShowStoryList().size() > 0) {
                    intent = new Intent(this, BcshowBigImageActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("data", (Serializable) bsdb.getBcShowStoryList());
                    startActivity(intent);
                }
                break;
            case R.id.bcshow_order:
                // A null token means no login, so ordering first goes to the login screen; with a
                // token, it still waits for the show to load.
                if (user.getToken() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (bsdb != null) {
                    intent = new Intent(this, BcshowTakeOrderActivity.class);
                    intent.putExtra("bsdb", bsdb);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2 from the editor reloads; any other result, such as a back press, leaves
        // the page as it was.
        if (requestCode == FLAG_EDITOR && resultCode == 2) {
            // The editor changed the show: read it again.
            getBcShow();
        } else if (requestCode == FLAG_BIGIMAGE && resultCode == 1 && data != null) {
            // The big images come back with their collect state.
            int groupposition = data.getIntExtra("groupposition", -1);
            // An unchecked cast: a list of some other element type would only fail later, when its
            // items are read.
            List<BcShowImgListBean> imgs = (List<BcShowImgListBean>) data.getSerializableExtra("data");
            // The index is checked against the current photolist; -1, the default when the extra
            // is missing, is skipped.
            if (imgs != null && groupposition >= 0 && groupposition < photolist.size()) {
                // The group's own picture list is changed in place, so the adapter picks up the
                // new states without new objects.
                List<BcShowImgListBean> children = photolist.get(groupposition).getBcShowImgList();
                children.clear();
                children.addAll(imgs);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
