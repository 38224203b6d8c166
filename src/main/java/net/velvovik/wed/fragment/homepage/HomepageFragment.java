/*
 * Builds the home screen as one pull-to-refresh list whose header holds an auto-advancing ad
 * pager, six material tiles and a CC entry image, with BC show items below from a list adapter.
 * initView inflates and sizes the header and footer, setListener wires clicks, paging and refresh,
 * and initData attaches them and starts three independent POST requests. The ad response fills
 * dataTop, which the carousel Runnable and the page listener both read. The material response
 * fills the tile holders and materialMap, which onClick later reads. The BC/CC response builds a
 * new list adapter. Pull-down and pull-up both re-run all three requests.
 */
package net.velvovik.wed.fragment.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.ccentry.CcEntryActivity;
import net.velvovik.wed.activity.sucai.MaterialActivity;
import net.velvovik.wed.bean.BCShowListBean;
import net.velvovik.wed.bean.BaseBean;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CCShowListBean;
import net.velvovik.wed.bean.HomepageBCCShowBean;
import net.velvovik.wed.bean.HomepageTopBean;
import net.velvovik.wed.bean.HomepagesucaiBean;
import net.velvovik.wed.fragment.NetFragment;
import net.velvovik.wed.fragment.homepage.adapter.HomepageBCAdapter;
import net.velvovik.wed.fragment.homepage.adapter.HomepageTopAdapter;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.util.UmengEvents;
import net.velvovik.wed.view.FixedSpeedScroller;
import net.velvovik.wed.view.ListViewPage;

/**
 * 首页
 */
public class HomepageFragment extends NetFragment {

    private static final String TAG = "HomePage";

    /**
     * Host activity callback that receives every list scroll state change; it is set in onAttach
     * by casting the activity.
     */
    private MyListener myListener;
    private HomepageTopAdapter adapterTop;
    private PullToRefreshListView listView;
    private ListView listView2;
    View rootView;
    View headView;
    View footerView;
    private ListViewPage viewpage_pictures;
    private RadioGroup mAdIndicator;
    /**
     * Ad items shown by the pager; cleared and refilled only on a pull-from-start response with at
     * least one item, and read by the carousel Runnable to decide whether to keep cycling.
     */
    private List<HomepageTopBean> dataTop = new ArrayList<HomepageTopBean>();
    private Handler adHandler;
    private Runnable adRunnable;
    /**
     * Next page the carousel will show; the Runnable advances it and onPageSelected overwrites it,
     * so manual swipes and automatic ticks share one position.
     */
    private int adPosition = 0;
    private int start = 0;

    private int mScreenWidth; // 屏幕宽度
    private RelativeLayout relativeLayout0;
    private RelativeLayout relativeLayout1;
    private RelativeLayout relativeLayout2;
    private RelativeLayout relativeLayout3;
    private RelativeLayout relativeLayout4;
    private RelativeLayout relativeLayout5;
    private RelativeLayout relativeLayout6;

    private HomepageBCCShowBean bccBean = new HomepageBCCShowBean();
    private HomepageBCAdapter adapterStyle;
    private List<HomepageBCCShowBean> dataStyle = new ArrayList<HomepageBCCShowBean>();

    private List<HomepagesucaiBean> dataSucai = new ArrayList<HomepagesucaiBean>();

    private List<CCShowListBean> cclist = new ArrayList<CCShowListBean>();
    private List<BCShowListBean> bclist = new ArrayList<BCShowListBean>();

    private ImageView imageviewBg_huayi;
    private ImageView imageviewBg_huazhuang;
    private ImageView imageviewBg_lifu;
    private ImageView imageviewBg_hunche;
    private ImageView imageviewBg_changdi;
    private ImageView imageviewBg_sheyingshi;

    private String sucaiId1;
    private String sucaiId2;
    private String sucaiId3;
    private String sucaiId4;
    private String sucaiId5;
    private String sucaiId6;
    private String sucaiName1;
    private String sucaiName2;
    private String sucaiName3;
    private String sucaiName4;
    private String sucaiName5;
    private String sucaiName6;

    private ImageView mIvCcEntry;
    private RelativeLayout mCcEntryContainer;

    /**
     * Implemented by the host activity; showMessage receives one of the AbsListView SCROLL_STATE_*
     * constants.
     */
    public interface MyListener {
        public void showMessage(int scrollState);

    }

    /**
     * Measures the screen width here so it is known before initView sizes the square header
     * blocks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MyListener, otherwise this cast throws
        // ClassCastException as soon as the fragment attaches.
        myListener = (MyListener) activity;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        Log.d(TAG, "onCreateView: screenWidth = " + mScreenWidth);
    }

    /**
     * Only inflates the layout; it has no parent, so no container layout params are applied to the
     * root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homepage, null);
        return rootView;

    }

    /**
     * Looks up the header widgets, makes every header block as tall as the screen is wide, and
     * builds the list of material tile holders in display order.
     */
    @Override
    protected void initView() {
        //这里使用最普通的pull_to_refresh_listview布局即可，headview等都在下一步代码中动态添加到listview中
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.listView);

        // The header and footer are inflated separately and attached to the list in initData,
        // before any adapter is set.
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.homepager_headview2, null);
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.homepage_footerview, null);

        viewpage_pictures = (ListViewPage) headView
                .findViewById(R.id.viewpage_pictures);

        // 控制广告栏子项布局的宽、高
        View adLayout = headView.findViewById(R.id.relativeLayout_top);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adLayout
                .getLayoutParams();
        // Height equal to screen width makes the ad area square, for example 1080 x 1080 on a
        // 1080-pixel-wide screen.
        lp.height = (int) (mScreenWidth);
        adLayout.setLayoutParams(lp);

        // 控制广告栏切换速度
        try {
            // Replaces the private mScroller field of ViewPager with FixedSpeedScroller to change
            // how fast pages slide; if the field is missing or cannot be set, the exceptions are
            // ignored and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    viewpage_pictures.getContext());
            mScroller.set(viewpage_pictures, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // RadioGroup holding one dot per ad; it is rebuilt by setIndicatorSize and updated by
        // setCheckedIndicator.
        mAdIndicator = (RadioGroup) headView.findViewById(R.id.hp_list_header_indicator);

        //根据使用需求初始化其他相关控件
        relativeLayout0 = (RelativeLayout) headView.findViewById(R.id.relativeLayout0);
        relativeLayout1 = (RelativeLayout) headView.findViewById(R.id.relativeLayout1);
        relativeLayout2 = (RelativeLayout) headView.findViewById(R.id.relativeLayout2);
        relativeLayout3 = (RelativeLayout) headView.findViewById(R.id.relativeLayout3);
        relativeLayout4 = (RelativeLayout) headView.findViewById(R.id.relativeLayout4);
        relativeLayout5 = (RelativeLayout) headView.findViewById(R.id.relativeLayout5);
        relativeLayout6 = (RelativeLayout) headView.findViewById(R.id.relativeLayout6);

        // 素材的图片
        imageviewBg_huayi = (ImageView) headView.findViewById(R.id.imageviewBg_huayi);//1
        imageviewBg_huazhuang = (ImageView) headView.findViewById(R.id.imageviewBg_huazhuang);//2
        imageviewBg_lifu = (ImageView) headView.findViewById(R.id.imageviewBg_lifu);//3
        imageviewBg_hunche = (ImageView) headView.findViewById(R.id.imageviewBg_hunche);//4
        imageviewBg_changdi = (ImageView) headView.findViewById(R.id.imageviewBg_changdi);//5
        imageviewBg_sheyingshi = (ImageView) headView.findViewById(R.id.imageviewBg_sheyingshi);//6

        // Holder order fixes the mapping in setHeadview: the i-th server material goes to the i-th
        // holder, so the first item fills relativeLayout1 and the sixth fills relativeLayout6. The
        // id and name passed here are replaced when server data arrives.
        materialList.add(new Viewholder(relativeLayout1, imageviewBg_huayi, sucaiId1, sucaiName1));//0.画艺
        materialList.add(new Viewholder(relativeLayout2, imageviewBg_huazhuang, sucaiId2, sucaiName2));//1.化妆
        materialList.add(new Viewholder(relativeLayout3, imageviewBg_lifu, sucaiId3, sucaiName3));//2.礼服
        materialList.add(new Viewholder(relativeLayout4, imageviewBg_hunche, sucaiId4, sucaiName4));//3.婚车
        materialList.add(new Viewholder(relativeLayout5, imageviewBg_changdi, sucaiId5, sucaiName5));//4.场地
        materialList.add(new Viewholder(relativeLayout6, imageviewBg_sheyingshi, sucaiId6, sucaiName6));//5.摄影师

        // Each material tile is also made square by setting its height to the screen width.
        for (Viewholder viewholder : materialList) {
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) viewholder.layout.getLayoutParams();
            lp1.height = (int) (mScreenWidth);
            viewholder.layout.setLayoutParams(lp1);
        }

        mCcEntryContainer = (RelativeLayout) headView.findViewById(R.id.hp_cc_entry_layout);
        mIvCcEntry = (ImageView) headView.findViewById(R.id.hp_cc_entry_image);
        // The CC entry image is given the same screen-width height as the other header blocks.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mIvCcEntry.getLayoutParams();
        lp1.height = (int) (mScreenWidth);
        mIvCcEntry.setLayoutParams(lp1);

        // The entry is always shown, because the flag is fixed to true.
        boolean bShowCcEntry = true;
        Log.d(TAG, "bShowCcEntry = " + bShowCcEntry);
        mIvCcEntry.setVisibility(bShowCcEntry ? View.VISIBLE : View.GONE);
    }


    /**
     * Resets the carousel state, attaches the header and footer, creates the carousel Runnable
     * once, and starts the first round of requests.
     */
    @Override
    protected void initData() {

        adPosition = 0;
        start = 0;

        // Starts with an empty ad list, so no indicator dots are drawn until the ad response
        // arrives.
        dataTop.clear();
        setIndicatorSize(dataTop.size()); //初始化
        // viewpager的适配器
        adapterTop = new HomepageTopAdapter(mContext, dataTop);
        viewpage_pictures.setAdapter(adapterTop);
        listView2 = listView.getRefreshableView();
        // Header and footer must be attached before setAdapter; the adapter is only set later, in
        // the BC/CC response handler.
        listView2.addHeaderView(headView); //需要放在  dataStyle.addAll(bcShowListBeans);之前
        listView2.addFooterView(footerView);


        // Handler and Runnable are created once and reused, so calling initData again does not add
        // a second carousel loop.
        if (adHandler == null) {
            adHandler = new Handler();
        }
        if (adRunnable == null) {
            // Carousel tick: shows the page at adPosition, increments it, and posts itself again
            // in 2000 ms.
            adRunnable = new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG, "adRunnable: mAdList.size() = " + dataTop.size());
                    // With zero or one ad the tick does nothing and does not repost itself, so the
                    // loop stops until onResume posts it again.
                    if ((viewpage_pictures != null) && (dataTop.size() > 1)) {
                        if (viewpage_pictures != null) {
                            // Post-increment: with adPosition 3 this shows page 3 and leaves 4 for
                            // the next tick; onPageSelected also sets adPosition to the page
                            // shown.
                            viewpage_pictures.setCurrentItem(adPosition++);
                        }
                        if (adHandler != null) {
                            adHandler.postDelayed(adRunnable, 2000);
                        }

                    }
                }
            };
        }

        getAllData();
    }

    //调每个从服务器获取数据的方法
    private void getAllData() {
        // The three requests run independently and their responses can arrive in any order; each
        // updates only its own part of the screen.
        getTopData();//获取广告信息
        getSucaiData();//获取素材信息
        getBCCshowData(); //获取BC/CC秀信息
    }

    @Override
    public void onResume() {
        // Starts the carousel 2 seconds after the page becomes visible; this assumes initData has
        // already created adHandler and adRunnable.
        adHandler.postDelayed(adRunnable, 2000);
        MobclickAgent.onPageStart("首页 ");
        super.onResume();
    }

    @Override
    public void onPause() {
        // Removes pending ticks so the carousel stops while the page is not visible.
        adHandler.removeCallbacks(adRunnable);
        MobclickAgent.onPageEnd("首页");
        super.onPause();
    }

    /**
     * Opens the material screen for a tile, or the CC entry screen for the CC block; any other id
     * falls through and still starts the intent built first.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), MaterialActivity.class);
        switch (v.getId()) {
            case R.id.relativeLayout1:
            case R.id.relativeLayout2:
            case R.id.relativeLayout3:
            case R.id.relativeLayout4:
            case R.id.relativeLayout5:
            case R.id.relativeLayout6:
                // The holder is found by the clicked view id in materialMap, which setHeadview
                // fills only after the material response arrives. Extras are sent under the keys
                // sucaiId1 and sucaiName, and the same id and name are sent with the analytics
                // event.
                intent.putExtra("sucaiId1", materialMap.get(v.getId()).id);
                intent.putExtra("sucaiName", materialMap.get(v.getId()).name);
                MobclickAgent.onEvent(mContext,"material",UmengEvents.makeDataMap("sucaiid",materialMap.get(v.getId()).id,"sucaiName",materialMap.get(v.getId()).name));
                break;

            // Replaces the intent built first, so no material extras reach CcEntryActivity.
            case R.id.hp_cc_entry_layout:
                intent = new Intent(getActivity(), CcEntryActivity.class);
                MobclickAgent.onEvent(mContext,"indexCC");
                break;

            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * Left empty; each request here handles its own response in its own callback.
     */
    @Override
    protected void result(String result) {
    }

    /**
     * Registers this fragment as the click handler for the six material tiles and the CC block;
     * relativeLayout0 gets no listener.
     */
    @Override
    protected void setListener() {

        relativeLayout1.setOnClickListener(this);
        relativeLayout2.setOnClickListener(this);
        relativeLayout3.setOnClickListener(this);
        relativeLayout4.setOnClickListener(this);
        relativeLayout5.setOnClickListener(this);
        relativeLayout6.setOnClickListener(this);
        mCcEntryContainer.setOnClickListener(this);

        // Keeps adPosition and the indicator dots in step with the page the pager actually shows.
        viewpage_pictures.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                adPosition = arg0;
                if (dataTop.size() > 1) {
                    // The modulo maps a page position onto a dot index; for example, with 3 ads,
                    // page 7 selects dot 1.
                    setCheckedIndicator(adPosition % dataTop.size());
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 将列表滚动状态通知宿主Activity
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Each of the three scroll states is forwarded to the host unchanged.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                System.out.println("XYscrollState=" + scrollState);
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        myListener.showMessage(scrollState);
                        break;
                    // 开始滚动 时
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        myListener.showMessage(scrollState);
                        break;
                    // 正在滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        myListener.showMessage(scrollState);
                        break;
                }
            }

            // Only prints positions; it changes no state.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                System.out.println("XYfirstVisibleItem=" + firstVisibleItem);
                System.out.println("XYvisibleItemCount=" + visibleItemCount);
                System.out.println("XYtotalItemCount=" + totalItemCount);
            }

        });

        // Both refresh directions re-run all three requests.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // FinishRefresh ends the refresh indicator after about one second even if the
                // requests are still running.
                getAllData();
                // 下拉刷新  停止
                new FinishRefresh().execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAllData();
                // 上拉加载 停止
                new FinishRefresh().execute();
            }

        });
    }


    /**
     * 获取广告
     */
    private void getTopData() {
        // Each request shows the shared progress dialog; the success, failure and onFinish
        // callbacks all dismiss it.
        progressDialog.showProgressDialog();
        RequestParams params = new RequestParams();
        post("/adv/advList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                // A null body leaves the empty string, which Gson parses to null, so
                // bean.getResult() throws and the catch block dismisses the dialog.
                String result = "";
                if (responseBody != null) {
                    result = new String(responseBody);
                }

                try {
                    BaseBean<HomepageTopBean> bean = new Gson().fromJson(
                            result,
                            new TypeToken<BaseBean<HomepageTopBean>>() {
                            }.getType());

                    // A result other than 1 leaves the ads unchanged.
                    if (bean.getResult() == 1) {

                        progressDialog.dismissProgressDialog();
                        List<HomepageTopBean> data2 = bean.getData();

                        // 刷新模式
                        if (listView.getCurrentMode() == com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) {
                            // Ads are only replaced while the list is in pull-from-start mode. An
                            // empty or missing list ends the refresh and keeps the current ads.
                            if (data2 == null || data2.size() == 0) {
                                listView.onRefreshComplete();
                                return;
                            } else {
                                // The list is replaced rather than appended, so repeated refreshes
                                // never duplicate ads.
                                dataTop.clear();
                                // 处理刷新或加载
                                dataTop.addAll(data2);
                                setIndicatorSize(dataTop.size());
                                adapterTop.notifyDataSetChanged();
                                // A single ad turns off swiping, and setIndicatorSize shows no
                                // dots; two or more ads turn swiping back on.
                                if (dataTop.size() == 1) {
                                    viewpage_pictures.setScrollable(false);
                                } else {
                                    viewpage_pictures.setScrollable(true);
                                }

                            }
                        }
                    }

                } catch (Exception e) {
                    // Parse errors and any exception while applying the data only dismiss the
                    // dialog; the screen keeps its previous state.
                    progressDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the dialog is dismissed even on paths
                // that skipped the earlier dismiss calls.
                progressDialog.dismissProgressDialog();
            }
        });
    }

    /**
     * 获取素材
     */
    private void getSucaiData() {
        // Same request and dialog pattern as getTopData; a successful response is handed to
        // setHeadview in every list mode.
        progressDialog.showProgressDialog();
        RequestParams params = new RequestParams();
        post("/firstMaterial/firstMaterialList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                String result = "";
                if (responseBody != null) {
                    result = new String(responseBody);
                }
                try {
                    BaseBean<HomepagesucaiBean> bean = new Gson().fromJson(
                            result,
                            new TypeToken<BaseBean<HomepagesucaiBean>>() {
                            }.getType());
                    if (bean.getResult() == 1) {
                        progressDialog.dismissProgressDialog();
                        List<HomepagesucaiBean> data2 = bean.getData();
                        // A null or empty list hides the whole material section in setHeadview.
                        setHeadview(data2);
                    }


                } catch (Exception e) {
                    progressDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismissProgressDialog();
            }
        });

    }

    /**
     * 如果服务器没有返回数据,则隐藏素材
     *
     * @param list
     */
    protected void setHeadview(List<HomepagesucaiBean> list) {
        // Fills the tiles in index order from the server list, registering each tile for clicks
        // and loading its image.
        if (list != null && !list.isEmpty()) {//不为null且不能为空
            for (int i = 0; i < list.size(); i++) {
                // A tile enters materialMap, keyed by its layout id, only here, which is what lets
                // onClick find its id and name.
                materialMap.put(materialList.get(i).layout.getId(), materialList.get(i));
                materialList.get(i).layout.setVisibility(View.VISIBLE);
                // The compress_640_suffix from QiNiuManager is appended to each image URL before
                // loading.
                imageLoader.displayImage(list.get(i).getMaterialImg() + QiNiuManager.compress_640_suffix, materialList.get(i).imageView, options);
                materialList.get(i).id = String.valueOf(list.get(i).getId().toString());
                materialList.get(i).name = String.valueOf(list.get(i).getMaterialName().toString().trim());
            }
        } else {
            // relativeLayout0 is the container hidden when the list is empty; tiles already filled
            // by an earlier response keep their data.
            relativeLayout0.setVisibility(View.GONE);
        }
    }

    /**
     * Mutable holder linking one material tile view to its image view and to the server id and
     * name applied to it.
     */
    class Viewholder {
        RelativeLayout layout;
        ImageView imageView;
        String id;
        String name;

        public Viewholder(RelativeLayout layout, ImageView imageView) {
            this.layout = layout;
            this.imageView = imageView;
        }

        public Viewholder(RelativeLayout layout, ImageView imageView, String id, String name) {
            this.layout = layout;
            this.imageView = imageView;
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Maps a tile's layout view id to its holder, so onClick can look up the holder from the
     * clicked view.
     */
    private Map<Integer, Viewholder> materialMap = new HashMap<Integer, Viewholder>();
    /**
     * Holders in display order; setHeadview pairs list position i with server item i.
     */
    private List<Viewholder> materialList = new ArrayList<Viewholder>();


    /**
     * Fetches the CC entry image and the BC/CC show lists, then builds a new list adapter from the
     * BC items.
     */
    private void getBCCshowData() {
        progressDialog.showProgressDialog();
        RequestParams params = new RequestParams();
        // The request always sends the same fixed username parameter.
        params.put("username", "aa");
        post("/index/getCcBcShow", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                String result = "";
                if (responseBody != null) {
                    result = new String(responseBody);
                }
                try {
                    BaseBean2<HomepageBCCShowBean> bean = new Gson()
                            .fromJson(
                                    result,
                                    new TypeToken<BaseBean2<HomepageBCCShowBean>>() {
                                    }.getType());

                    // A result other than 1 leaves the list unchanged; the dialog is then
                    // dismissed by onFinish.
                    if (bean.getResult() == 1) {

                        progressDialog.dismissProgressDialog();
                        HomepageBCCShowBean data = bean.getData();
                        // cc 提示
                        String ccShowListImg = data.getCcShowListImg() + QiNiuManager.compress_suffix;
                        Log.d(TAG, "ccShowListImg  = " + ccShowListImg);
                        // The CC entry image is loaded with the compression suffix appended to its
                        // URL.
                        if (!TextUtils.isEmpty(ccShowListImg)) {
                            imageLoader.displayImage(ccShowListImg, mIvCcEntry, options);
                        }
                        // 数据
                        List<BCShowListBean> bcShowListBeans = data.getBcShowList();
                        List<CCShowListBean> ccShowListBeans = data.getCcShowList();
                        // Replaces dataStyle with the BC items; a null BC list makes addAll throw,
                        // and the catch block ends the refresh.
                        dataStyle.clear();
                        dataStyle.addAll(bcShowListBeans);

                        // 刷新模式
                        if (listView.getCurrentMode() == com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) {
                            // The list is only rebuilt in pull-from-start mode; with no BC items
                            // it shows a no-data toast and keeps the old adapter.
                            if (dataStyle != null && dataStyle.size() != 0) {
                                // A new adapter is made on every refresh; the number of CC items
                                // is passed to it through setVisibleType2.
                                adapterStyle = new HomepageBCAdapter(dataStyle,
                                        mContext, 1, null);
                                // 处理刷新或加载
                                adapterStyle.setVisibleType2(ccShowListBeans.size());
                                // The header and footer added in initData stay in place when the
                                // adapter is replaced.
                                listView.setAdapter(adapterStyle);
                                adapterStyle.notifyDataSetChanged();
                                listView.onRefreshComplete();
                            } else {
                                ToastAlone.show(mContext, "暂无数据");
                                listView.onRefreshComplete();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure while parsing or applying the data still ends the refresh
                    // animation.
                    progressDialog.dismissProgressDialog();
                    listView.onRefreshComplete();
                }
            }

            // Network failures dismiss the dialog and stop the refresh indicator.
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismissProgressDialog();
                listView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismissProgressDialog();
            }

        });


    }

    // 延时结束刷新状态的异步任务
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        /**
         * The one-second sleep runs in the background; an interrupt just ends the wait early.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread after the delay; calling onRefreshComplete again after a
            // handler already did is harmless for the list state.
            listView.onRefreshComplete();
        }
    }

    /**
     * 初始化indicator
     *
     * @param size
     */
    private void setIndicatorSize(int size) {

        // Rebuilds the dots from scratch, so calling it again never adds extra dots.
        Log.d(TAG, "setIndicatorSize: size = " + size);
        mAdIndicator.removeAllViews();

        // Dots appear only for two or more ads; 0 or 1 leaves the group empty.
        if (size > 1) {

            for (int i = 0; i < size; i++) {
                RadioButton radio = new RadioButton(getActivity());
                radio.setButtonDrawable(R.drawable.bcshow_story_indicator);
                // Dots are not clickable, so the selected dot changes only through onPageSelected
                // and this method.
                radio.setClickable(false);

                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);

                // A 5-pixel left margin spaces the dots apart.
                param.leftMargin = 5;
                mAdIndicator.addView(radio, param);

            }

            // 设置默认选择的索引位置
            setCheckedIndicator(0);
        }
    }

    /**
     * 设置当前选择的索引
     *
     * @param pos
     */
    private void setCheckedIndicator(int pos) {

        // Checks only the dot at pos and unchecks all the others; a pos outside 0 to count-1
        // leaves every dot unchecked.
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
}
