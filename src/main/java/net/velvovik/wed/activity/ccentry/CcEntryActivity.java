/*
 * Shows a paged list of entries fetched from a server, under a list header that holds an
 * auto-advancing ad pager and three sort tabs. initView builds the header, and initData sets up
 * the pager and starts the ad request. When that request returns, with success or failure, it asks
 * for page 1 of the entries in the current sort order. Pulling the list asks for the next page and
 * appends it to mCcEntryList, while choosing another tab clears that list and starts again at page
 * 1. While the activity is resumed, a Handler reposts a Runnable every AD_SWITCH_TIMER ms to step
 * the pager, and page changes update a RadioGroup indicator.
 */
package net.velvovik.wed.activity.ccentry;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.bean.BaseBean;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CcEntryListItemBean;
import net.velvovik.wed.bean.CcShowAdBean;
import net.velvovik.wed.bean.CcShowAdListBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.FixedSpeedScroller;
import net.velvovik.wed.view.ListViewPage;

/**
 * Handles its own header button clicks and list item clicks; view lookup, data loading and
 * listener setup are split across the initView, initData and setListener overrides.
 */
public class CcEntryActivity extends LanbeliaBaseNetActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "CCEntry";
    /**
     * Delay in milliseconds between automatic ad steps, used for every postDelayed of mAdRunnable.
     */
    private static final int AD_SWITCH_TIMER = 2000;
    /**
     * Page size sent as numPerPage; a page with fewer rows than this is taken as the last one.
     */
    private static final int LOAD_ITEM_NUM_ONCE = 8;
    private MApplication mApplication;
    private PullToRefreshListView mPtrListView;
    private ListView mListView;
    private DisplayImageOptions mOptions;
    private DisplayImageOptions mRoundOptions;
    private DisplayImageOptions.Builder mBuilder;
    private DisplayImageOptions.Builder mRoundbuilder;
    /**
     * Rows returned by the latest entry request, before they are appended to mCcEntryList.
     */
    private List<CcEntryListItemBean> mNewCcEntryList = new ArrayList<CcEntryListItemBean>();
    private View mCcEntryAdContainer;
    /**
     * All rows loaded so far for the current sort order; the adapter shows this list and
     * onItemClick indexes into it.
     */
    private List<CcEntryListItemBean> mCcEntryList = new ArrayList<CcEntryListItemBean>();
    /**
     * Image URL shown in the header when there are no ads to page through.
     */
    private String mHolderImage;
    private ImageView mIvCcEntryHolder;
    private View mCcEntryViewPageContainer;
    private ListViewPage mAdListPageView;
    private RadioGroup mAdIndicator;
    /**
     * Next pager index the ad Runnable moves to; it only grows, and the indicator maps it back
     * with a modulo.
     */
    private int mAdPosition = 0;
    private Handler mAdHandler;
    private Runnable mAdRunnable;
    private CcAdPageAdapter mAdListAdapter;
    private List<CcShowAdListBean> mAdList = new ArrayList<CcShowAdListBean>();
    private View mListHeaderLayout;
    private View mBtnBack;
    private TextView mBtnOrderByDistance;
    private TextView mBtnOrderByPopular;
    private TextView mBtnOrderByTime;
    /**
     * The three order values are sent to the server as orderType and decide which header tab is
     * coloured as selected.
     */
    public static final int TAB_ORDER_BY_DISTANCE = 1;
    public static final int TAB_ORDER_BY_POPULAR = 2;
    public static final int TAB_ORDER_BY_CREATETIME = 3;

    /**
     * Sort order used for each entry request; onClick changes it only when a different tab is
     * tapped.
     */
    private int mCurrentOrder = TAB_ORDER_BY_DISTANCE;
    /**
     * One-based page number sent as pageNum; it stays 0 until the ad request returns and sets it
     * to 1.
     */
    private int mCurDataLoadedPage = 0;
    private int mSelectedTextColor;
    private int mUnselectedTextColor;
    private int mScreenWidth;
    /**
     * List position selected after new rows load, so replacing the adapter does not leave the view
     * at the top.
     */
    private int mNextFirstVisiblePos;
    private CcEntryListAdapter mEntryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_entry_layout_main);
        super.onCreate(savedInstanceState);
        // The shared image loader gets a default configuration before any displayImage call below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Both option sets cache in memory and on disk and show placeholder drawables while
        // loading, for an empty URI and on failure.
        mBuilder = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.loadingimage)
                .showImageForEmptyUri(R.drawable.notfindimage)
                .showImageOnFail(R.drawable.loadingfail)
                .cacheOnDisk(true);
        mRoundbuilder = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .showImageOnLoading(R.drawable.roundimageloading)
        .showImageForEmptyUri(R.drawable.roundimageloading)
        .showImageOnFail(R.drawable.roundimageloading).cacheOnDisk(true);
        mOptions = mBuilder.build();
        mRoundOptions = mRoundbuilder.displayer(new RoundedBitmapDisplayer(200)).build();
        mApplication = (MApplication)getApplication();
        Resources res = getResources();
        mSelectedTextColor = res.getColor(R.color.cc_head_text_sel);
        mUnselectedTextColor = res.getColor(R.color.cc_head_text_nor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        Log.d(TAG, "onCreateView: screenWidth = " + mScreenWidth);
        // adjust ad container's height
        mCcEntryAdContainer = mListHeaderLayout.findViewById(R.id.cc_entry_header_ad_container);
        // mListHeaderLayout is assigned only in initView, so that must have run before this point.
        // The height is set to the screen width in pixels, so on a 1080 px wide screen the ad area
        // is 1080 px tall.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mCcEntryAdContainer.getLayoutParams();
        lp.height = mScreenWidth;
        mCcEntryAdContainer.setLayoutParams(lp);
    }
    
    @Override
    public void onResume() {
        // Starts ad rotation on each resume; mAdHandler and mAdRunnable are created in initData,
        // so that must have run first.
        mAdHandler.postDelayed(mAdRunnable, AD_SWITCH_TIMER);
        super.onResume();
    }
    
    @Override
    public void onPause() {
        // Stops rotation while paused so the Runnable does not keep reposting itself in the
        // background.
        mAdHandler.removeCallbacks(mAdRunnable);
        super.onPause();
    }

    @Override
    public void initView() {
        mPtrListView = (PullToRefreshListView) findViewById(R.id.cc_entry_list);
        // The header is inflated with no parent and added as a list header, so it scrolls with the
        // entries and is counted by getHeaderViewsCount in onItemClick.
        mListHeaderLayout = LayoutInflater.from(this).inflate(R.layout.cc_entry_list_header, null);
        mListView = mPtrListView.getRefreshableView();
        mListView.addHeaderView(mListHeaderLayout);

        mIvCcEntryHolder = (ImageView) mListHeaderLayout.findViewById(R.id.iv_cc_entry_header_bg);
        mAdListPageView = (ListViewPage) mListHeaderLayout.findViewById(R.id.cc_entry_header_viewpage);
        mAdIndicator = (RadioGroup) mListHeaderLayout.findViewById(R.id.cc_entry_header_indicator);
        mCcEntryViewPageContainer = mListHeaderLayout.findViewById(R.id.cc_entry_header_viewpage_container);

        // init viewpage
        mIvCcEntryHolder.setVisibility(View.INVISIBLE);
        // Both ad views stay hidden until updateAdView or the ad request's failure path shows one
        // of them.
        mCcEntryViewPageContainer.setVisibility(View.INVISIBLE);
        try {
            Field mScroller;
            // Replaces ViewPager's private mScroller field with a FixedSpeedScroller through
            // reflection; if the field is missing or cannot be set, the exceptions are dropped and
            // the pager keeps its own scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mAdListPageView.getContext());
            mScroller.set(mAdListPageView, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        // init header
        mBtnBack = mListHeaderLayout.findViewById(R.id.iv_cc_entry_header_back);
        mBtnOrderByDistance = (TextView) mListHeaderLayout.findViewById(R.id.btn_cc_entry_header_nearest);
        mBtnOrderByPopular = (TextView) mListHeaderLayout.findViewById(R.id.btn_cc_entry_header_popularest);
        mBtnOrderByTime = (TextView) mListHeaderLayout.findViewById(R.id.btn_cc_entry_header_latest);
    }

    @Override
    protected void initData() {
        // Resets pager state and builds the adapter on the empty mAdList; the ad request later
        // refills this same list object and calls notifyDataSetChanged, so it is cleared rather
        // than replaced.
        mAdPosition = 0;
        mAdList.clear();
        setIndicatorSize(mAdList.size());
        mAdListAdapter = new CcAdPageAdapter(mContext, mAdList);
        mAdListPageView.setAdapter(mAdListAdapter);
        Log.d(TAG, "initData: mAdList = " + mAdList.size());
        // Handler and Runnable are created only when still null, so repeated initData calls reuse
        // the same Runnable, which the removeCallbacks call in onPause depends on.
        if (mAdHandler == null) {
            mAdHandler = new Handler();
        }
        if (mAdRunnable == null) {
            mAdRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "AdRunnable: mAdList.size() = " + mAdList.size());
                    // With zero or one ad the Runnable neither moves the pager nor reposts, so
                    // rotation stops until the next onResume posts it again.
                    if ((mAdListPageView != null) && (mAdList.size() > 1)) {
                        if (mAdListPageView != null) {
                            // Post-increment: the first run selects index 0, then 1, 2 and onward
                            // without wrapping.
                            mAdListPageView.setCurrentItem(mAdPosition++);
                        }
                        if (mAdHandler != null) {
                            // Removing before reposting keeps at most one pending copy queued,
                            // even if onResume already posted one.
                            mAdHandler.removeCallbacks(mAdRunnable);
                            mAdHandler.postDelayed(mAdRunnable, AD_SWITCH_TIMER);
                        }
                    }
                }
            }; 
        }
        // Only the ad request starts here; the first entry page is requested from its callbacks.
        getAdListData();
    }

    @Override
    protected void setListener() {
        mBtnBack.setOnClickListener(this);
        mBtnOrderByDistance.setOnClickListener(this);
        mBtnOrderByPopular.setOnClickListener(this);
        mBtnOrderByTime.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Remembers the first position past the rows now on screen; e.g. first visible 3
                // with 5 rows shown gives 8, which is selected after the next page arrives.
                mNextFirstVisiblePos = mListView.getFirstVisiblePosition() + mListView.getChildCount();
                Log.d(TAG, "onRefresh: mCurDataLoadedPage = " + mCurDataLoadedPage + ", mNextFirstVisiblePos = " + mNextFirstVisiblePos + ", mCurrentOrder = " + mCurrentOrder);
                // The page counter is raised before the request, and onFailure lowers it again.
                mCurDataLoadedPage++;
                getCcEntryData(mCurrentOrder);
            }
        });
        
        mAdListPageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                if (mAdList.size() > 1) {
                    // Maps the growing pager index to an indicator slot; with 3 ads, page 7 checks
                    // dot 1.
                    setCheckedIndicator(pos % mAdList.size());
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {   
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: v = " + v);
        switch(v.getId()) {
        case R.id.iv_cc_entry_header_back:
            finish();
            break;
        case R.id.btn_cc_entry_header_nearest:
            // Each tab reloads only when it differs from the current order, so tapping the active
            // tab does nothing.
            if (mCurrentOrder != TAB_ORDER_BY_DISTANCE) {
                mCurrentOrder = TAB_ORDER_BY_DISTANCE;
                onTabChanged(mCurrentOrder);
            }
            break;
        case R.id.btn_cc_entry_header_popularest:
            if (mCurrentOrder != TAB_ORDER_BY_POPULAR) {
                mCurrentOrder = TAB_ORDER_BY_POPULAR;
                onTabChanged(mCurrentOrder);
            }
            break;
        case R.id.btn_cc_entry_header_latest:
            if (mCurrentOrder != TAB_ORDER_BY_CREATETIME) {
                mCurrentOrder = TAB_ORDER_BY_CREATETIME;
                onTabChanged(mCurrentOrder);
            }
            break;
        default:
            break;
        }
    }

    private void getAdListData() {
        RequestParams params = new RequestParams();
        Log.d(TAG, "getAdListData: params = " + params);
        super.post("http://api.app.example/adv/ccAdvList", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "getAdListData: result = " + result);
                // Gson parses the reply into a generic wrapper; a result of 1 counts as success,
                // and any other value skips the ad update.
                BaseBean2<CcShowAdBean> bean = new Gson().fromJson(result, new TypeToken<BaseBean2<CcShowAdBean>>() {}.getType());
                if (bean.getResult() == 1) {
                    CcShowAdBean data = bean.getData();
                    List<CcShowAdListBean> adList = data.getAdvList();
                    Log.d(TAG, "getAdListData: adList = " + (adList != null ? adList.size() : 0));
                    // An absent or empty ad list leaves mAdList as it was, so updateAdView falls
                    // back to the holder image while it stays empty.
                    if (adList != null && adList.size() != 0) {
                        mAdList.clear();
                        mAdList.addAll(adList);
                        // A single ad cannot be swiped, in line with the Runnable, which does not
                        // rotate one ad.
                        if (mAdList.size() == 1) {
                            mAdListPageView.setScrollable(false);
                        } else {
                            mAdListPageView.setScrollable(true);
                        }
                    } 
                    mHolderImage = data.getHoldImg();
                    updateAdView();
                }
                // Whatever the ad result, entry loading starts at page 1 only after this reply, so
                // the two requests run one after the other.
                mCurDataLoadedPage = 1;
                getCcEntryData(mCurrentOrder);
            }

            @Override
            public void onFailure() {
                // Without ads the holder ImageView is shown, with no image loaded on this path.
                mCcEntryViewPageContainer.setVisibility(View.INVISIBLE);
                mIvCcEntryHolder.setVisibility(View.VISIBLE);
                mCurDataLoadedPage = 1;
                getCcEntryData(mCurrentOrder);
            }
        });
    }

    private void getCcEntryData(int orderType) {
        User user = new User(CcEntryActivity.this);
        RequestParams params = new RequestParams(); // 填写必选参数
        // The user id is sent only when it is not empty and getLoginType returns false.
        if (!TextUtils.isEmpty(user.getId()) && !user.getLoginType()) {
            params.put("appUserId", user.getId());
        }
        params.put("orderType", orderType);
        // The current coordinates held by the application object are sent with every request,
        // whatever the order.
        params.put("nowUserLat", mApplication.lat);
        params.put("nowUserLon", mApplication.lon);
        params.put("pageNum", mCurDataLoadedPage);
        params.put("numPerPage", LOAD_ITEM_NUM_ONCE);
        Log.d(TAG, "getCcEntryData: orderType = " + orderType + ", appUserId = " + user.getId()
                + ", lat = " + mApplication.lat + ",lon = " + mApplication.lon 
                + ", mCurDataLoadedPage = " + mCurDataLoadedPage);

        super.post("http://api.app.example/appUser/getCcShowList", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(final String result) {
                try {
                    Log.d(TAG, "getCcEntryData: result = " + result);
                    BaseBean<CcEntryListItemBean> bean = new Gson().fromJson(result,
                            new TypeToken<BaseBean<CcEntryListItemBean>>() {
                            }.getType());
                    if (bean.getResult() == 1) {
                        mNewCcEntryList = bean.getData();
                        Log.d(TAG, "getCcEntryData: cc size = " + mNewCcEntryList.size());
                        // An empty page means there are no more rows: the pull ends and the list
                        // is left unchanged.
                        if (mNewCcEntryList == null || mNewCcEntryList.size() == 0) {
                            ToastAlone.show(mContext, "到底啦");
                            mPtrListView.onRefreshComplete();
                            hideMoreIndicator();
                            return;
                        }
                        // New rows are appended, and a fresh adapter over the whole list is set
                        // each time. That resets the scroll, hence the setSelection below, which
                        // restores mNextFirstVisiblePos, or 0 after a tab change.
                        mCcEntryList.addAll(mNewCcEntryList);
                        mEntryAdapter = new CcEntryListAdapter(mContext, mCurrentOrder, mCcEntryList);
                        mPtrListView.setAdapter(mEntryAdapter);
                        updateTextColor(mCurrentOrder);
                        // Refreshes the header ads after every page, rebuilding the indicator dots
                        // and notifying the pager adapter.
                        updateAdView();
                        mEntryAdapter.notifyDataSetChanged();
                        mListView.setSelection(mNextFirstVisiblePos);
                        mPtrListView.onRefreshComplete();
                        
                        // A short page, e.g. 5 rows when 8 were asked for, marks the end of the
                        // list.
                        if (mNewCcEntryList.size() < LOAD_ITEM_NUM_ONCE) {
                            ToastAlone.show(mContext, "到底啦");
                            hideMoreIndicator();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating the views still ends the pull, so
                    // the refresh indicator does not stay visible.
                    Log.d(TAG, "getCcEntryData Exception: e = " + e);
                    e.printStackTrace();
                    mPtrListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure() {
                // On network failure a toast is shown, the page counter goes back so that the next
                // pull asks for the same page again, and the pull ends.
                Toast.makeText(CcEntryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                mCurDataLoadedPage--;
                mPtrListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts header views; with one header, position 1 is the first entry, at index
        // 0.
        int headViewCount = ((ListView)parent).getHeaderViewsCount();
        int realPos = position - headViewCount;
        Log.d(TAG, "onItemClick: realPos = " + realPos + ", headViewCount = " + headViewCount + ",position = " + position);
        // clicks on header or footer views have no list item
        if (realPos < 0 || realPos >= mCcEntryList.size()) {
            return;
        }
        CcEntryListItemBean bean = mCcEntryList.get(realPos);
        // Opens CcShowActivity with flagtype 1 and the entry id as extras.
        Intent intent = new Intent(mContext, CcShowActivity.class);
        intent.putExtra("flagtype", 1);
        intent.putExtra("id", bean.getId());
        Log.d(TAG, "onItemClick:  id = " + bean.getId());
        mContext.startActivity(intent);
    }

    /**
     * Colours the tab matching order as selected and the other two as unselected; any other value
     * leaves all three colours unchanged.
     */
    private void updateTextColor(int order) {
        Log.d(TAG, "KpdateTextColor: order = " + order);
        if (order == TAB_ORDER_BY_DISTANCE) { 
            mBtnOrderByDistance.setTextColor(mSelectedTextColor);
            mBtnOrderByPopular.setTextColor(mUnselectedTextColor);
            mBtnOrderByTime.setTextColor(mUnselectedTextColor);
        } else if (order == TAB_ORDER_BY_POPULAR) {
            mBtnOrderByDistance.setTextColor(mUnselectedTextColor);
            mBtnOrderByPopular.setTextColor(mSelectedTextColor);
            mBtnOrderByTime.setTextColor(mUnselectedTextColor);
        } else if (order == TAB_ORDER_BY_CREATETIME) {
            mBtnOrderByDistance.setTextColor(mUnselectedTextColor);
            mBtnOrderByPopular.setTextColor(mUnselectedTextColor);
            mBtnOrderByTime.setTextColor(mSelectedTextColor);
        }
    }
    /**
     * Rebuilds one non-clickable radio button per ad, with a 5 px left margin, and checks the
     * first; with 0 or 1 ad the group is left empty.
     */
    private void setIndicatorSize(int size) {
        Log.d(TAG, "setIndicatorSize: size = " + size);
        mAdIndicator.removeAllViews();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                RadioButton radio = new RadioButton(this);
                radio.setButtonDrawable(R.drawable.bcshow_story_indicator);
                radio.setClickable(false);
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.leftMargin = 5; 
                mAdIndicator.addView(radio, param);
            }
            setCheckedIndicator(0);
        }
    }
    /**
     * Checks only the button at pos; a pos outside 0 to count-1 leaves every button unchecked, as
     * does an empty group.
     */
    private void setCheckedIndicator(int pos) {
        int indicatorSize = mAdIndicator.getChildCount();
        for (int i = 0; i < indicatorSize; i++) {
            RadioButton radio = (RadioButton) mAdIndicator.getChildAt(i);
            if (pos == i) {
                radio.setChecked(true);
            } else {
                radio.setChecked(false);
            }
        }
    }
    /**
     * Chooses between the pager and the holder image based on whether mAdList has any ads.
     */
    private void updateAdView() {
        if (mAdList == null || mAdList.size() == 0) {
            mCcEntryViewPageContainer.setVisibility(View.INVISIBLE);
            // The holder image is loaded only when a URL is set; otherwise the ImageView is still
            // shown with whatever it already holds.
            if (!TextUtils.isEmpty(mHolderImage)) {
                imageLoader.displayImage(mHolderImage, mIvCcEntryHolder, mOptions);
            }
            mIvCcEntryHolder.setVisibility(View.VISIBLE);
        } else {
            mCcEntryViewPageContainer.setVisibility(View.VISIBLE);
            mIvCcEntryHolder.setVisibility(View.INVISIBLE);
            setIndicatorSize(mAdList.size());
            mAdListAdapter.notifyDataSetChanged();
        } 
    }
    /**
     * The list is cleared and the position reset before the request, so the reply starts a new
     * list at the top instead of adding to rows of the old order; the tab colour is set here and
     * again on success.
     */
    private void onTabChanged(int newTab) {
        mCurDataLoadedPage = 1;
        mNextFirstVisiblePos = 0;
        mCcEntryList.clear();
        getCcEntryData(newTab);
        updateTextColor(newTab);
    }
    // [TODO]提示已经在listview最下，不需要再显示加载more之类
    private void hideMoreIndicator() {
        Log.d(TAG, "hideMoreIndicator...");
    }
}
