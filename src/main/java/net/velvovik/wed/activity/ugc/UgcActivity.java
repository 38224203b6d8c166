/*
 * Shows a user's works: the profile header, the photo list and the BCs' comments. getUgc posts the
 * viewer's and owner's ids, stores a good answer in ugc, and showUgc binds it to the views. The
 * photo list, the big-image viewer and onActivityResult all share ugc.ccShowList. The editor
 * returning 1 reloads everything, while the viewer returning 1 refills the photo list in place.
 * The edit button appears only when the shown id equals the logged-in user's id.
 */
package net.velvovik.wed.activity.ugc;

import android.content.Intent;
import android.os.Bundle;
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
import net.velvovik.wed.activity.ugc.adapter.UgcCommentAdapter;
import net.velvovik.wed.activity.ugc.adapter.UgcPhotoShowAdapter;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CCShowBean;
import net.velvovik.wed.bean.CcShowCommentListItemBean;
import net.velvovik.wed.bean.CcShowListitemBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.Constants;

/**
 * 作品: a user's works and the BCs' comments on them. Extras: "flagtype" and "id", the user's id; one's
 * own works can be edited.
 */
public class UgcActivity extends LanbeliaBaseNetActivity {

    /**
     * Request codes that onActivityResult uses to tell the two returning screens apart.
     */
    private static final int FLAG_BIGIMAGE = 1;
    private static final int FLAG_EDITOR = 2;
    /**
     * Id of the user whose works are shown, from the "id" extra. It is sent as userId and compared
     * with the logged-in id.
     */
    private String id;
    private User user;
    private CCShowBean ugc;
    private ListView photolist, commentlist;
    private ImageView headimage;
    private TextView nickname, personalsign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ugc);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The loader is initialised here with a default configuration before showUgc calls
        // displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        user = new User(this);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.titlebar_name)).setText("作品");
        // Checking for null first means a missing extra never shows the edit button. The
        // comparison is String.equals against user.getId().
        if (id != null && id.equals(user.getId())) {
            TextView editor = (TextView) findViewById(R.id.titlebar_finish);
            editor.setText("编辑");
            editor.setVisibility(View.VISIBLE);
        }
        headimage = (ImageView) findViewById(R.id.ugc_headimage);
        nickname = (TextView) findViewById(R.id.ugc_nickname);
        personalsign = (TextView) findViewById(R.id.ugc_personalsign);
        photolist = (ListView) findViewById(R.id.ugc_photolist);
        commentlist = (ListView) findViewById(R.id.ugc_commentlist);
    }

    @Override
    protected void initData() {
        getUgc();
    }

    @Override
    protected void setListener() {
        photolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(UgcActivity.this, BcshowBigImageActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("position", position);
                // Passes the whole list plus the tapped position, so the viewer can page through
                // every photo; type 3 is its mode flag.
                intent.putExtra("data", (Serializable) ugc.ccShowList);
                startActivityForResult(intent, FLAG_BIGIMAGE);
            }
        });
    }

    private void getUgc() {
        RequestParams params = new RequestParams();
        // appUserId is the logged-in viewer and userId is the owner being viewed. Both are the
        // same when viewing one's own works.
        params.put("appUserId", user.getId());
        params.put("userId", id);
        post(Constants.GETUGC_URL, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<CCShowBean> bean = new Parse().getUgc(result);
                // Only a result-1 answer with data replaces ugc. Otherwise, for example on a
                // reload after editing, the previous ugc and views stay.
                if (bean.getResult() == 1 && bean.getData() != null) {
                    ugc = bean.getData();
                    showUgc();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UgcActivity.this);
            }
        });
    }

    private void showUgc() {
        if (ugc.appUser != null) {
            nickname.setText(ugc.appUser.nickname);
            personalsign.setText(ugc.appUser.personalSign);
            imageLoader.displayImage(ugc.appUser.headImg, headimage);
        }
        // Null lists become empty ones, so the adapters, the viewer extra and the clear/addAll in
        // onActivityResult always get a list.
        if (ugc.ccShowList == null) {
            ugc.ccShowList = new ArrayList<CcShowListitemBean>();
        }
        if (ugc.orders == null) {
            ugc.orders = new ArrayList<CcShowCommentListItemBean>();
        }
        // New adapters are built on every load because getUgc runs again after the editor returns.
        photolist.setAdapter(new UgcPhotoShowAdapter(this, ugc.ccShowList));
        commentlist.setAdapter(new UgcCommentAdapter(this, ugc.orders));
    }

    /**
     * Opens the show of the BC who wrote a comment.
     */
    public void toCCshow(long bcId) {
        // The comment's BC id arrives as a long but is sent as a String "id" extra, the form used
        // by the other callers of BcshowActivity.
        Intent intent = new Intent(this, BcshowActivity.class);
        intent.putExtra("flagtype", Constants.FLAGTYPE_READ);
        intent.putExtra("id", String.valueOf(bcId));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            // Only reachable when the button was shown, that is, on one's own works. The owner id
            // is passed as appUserId.
            case R.id.titlebar_finish:
                intent = new Intent(this, UgcShowEditorActivity.class);
                intent.putExtra("appUserId", id);
                startActivityForResult(intent, FLAG_EDITOR);
                break;
            case R.id.ugc_headimage:
                intent = new Intent(this, UgcPersonalDataActivity.class);
                intent.putExtra("user_id", id);
                intent.putExtra("flagtype", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the editor means something changed, so everything is fetched
        // again.
        if (requestCode == FLAG_EDITOR && resultCode == 1) {
            getUgc();
        } else if (requestCode == FLAG_BIGIMAGE && resultCode == 1 && data != null
                && data.getSerializableExtra("data") != null) {
            // The pictures come back with their collect state.
            ugc.ccShowList.clear();
            // The existing list object is emptied and refilled rather than replaced, so
            // ugc.ccShowList keeps pointing at the list the photo adapter was built with.
            ugc.ccShowList.addAll((List<CcShowListitemBean>) data.getSerializableExtra("data"));
        }
    }
}
