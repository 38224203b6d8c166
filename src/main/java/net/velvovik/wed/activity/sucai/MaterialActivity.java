/*
 * Shows a grid of material images for one top-level category taken from the Intent, with a row of
 * filter chips for its subcategories. onCreate loads page 1 through getSucaiTopData, which builds
 * a new adapter and the chips; tapping a chip switches to getSucaiBottomData for that subcategory.
 * filterFlag and secondMaterialId then decide which endpoint pull-to-refresh and paging use, and
 * both endpoints share the mPageindex page counter. Star taps on grid items come back through
 * callBack and post collect or cancel requests, whose results are written into both the adapter
 * item and mDataBot. Tapping an image opens a viewer with the whole list, and result code 2
 * replaces that list.
 */
package net.velvovik.wed.activity.sucai;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.Collect;
import net.velvovik.wed.bean.MaterialList;
import net.velvovik.wed.bean.MaterialList2;
import net.velvovik.wed.bean.SecondMaterialList;
import net.velvovik.wed.bean.ThirdMaterialList;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.Gesture;
import net.velvovik.wed.view.FlowLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材
 */
public class MaterialActivity extends LanbeliaBaseNetActivity {
    private static final String TAG = "Material";
    private static final String STRING_NO_MORE_DATA = "已无更多数据";

    private TextView mTitleName;// 导航条的名字

    private String mId;
    private String mName;

    // 素材的数据源
    private MaterialImageAdapter mMaterialAdapter;
    /**
     * Items currently shown in the grid, in load order; grid positions and the star callback's
     * position index this list.
     */
    private List<ThirdMaterialList> mDataBot = new ArrayList<ThirdMaterialList>();
    private PullToRefreshGridView mMaterialGrid;
    /**
     * 1-based page number sent as pageNum; reset to 1 by pull-down and by a chip tap, and
     * increased by pull-up even when the next page turns out empty.
     */
    private int mPageindex = 1;

    private FlowLayout mFlowLayout;

    private ImageView mIvFilter; // 筛选按钮

    /**
     * Id of the last tapped subcategory chip, reused for refresh and paging while filterFlag is
     * set.
     */
    private String secondMaterialId;

    /**
     * Subcategories from the top-level response, turned into chips by getdata2.
     */
    List<SecondMaterialList> mFilteredData = new ArrayList<SecondMaterialList>();
    private RelativeLayout relativeLayout_animation;
    private ImageView sucai_image_bg;
    /**
     * False until a chip is tapped; only ever set to true here, so once a subcategory is chosen
     * all later refreshes use the subcategory endpoint.
     */
    private boolean filterFlag;

    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.material_activity_main);
        super.onCreate(savedInstanceState);
        // getSucaiTopData reads mId and mUser, so both must be set by the time this runs; flag 1
        // makes it replace the grid rather than append.
        getSucaiTopData(1);// 上部分数据
    }

    @Override
    protected void initView() {

        // mName is shown in the title bar and also passed to the big-image viewer.
        mId = getIntent().getStringExtra("sucaiId1");
        mName = getIntent().getStringExtra("sucaiName");

        mTitleName = (TextView) findViewById(R.id.material_titlebar_name);
        mTitleName.setText(mName);

        mMaterialGrid = (PullToRefreshGridView) findViewById(R.id.material_grid);
        relativeLayout_animation = (RelativeLayout) findViewById(R.id.relativeLayout_animation);
        mFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        mIvFilter = (ImageView) findViewById(R.id.iv_shaixuan);
        sucai_image_bg = (ImageView) findViewById(R.id.sucai_image_bg);
        mMaterialGrid.requestFocus();

    }

    @Override
    protected void initData() {
        mUser = new User(mContext);
    }

    // 筛选条件下面的数据反馈
    private void getdata2(List<SecondMaterialList> filteredData) {
        mFlowLayout.removeAllViews();

        int index = 0;
        Random rand = new Random();
        final List<CheckBox> checkboxlist = new ArrayList<CheckBox>();

        for (final SecondMaterialList bean : filteredData) {

            final CheckBox checkBox = new CheckBox(this);
            checkboxlist.add(checkBox);
            checkBox.setTextColor(getResources().getColor(R.color.text_gray));
            checkBox.setButtonDrawable(getResources().getDrawable(
                    android.R.color.transparent)); // 设置按钮的样式
            checkBox.setText(bean.getMaterialName());
            checkBox.setGravity(Gravity.CENTER);
            // Width 130 and height 70 are raw pixels, not density-scaled units.
            checkBox.setWidth(130);
            checkBox.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 70));// 设置布局参数
            mFlowLayout.addView(checkBox);
            index += 1;
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A chip tap starts filtered mode at page 1 for that subcategory.
                    filterFlag = true;
                    secondMaterialId = bean.getId();
                    mPageindex = 1;
                    getSucaiBottomData(bean.getId());
                    // The tapped box has just been toggled to checked before this listener runs,
                    // so the loop finds it by that state, colors it highlighted, unchecks it so
                    // the next tap checks it again, and closes the filter panel; every other box
                    // goes back to gray.
                    for (int i = 0; i < checkboxlist.size(); i++) {
                        if (checkboxlist.get(i).isChecked()) {
                            checkboxlist.get(i).setTextColor(
                                    getResources().getColor(R.color.sucaihong));
                            checkboxlist.get(i).setChecked(false);
                            relativeLayout_animation.setVisibility(View.GONE);
                            sucai_image_bg.setClickable(false);
                        } else {
                            checkboxlist.get(i)
                                    .setTextColor(
                                            getResources().getColor(
                                                    R.color.text_gray));
                        }
                    }

                }
            });

        }

    }

    @Override
    protected void setListener() {
        // Pull-down reloads page 1 from the active source; pull-up asks for the next page and
        // appends it.
        mMaterialGrid
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        mPageindex = 1;
                        if (filterFlag) {
                            getSucaiBottomData(secondMaterialId);
                        } else {
                            getSucaiTopData(1);
                        }
                        // The refresh indicator is closed by a fixed delay, not when the request
                        // finishes.
                        new FinishRefresh().execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        mPageindex++;
                        if (filterFlag) {
                            getSucaiBottomData(secondMaterialId);
                        } else {
                            // Flag 2 makes getSucaiTopData append to the grid instead of
                            // rebuilding it.
                            getSucaiTopData(2);
                        }
                        new FinishRefresh().execute();
                    }

                });
        mMaterialGrid.getRefreshableView().setOnScrollListener(
                new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        // The filter button is hidden while the user drags or the grid flings, and
                        // shown again once scrolling stops.
                        switch (scrollState) {
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                mIvFilter.setVisibility(View.VISIBLE);
                                break;
                            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                                mIvFilter.setVisibility(View.GONE);
                                break;
                            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                                mIvFilter.setVisibility(View.GONE);
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }
                });

        mMaterialGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d(TAG, "onItemClick: position = " + position);
                Intent intent = new Intent(MaterialActivity.this,
                        BcshowBigImageActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("name", mName);
                // The viewer gets a 1-based position: the first item, at position 0, is sent as 1.
                intent.putExtra("position", position + 1);
                Bundle bundle = new Bundle();
                // The whole current list travels in the Intent, so the cast requires the runtime
                // list to be Serializable.
                bundle.putSerializable("data", (Serializable) mDataBot);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }

        });

        sucai_image_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                relativeLayout_animation.setVisibility(View.GONE);
                sucai_image_bg.setClickable(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode.
        switch (resultCode) {

            // A result code of 2 means the viewer sent back an updated list, for example with
            // changed collect state. The adapter is given the same list, so the stars show it.
            case 2:
                // From here on mDataBot is the list the viewer returned, so later appends and star
                // updates act on it; the cast is unchecked.
                mDataBot = (List<ThirdMaterialList>) data
                        .getSerializableExtra("data");
                mMaterialAdapter.setDatas(mDataBot);
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Click handler for the title bar back button and the filter button, told apart by view
        // id.
        switch (v.getId()) {
            case R.id.material_titlebar_back:
                finish();
                break;

            case R.id.iv_shaixuan:// 筛选按钮
                // The filter button toggles the panel; sucai_image_bg is clickable only while the
                // panel is visible, so tapping it closes the panel.
                if (relativeLayout_animation.getVisibility() == View.GONE) {
                    relativeLayout_animation.setVisibility(View.VISIBLE);
                    sucai_image_bg.setClickable(true);
                } else {
                    relativeLayout_animation.setVisibility(View.GONE);
                    sucai_image_bg.setClickable(false);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Sleeps one second on a background thread, then calls onRefreshComplete in onPostExecute,
     * which runs on the UI thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt only shortens the wait; the refresh still completes.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mMaterialGrid.onRefreshComplete();
        }

    }

    /**
     * fenyeBiaoji 1 resets the chips and the grid and builds a new adapter; any other value
     * appends the page to mDataBot.
     */
    private void getSucaiTopData(int fenyeBiaoji) {
        RequestParams params = new RequestParams();
        params.put("firstMaterialId", mId);
        params.put("pageNum", mPageindex);
        // appUserId is sent only when getLoginType() is false and a token exists.
        if (mUser.getLoginType() == false && mUser.getToken() != null) {
            params.put("appUserId", mUser.getId());
        }
        params.put("sort", "uploadTime");

        post("http://api.wedding-app.example/firstMaterial/clickFirstMaterial", params,
                new LoadingResponseHandler(this) {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            Gson gson = new Gson();
                            BaseBean2<MaterialList> baseBean = gson.fromJson(
                                    content,
                                    new TypeToken<BaseBean2<MaterialList>>() {
                                    }.getType());
                            if (baseBean.getResult() == 1) {
                                MaterialList mMaterialList = baseBean.getData();
                                List<SecondMaterialList> secondMaterialList = mMaterialList
                                        .getSecondMaterialList();
                                List<ThirdMaterialList> thirdMaterialList = mMaterialList
                                        .getThirdMaterialList();
                                // A fixed query suffix is appended to each preview URL before it
                                // is stored and displayed.
                                for (ThirdMaterialList m : thirdMaterialList) {
                                    String url = m.getMaterialPreviewImg();
                                    m.setMaterialPreviewImg(url + "?imageView2/1/w/240/h/240/q/80");
                                }

                                if (fenyeBiaoji == 1) {
                                    // The old list is cleared, then mDataBot is pointed at the
                                    // response list itself, so the new adapter is built on that
                                    // list.
                                    mFilteredData.clear();
                                    mDataBot.clear();
                                    mDataBot = thirdMaterialList;
                                    mMaterialAdapter = new MaterialImageAdapter(
                                            MaterialActivity.this.mContext, mDataBot, new Handler(
                                            new Handler.Callback() {
                                                @Override
                                                public boolean handleMessage(
                                                        Message msg) {
                                                    boolean result = false;
                                                    if (msg != null
                                                            && msg.what == Gesture.RIGHT) {
                                                        MaterialActivity.this.finish();
                                                        result = true;
                                                    }
                                                    return result;
                                                }
                                            }));
                                    mMaterialGrid.setAdapter(mMaterialAdapter);
                                    mFilteredData.addAll(secondMaterialList);
                                    getdata2(mFilteredData);
                                    mMaterialAdapter.setCallAdapter(callBack);
                                    mMaterialAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty later page leaves the grid unchanged and only shows
                                    // the no-more-data toast.
                                    if (thirdMaterialList.size() > 0) {
                                        mDataBot.addAll(thirdMaterialList);
                                        mMaterialAdapter.setDatas(mDataBot);
                                        mMaterialAdapter.setCallAdapter(callBack);
                                    } else {
                                        ToastAlone.show(MaterialActivity.this.mContext,
                                                STRING_NO_MORE_DATA);
                                    }
                                }
                            } else {
                                // A result other than 1 is only logged; the grid keeps what it
                                // had.
                                LogUtil.d("素材顶部接口错误返回", baseBean.getMsg()
                                        .toString());
                            }
                        } catch (Exception e) {
                            // Any exception thrown while parsing or updating the grid is shown as
                            // a toast with its text.
                            ToastAlone.showToast(MaterialActivity.this,
                                    e.toString(), 0);
                        }

                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Unlike getSucaiTopData, this chooses replace or append from mPageindex, not from a flag, and
     * rebuilds no chips.
     */
    private void getSucaiBottomData(String type) {
        RequestParams params = new RequestParams();
        params.put("secondMaterialId", type);
        params.put("pageNum", mPageindex);
        if (mUser.getLoginType() == false && mUser.getToken() != null) {
            params.put("appUserId", mUser.getId());
        }
        post("http://api.wedding-app.example/secondMaterial/getThirdMaterialBySecondMaterial", params,
                new LoadingResponseHandler(this) {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            Gson gson = new Gson();
                            BaseBean2<MaterialList2> baseBean = gson.fromJson(
                                    content,
                                    new TypeToken<BaseBean2<MaterialList2>>() {
                                    }.getType());
                            if (baseBean.getResult() == 1) {
                                MaterialList2 mMaterialList = baseBean.getData();
                                List<ThirdMaterialList> thirdMaterialList = mMaterialList
                                        .getThirdMaterialList();

                                // Page 1 clears and refills the existing mDataBot object in place
                                // rather than replacing it, then builds a new adapter on it.
                                if (mPageindex == 1) {
                                    mDataBot.clear();
                                    mDataBot.addAll(thirdMaterialList);
                                    mMaterialAdapter = new MaterialImageAdapter(
                                            MaterialActivity.this.mContext,
                                            mDataBot, new Handler(
                                            new Handler.Callback() {
                                                @Override
                                                public boolean handleMessage(
                                                        Message msg) {
                                                    boolean result = false;
                                                    if (msg != null
                                                            && msg.what == Gesture.RIGHT) {
                                                        MaterialActivity.this.finish();
                                                        result = true;
                                                    }
                                                    return result;
                                                }
                                            }));
                                    mMaterialAdapter.setCallAdapter(callBack);
                                    mMaterialGrid.setAdapter(mMaterialAdapter);
                                } else {
                                    // Later pages append without checking for an empty result, so
                                    // no no-more-data message appears in filtered mode.
                                    mDataBot.addAll(thirdMaterialList);
                                    mMaterialAdapter.setDatas(mDataBot);
                                    mMaterialAdapter.setCallAdapter(callBack);
                                }
                            }

                        } catch (Exception e) {
                            ToastAlone.showToast(MaterialActivity.this,
                                    e.toString(), 0);
                        }

                    }

                    @Override
                    public void onFailure() {
                        System.out.println();
                    }
                });

    }

    // 点击收藏取消收藏
    MaterialImageAdapter.AdapterCallback callBack = new MaterialImageAdapter.AdapterCallback() {
        @Override
        public void callBack(ThirdMaterialList bean, View v,
                             int position) {
            switch (v.getId()) {
                case R.id.material_grid_iv_collection:
                    if (mUser.getToken() != null) {
                        if (bean.getCollect() != null) {
                            btnToCancelCollection(bean.getCollect().getId() + "",
                                    "3", position, v);
                        } else {
                            btnToCollection(bean.getId(), "3", position, v);
                        }
                    } else {
                        ToastAlone.show(MaterialActivity.this, "请先登录");
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Sends collectType "3" plus the given source; the star, the adapter item and mDataBot are
     * updated only when the source is "3".
     */
    private void btnToCollection(String imageid, final String collectSource,
                                 final int positon, final View view) {
        RequestParams params = new RequestParams();
        params.put("appUserId", mUser.getId());
        params.put("collectType", "3");
        params.put("collectSource", collectSource);
        params.put("collectedId", imageid);
        post("http://api.wedding-app.example/collect/confirmCollect", params, new LoadingResponseHandler(this,
                true) {

            @Override
            public void onSuccess(String content) {

                Collect collect = new Collect();
                // The success toast is shown before the response is parsed, so it appears even if
                // parsing then fails.
                Toast.makeText(MaterialActivity.this, "收藏成功",
                        Toast.LENGTH_SHORT).show();
                try {
                    JSONObject baseBean = new JSONObject(content);
                    JSONObject jsonCollect = baseBean.getJSONObject("data")
                            .optJSONObject("collect");
                    // The Collect is rebuilt from the data.collect object so that a later tap on
                    // the same star can cancel it by its id.
                    collect.setAppuserId(jsonCollect.getLong("appUserId"));
                    collect.setCollectedId(jsonCollect.getInt("collectedId"));
                    collect.setId(jsonCollect.getInt("id"));
                    collect.setCollectType(jsonCollect.getInt("collectType"));

                    if (collectSource.equals("3")) {
                        view.setBackgroundResource(R.drawable.mine_yellowxing);
                        mMaterialAdapter.setCollect(collect, positon);
                        ThirdMaterialList tm = mDataBot.get(positon);
                        tm.setCollect(collect);
                    }

                } catch (JSONException e) {
                    // A JSONException is only printed, so the star and the item keep their
                    // previous state.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
                Toast.makeText(MaterialActivity.this, "网络异常",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancels a collect by its own id; the UI changes only if the response result is 1.
     */
    private void btnToCancelCollection(String id, final String typeid,
                                       final int position, final View view) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        post("http://api.wedding-app.example/collect/cancelCollect", params,
                new LoadingResponseHandler(this, true) {

                    @Override
                    public void onSuccess(String result) {
                        // Any other result returns silently, with no toast and no change to the
                        // star.
                        if (new Gson().fromJson(result, BaseBean2.class).getResult() != 1) return;
                        Toast.makeText(MaterialActivity.this, "取消收藏成功",
                                Toast.LENGTH_SHORT).show();
                        if (typeid.equals("3")) {
                            // The star is reset here directly because setCollect updates data only
                            // and does not redraw the grid.
                            view.setBackgroundResource(R.drawable.mine_whitexing);
                            mMaterialAdapter.setCollect(null, position);
                            // position indexes mDataBot, which is also the adapter's list.
                            ThirdMaterialList tm = mDataBot.get(position);
                            tm.setCollect(null);
                        }

                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(MaterialActivity.this, "网络异常，稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
