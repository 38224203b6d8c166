/*
 * Shows search results for a job in four sort orders, and lets the user narrow them by city, age
 * bracket, job and job property values. Each sort tab is a SearchAllFragment built from the one
 * shared bundle, and the sort radio buttons write "bundle", "sort" and "sequence" into it before
 * switching tabs. Job names come from job/list and are shown as text-only check boxes. Picking one
 * loads its properties from job/selectJob, and clicks on property values record selections in map.
 * Unchecking the title check box groups map into PassdataBean JSON, writes every filter field into
 * the bundle through getBundleData, and calls initData in filter mode so the current tab is
 * switched to again with true. City and brand picks come back through onActivityResult under
 * request codes 1 and 2.
 */
package net.velvovik.wed.activity.search;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.citylist.CityList;
import net.velvovik.wed.bean.BaseBean;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.JobItemBean;
import net.velvovik.wed.bean.JobList2Bean;
import net.velvovik.wed.bean.JobListBean;
import net.velvovik.wed.bean.JobPropertyValueList;
import net.velvovik.wed.bean.PassdataBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.bean.Valuesids;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.fragment.search.SearchAllFragment;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.FragmentChangeManager;
import net.velvovik.wed.util.UmengEvents;
import net.velvovik.wed.view.FlowLayout;

public class SearchDetailActivity extends LanbeliaBaseNetActivity {

    /**
     * Single argument bundle shared by all four result fragments, created in initView; sort keys
     * and filter keys are written into this same object for the life of the activity.
     */
    Bundle bundle;
    private String jobGroup;
    LinearLayout layout;
    /**
     * Job name check boxes in list order, so index i here matches list.get(i).
     */
    List<CheckBox> checkBoxslist1;
    PassdataBean pdb;
    ProgressDialog progressDialog;
    /**
     * Distinct property ids found in map, rebuilt each time the filter panel is closed.
     */
    Set<String> set;

    private TextView titleBar;
    private FragmentChangeManager fragmentChangeManager;

    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
    private LinearLayout linearLayout_visible;
    private LinearLayout linearLayout_extend;
    private LinearLayout linearLayout_add_bottom;
    private LinearLayout linearLayout_search_job2;
    private RelativeLayout layout_search_job;
    private FlowLayout flowLayout_search_job;
    private TextView tv_city;
    private TextView tv_job;
    private TextView tv_age;
    private CheckBox finish_button;
    private RelativeLayout search_layout;
    private RelativeLayout search_layout_city;
    private RelativeLayout search_layout_age;
    private TextView tv1, tv2;
    private String etString;
    /**
     * Index in zhiyedata and tvList of the brand row clicked last; the brand result relabels the
     * title at this index.
     */
    private int carIntentDate;

    // 职业id
    private String zhiyeid;
    /**
     * Job name from the intent; getdata colors each job whose text equals it, and a job click does
     * not change it.
     */
    private String zhiyeName;
    List<JobItemBean> jobLists = new ArrayList<>();
    /**
     * Selected property values: the key is a value id and the value is the id of the property it
     * belongs to. getdata2 and the brand result write it, and the panel-close path reads it; a
     * value id listed under two properties keeps only the property written last.
     */
    Map<String, String> map = new HashMap<String, String>();

    private String cityid;
    private String shaixuanJobName;// 筛选所选的职业名称
    /**
     * Age bounds, set only when the age dialog is saved and emptied when a job is picked.
     */
    private String nianlingid, nianlingid2;
    private String rhnyid, rhnyid2;
    private String fwyyid; //服务语言Id串
    private String yysmfuid; //语言熟练服务Id串
    private String ydfwid; //移动服务Id串
    private String xingbieid;

    /**
     * Jobs shown by getdata; the 1-based position in each click listener indexes this list.
     */
    private List<JobItemBean> list = new ArrayList<>();
    /**
     * Becomes true on the first tap of the title check box and is never set back, so every later
     * initData call only switches tabs.
     */
    private boolean isFilter; // 判断是否为筛选内容

    private String curAgeStart = "";
    private String curAgeEnd = "";
    private String curAgeLabel = "";
    private String endyuyan = new String();
    private String yuyanbuffer = new String();
    private String rsultString, getBlood;
    private String brandId;
    private String brandName;
    /**
     * JSON array of PassdataBean rebuilt on each panel close, sent to fragments as
     * "jobPropertyAndValues".
     */
    private String passJson;
    List<PassdataBean> passdataBeandata = new ArrayList<>();
    private List<JobList2Bean> zhiyedata = new ArrayList<>();
    List<String> listJishu = new ArrayList<>();
    /**
     * Title views of the property rows in zhiyedata order, rebuilt on each successful geterjiData.
     */
    List<TextView> tvList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_searchdetail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // A fresh bundle; intent extras are not copied into it, only the fields read below.
        bundle = new Bundle();
        titleBar = (TextView) findViewById(R.id.title_name);
        fragmentChangeManager = new FragmentChangeManager(this,
                R.id.frameLayout1);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup_search);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton_random);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton_collection);
        radioButton3 = (RadioButton) findViewById(R.id.radioButton_praise);
        radioButton4 = (RadioButton) findViewById(R.id.radioButton_distance);
        linearLayout_visible = (LinearLayout) findViewById(R.id.linearLayout_visible);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_age = (TextView) findViewById(R.id.tv_age);
        finish_button = (CheckBox) findViewById(R.id.title_search);
        search_layout = (RelativeLayout) findViewById(R.id.search_layout);
        search_layout_city = (RelativeLayout) findViewById(R.id.layout_search_city);
        search_layout_age = (RelativeLayout) findViewById(R.id.layout_search_age);

        linearLayout_extend = (LinearLayout) findViewById(R.id.linearLayout_extend);
        linearLayout_add_bottom = (LinearLayout) findViewById(R.id.linearLayout_add_bottom);
        layout_search_job = (RelativeLayout) findViewById(R.id.layout_search_job);
        linearLayout_search_job2 = (LinearLayout) findViewById(R.id.linearLayout_search_job2);
        flowLayout_search_job = (FlowLayout) findViewById(R.id.flowLayout_search_job);

        // The title comes from the "titile" extra, a non-empty "etstring" extra replaces it, and
        // getBundleData may later replace it with a picked job name.
        titleBar.setText(getIntent().getStringExtra("titile"));
        etString = getIntent().getStringExtra("etstring");
        if (!TextUtils.isEmpty(etString))
            titleBar.setText(etString);
        // The "joinid" extra seeds the job id used when the filter panel opens and when filters
        // are applied.
        zhiyeid = getIntent().getStringExtra("joinid");
        zhiyeName = getIntent().getStringExtra("zhiyeName");
        if(!TextUtils.isEmpty(zhiyeName))
            tv_job.setText(zhiyeName);
        jobGroup = getIntent().getStringExtra("jobGroup");

    }

    /**
     * Copies every current filter field into the shared bundle; it is called only on the
     * panel-close path, just before initData, so the tab switched to afterwards gets these values.
     * Null fields are stored as null, not skipped.
     */
    private void getBundleData() {
        //jobGroup 不为空时一并传入
        if (!TextUtils.isEmpty(jobGroup))
            bundle.putString("jobGroup", jobGroup);

        // tage and etString1time hold the current epoch milliseconds, so they differ on every
        // call.
        bundle.putLong("tage",new Date().getTime());
        bundle.putString("cityId", cityid);
        // Both branches store the same joinid; only a non-empty id also retitles the screen, and
        // only when getdata set a picked job name.
        if (TextUtils.isEmpty(zhiyeid)) {
            bundle.putString("joinid", zhiyeid);
        } else {
            bundle.putString("joinid", zhiyeid);
            if (!TextUtils.isEmpty(shaixuanJobName)) {
                titleBar.setText(shaixuanJobName + "");
            }
        }
        bundle.putString("etString1", shaixuanJobName);
        bundle.putLong("etString1time",new Date().getTime());
        bundle.putString("ageStart", nianlingid);
        bundle.putString("ageEnd", nianlingid2);
        // Applying filters always resets the page number to 1.
        bundle.putString("pageNum", "1");
        bundle.putString("jobPropertyAndValues", passJson);
    }

    @Override
    protected void initData() {
        // First pass: registers the four tabs with the one bundle, selects random order and loads
        // the job names. In filter mode it only re-enters the tab number stored under "bundle".
        if (!isFilter) {
            fragmentChangeManager.addFragment("ALL", SearchAllFragment.class,
                    bundle);
            fragmentChangeManager.addFragment("COLLECTION",
                    SearchAllFragment.class, bundle);
            fragmentChangeManager.addFragment("PRAISE", SearchAllFragment.class,
                    bundle);
            fragmentChangeManager.addFragment("DISTANCE",
                    SearchAllFragment.class, bundle);

            // 随机排序
            bundle.putString("bundle", "1");
            // These are the same tab number, sort code and sequence that the random radio case
            // writes.
            bundle.putString("sort", "4");
            bundle.putString("sequence", "2");
            radioButton1.setChecked(true);
            fragmentChangeManager.onFragmentChanged("ALL");

            //职业属性
            getJobList();
        } else {
            // Parses the tab number stored by the first pass or a sort button; 1 to 4 map to ALL,
            // COLLECTION, PRAISE and DISTANCE, any other number switches nothing, and a missing or
            // non-numeric value makes parseInt throw.
            Integer fragmentIndex = Integer.parseInt(bundle.getString("bundle"));
            switch (fragmentIndex) {
                case 1:
                    fragmentChangeManager.onFragmentChanged("ALL", true);
                    break;
                case 2:
                    fragmentChangeManager.onFragmentChanged("COLLECTION", true);
                    break;
                case 3:
                    fragmentChangeManager.onFragmentChanged("PRAISE", true);
                    break;
                case 4:
                    fragmentChangeManager.onFragmentChanged("DISTANCE", true);
                    break;
            }
        }
    }

    //一级职业数据
    public void getJobList() {
        User user = new User(mContext);
        RequestParams params = new RequestParams();
        // appUserId is sent only when getLoginType() is false; jobGroup is always 0.
        if (!user.getLoginType()) params.put("appUserId", user.getId());
        params.put("jobGroup", 0);
        post("http://api.app.example/job/list", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<JobListBean> bean = new BaseBean2<JobListBean>();
                Parse p = new Parse();
                bean = p.getJobList(result);
                // Only result 1 replaces the shown jobs; any other result keeps the old list and
                // views.
                if (bean.getResult() == 1) {
                    jobLists = bean.getData().getJobLists();
                    list.clear();
                    list.addAll(jobLists);
                    getdata();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.show(mContext, "请求失败");
            }
        });
    }

    @Override
    protected void setListener() {
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each case stores the tab number under "bundle", a sort code and a
                        // sequence, then switches tab and logs a searchSortType event. Codes:
                        // random 4/2, collection 1/2, praise 2/2, distance 3/1, the only case with
                        // sequence 1.
                        switch (checkedId) {
                            case R.id.radioButton_random:
                                bundle.putString("bundle", "1");
                                bundle.putString("sort", "4");
                                bundle.putString("sequence", "2");
                                fragmentChangeManager.onFragmentChanged("ALL");
                                MobclickAgent.onEvent(
                                        SearchDetailActivity.this,
                                        "searchSortType",
                                        UmengEvents
                                                .makeDataMap(
                                                        "type",
                                                        "随机排序"));
                                break;
                            case R.id.radioButton_collection:
                                bundle.putString("bundle", "2");
                                bundle.putString("sort", "1");
                                bundle.putString("sequence", "2");
                                fragmentChangeManager
                                        .onFragmentChanged("COLLECTION");
                                MobclickAgent.onEvent(
                                        SearchDetailActivity.this,
                                        "searchSortType",
                                        UmengEvents
                                                .makeDataMap(
                                                        "type",
                                                        "收藏排序"));
                                break;
                            case R.id.radioButton_praise:
                                bundle.putString("bundle", "3");
                                bundle.putString("sort", "2");
                                bundle.putString("sequence", "2");
                                fragmentChangeManager.onFragmentChanged("PRAISE");

                                MobclickAgent
                                        .onEvent(
                                                SearchDetailActivity.this,
                                                "searchSortType",
                                                UmengEvents
                                                        .makeDataMap(
                                                                "type",
                                                                "好评排序"));
                                break;
                            case R.id.radioButton_distance:
                                bundle.putString("bundle", "4");
                                bundle.putString("sequence", "1");
                                bundle.putString("sort", "3");
                                fragmentChangeManager
                                        .onFragmentChanged("DISTANCE");

                                MobclickAgent
                                        .onEvent(
                                                SearchDetailActivity.this,
                                                "searchSortType",
                                                UmengEvents
                                                        .makeDataMap(
                                                                "type",
                                                                "距离排序"));
                                break;
                        }
                    }
                });
        search_layout_city.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchDetailActivity.this,
                        CityList.class);
                // Request code 1 is matched in onActivityResult, which stores the chosen city id
                // and name.
                startActivityForResult(intent, 1);
            }
        });
        search_layout_age.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showChooseAgeDialog();
            }
        });
        finish_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set on both check and uncheck, so opening the panel already puts initData into
                // filter mode.
                isFilter = true;
                // The check box works as a toggle: checked shows the filter panel, unchecked hides
                // it and applies the filters.
                if (finish_button.isChecked()) {
                    if (search_layout.getVisibility() == View.GONE) {
                        search_layout.setVisibility(View.VISIBLE);
                        linearLayout_extend.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (search_layout.getVisibility() == View.VISIBLE) {
                        search_layout.setVisibility(View.GONE);
                        linearLayout_extend.setVisibility(View.GONE);
                    }

                    // Rebuilds the property payload from map. Example: map {a=5, b=5, c=7} gives
                    // set {5, 7} and two beans, property 5 with values a and b and property 7 with
                    // value c. Bean order follows HashSet iteration, so it is not fixed. An empty
                    // map gives an empty JSON array.
                    passdataBeandata.clear();
                    pdb = null;
                    set = null;
                    set = new HashSet<String>();
                    // 算出一共添加几个不同的二级属性
                    for (String key : map.keySet()) {
                        set.add(map.get(key));
                    }
                    // set里面放的是二级属性ID
                    for (String string : set) {
                        pdb = new PassdataBean();
                        pdb.setPropertyId(string);
                        List<Valuesids> valuesids = new ArrayList<>();
                        // 循环查找属于二级属性标ID标记的值
                        for (String key : map.keySet()) {
                            if (string.equals(map.get(key))) {
                                Valuesids valuesids2 = new Valuesids();
                                valuesids2.setValuesid(key);
                                valuesids.add(valuesids2);
                            }
                        }
                        pdb.setValuesIds(valuesids);
                        passdataBeandata.add(pdb);
                    }
                    Gson gson = new Gson();
                    System.out.println(passdataBeandata);
                    // Both branches assign the same JSON, so passJson always reflects the current
                    // map.
                    if (TextUtils.isEmpty(passJson)) {
                        passJson = gson
                                .toJson(passdataBeandata);
                    } else {
                        passJson = "";
                        passJson = gson
                                .toJson(passdataBeandata);
                    }
                    System.out.println(passJson);
                    System.out.println(passdataBeandata);
                    Log.d("SearchDetail", "passJson: " + passJson);
                    // Hides the job list panel too, then fills the bundle before initData so the
                    // reselected tab gets the new filters.
                    linearLayout_visible.setVisibility(View.GONE);
                    getBundleData();
                    initData();
                }
            }
        });
    }

    /**
     * Handles the back button and the extend toggle by view id; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.extend: // 展开职业筛选
                // Because getdata2 clears map, opening the panel drops any property values chosen
                // before; closing only hides views.
                if (linearLayout_visible.getVisibility() == View.GONE) {
                    linearLayout_visible.setVisibility(View.VISIBLE);
                    // Reloads the property rows for the current job when the panel opens.
                    geterjiData(zhiyeid);
                    // The job name rows are shown or hidden only when a jobGroup extra was passed.
                    if (!TextUtils.isEmpty(jobGroup)) {
                        layout_search_job.setVisibility(View.VISIBLE);
                        linearLayout_search_job2.setVisibility(View.VISIBLE);
                    }

                } else {
                    linearLayout_visible.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(jobGroup)) {
                        layout_search_job.setVisibility(View.GONE);
                        linearLayout_search_job2.setVisibility(View.GONE);
                    }

                }
                break;
            default:
                break;
        }
    }

    // 点击展开的语言数据
    private void getLanuageData() {
        listJishu.clear();
        fwyyid = "";
    }

    //点击职业筛选，输出一级菜单
    private void getdata() {
        // Rebuilds the job row from list. Each job is a CheckBox with a transparent button
        // drawable, so only its text shows, and color marks the selection instead of the checked
        // state.
        flowLayout_search_job.removeAllViews();
        int i = 0;
        checkBoxslist1 = new ArrayList<>();
        for (final JobItemBean bean : list) {
            i++;
            // position is 1-based, hence list.get(position - 1) in the listener: the third job has
            // position 3 and index 2.
            final int position = i;
            final CheckBox tv = new CheckBox(this);
            checkBoxslist1.add(tv);
            tv.setTextColor(getResources().getColor(R.color.text_gray));
            tv.setText(bean.getJobName());
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER);
            tv.setChecked(false);
            tv.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            flowLayout_search_job.addView(tv);
            //与传入职业名称相同的一级菜单高亮
            if (!TextUtils.isEmpty(zhiyeName)) {
                for (int j = 0; j < checkBoxslist1.size(); j++) {
                    if (zhiyeName.equals(checkBoxslist1.get(j).getText().toString())) {
                        checkBoxslist1.get(j).setTextColor(getResources().getColor(R.color.sucaihong));
                    }
                }
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click toggles the box to checked before this listener runs, and every box
                    // is kept unchecked otherwise, so the one checked box is the clicked one. It
                    // is unchecked again at once, so the next click on it checks it again.
                    for (int j = 0; j < checkBoxslist1.size(); j++) {//判断所点击的是否为同一职业
                        if (checkBoxslist1.get(j).isChecked()) {
                            zhiyeid = list.get(position - 1).getId();

                            shaixuanJobName = list.get(position - 1)
                                    .getJobName();
                            tv_job.setText(tv.getText().toString().trim());
                            checkBoxslist1.get(j).setTextColor(getResources()
                                    .getColor(R.color.sucaihong));
                            checkBoxslist1.get(j).setChecked(false);
                            // Picking a job empties cityid, xingbieid, nianlingid, nianlingid2,
                            // rhnyid, rhnyid2, fwyyid, yysmfuid and ydfwid and the city and age
                            // labels; map, passJson and the dialog's curAge fields are left as
                            // they are.
                            cityid = "";
                            xingbieid = "";
                            nianlingid = "";
                            nianlingid2 = "";
                            rhnyid = "";
                            rhnyid2 = "";
                            fwyyid = "";
                            yysmfuid = "";
                            ydfwid = "";
                            tv_city.setText("");
                            tv_age.setText("");
                        } else {
                            checkBoxslist1.get(j).setTextColor(getResources()
                                    .getColor(R.color.text_gray));
                        }
                    }
                    // Loads the clicked job's properties whether or not it was already the picked
                    // job.
                    geterjiData(bean.getId());

                }
            });

        }
    }

    //请求二级职业数据
    protected void geterjiData(String id) {
        // Sends jobId, plus appUserId under the same login rule as getJobList; failure is ignored
        // and the previous rows stay.
        User user = new User(mContext);
        RequestParams params = new RequestParams();
        if (!user.getLoginType()) params.put("appUserId", user.getId());
        params.put("jobId", id);
        post("http://api.app.example/job/selectJob", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // Parsed with a TypeToken, so data comes back as a list of JobList2Bean.
                BaseBean<JobList2Bean> bean = gson.fromJson(result,
                        new TypeToken<BaseBean<JobList2Bean>>() {
                        }.getType());
                if (bean.getResult() == 1) {
                    // The old list is cleared before the field points at the new one; rows and
                    // tvList are rebuilt together, so tvList index i matches zhiyedata index i.
                    zhiyedata.clear();
                    tvList.clear();
                    linearLayout_add_bottom.removeAllViews();
                    zhiyedata = bean.getData();

                    for (int i = 0; i < zhiyedata.size(); i++) {
                        View view = LayoutInflater.from(mContext).inflate(
                                R.layout.joblist_item, null);
                        tv1 = (TextView) view.findViewById(R.id.tv_bottom_name);
                        tvList.add(tv1);
                        layout = (LinearLayout) view
                                .findViewById(R.id.linearLayout_bootm_item);
                        final LinearLayout layout_view = (LinearLayout) view
                                .findViewById(R.id.layout_bottom_view);
                        linearLayout_add_bottom.addView(view);
                        tv1.setText(zhiyedata.get(i).getJobProperty());
                        // j copies i for use inside the listener.
                        final int j = i;
                        // 二级属性，可展开的地方
                        layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A header tap toggles the value list, which getdata2 starts out
                                // visible.
                                if (layout_view.getVisibility() == View.GONE) {
                                    layout_view.setVisibility(View.VISIBLE);
                                } else {
                                    layout_view.setVisibility(View.GONE);
                                }
                                //点击品牌，进入品牌页面
                                if ("品牌".equals(zhiyedata.get(j).getJobProperty())) {
                                    // Records which row is the brand row so the brand result can
                                    // relabel its title; the value list is still toggled first.
                                    carIntentDate = j;
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,
                                            CarbrandActivity.class);
                                    startActivityForResult(intent, 2);
                                }
                            }
                        });
                        List<JobPropertyValueList> sanjiList = zhiyedata.get(j)
                                .getJobPropertyValueList();
                        getdata2(sanjiList, layout_view, zhiyedata.get(i).getIsmulti(), zhiyedata.get(j).getId());
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    // 二级属性
    private void getdata2(final List<JobPropertyValueList> sanjiList, LinearLayout parent, final String ismulti, final String yijiId) {
        // Clears every recorded selection, not only this property's, so each property built in
        // geterjiData's loop empties map again. Values are then listed with unchecked boxes under
        // a parent made visible.
        map.clear();
        int i = 0;
        parent.setVisibility(View.VISIBLE);
        final List<CheckBox> cblist = new ArrayList<>();
        for (final JobPropertyValueList bean : sanjiList) {
            View sub = LayoutInflater.from(mContext).inflate(
                    R.layout.joblist_item_sub, null);
            TextView item = (TextView) sub.findViewById(R.id.item_name);
            final CheckBox checkbox = (CheckBox) sub.findViewById(R.id.item_select);
            cblist.add(checkbox);
            checkbox.setChecked(false);

            item.setText(bean.getJobPropertyValue());
            parent.addView(sub);
            i++;

            checkbox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi choice: each value of this property is removed, then the checked ones
                    // are put back under yijiId, so map ends with exactly this property's checked
                    // boxes. Example: with boxes 1 and 3 checked, map holds two entries for this
                    // property.
                    if ("1".equals(ismulti)) {    //可多选
                        for (int x = 0; x < cblist.size(); x++) {
                            map.remove(sanjiList.get(x).getId());
                            if (cblist.get(x).isChecked()) {
                                map.put(sanjiList.get(x).getId(), yijiId);
                            }
                        }
                    } else {                     //不可多选
                        // Single choice: the box just toggled to checked is recorded and then
                        // unchecked, and the property's other values are removed. Map therefore
                        // holds only the value clicked last, and no box stays checked.
                        for (int k = 0; k < cblist.size(); k++) {
                            map.remove(sanjiList.get(k).getId());
                            if (cblist.get(k).isChecked()) {
                                map.put(sanjiList.get(k).getId(), yijiId);
                                cblist.get(k).setChecked(false);
                            } else {
                                map.remove(sanjiList.get(k).getId());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; only a null intent is skipped.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String citytext = data.getExtras().getString("city");
                    // cityid comes from an int extra, so a missing value reads as 0 and becomes
                    // the string "0"; it is also written into the bundle at once.
                    cityid = String.valueOf(data.getExtras().getInt("cityid"));
                    bundle.putString("cityId", cityid);
                    Log.e("cityid", "=" + cityid);
                    tv_city.setText(citytext);
                }
                break;
            case 2:// 品牌（车）
                if (data != null) {
                    brandId = data.getStringExtra("idselect");
                    brandName = data.getStringExtra("nameselect");
                    // Brand ids are recorded only when both the id and the name extras are
                    // present. Each id in the "list" extra is put in map under property id 16, and
                    // ids from earlier brand picks stay in map.
                    if (brandId != null && brandName != null) {
                        ArrayList<String> resultlist = data.getStringArrayListExtra("list");
                        if (resultlist != null) {
                            for (int i = 0; i < resultlist.size(); i++) {
                                map.put(resultlist.get(i), "16");
                            }
                        }
                        // Only the row at carIntentDate is relabeled with the brand name, and
                        // nothing changes if tvList has no such index. Example: with brand row 2
                        // and four rows, only tvList[2] is relabeled.
                        for (int i = 0; i < tvList.size(); i++) {
                            if (i == carIntentDate) {
                                tvList.get(carIntentDate).setText("" + brandName);
                            }
                        }
                    }
                }
                break;
        }
    }

    // 产生一个对话框，用来选择年龄段
    private void showChooseAgeDialog() {
        final Dialog dlg = new Dialog(this, R.style.myDialogTheme);
        dlg.show();
        View view = LayoutInflater.from(this).inflate(
                R.layout.blood_new_dialog_age, null);

        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Height is three eighths of the screen height in whole pixels: 1920 px gives 1920 / 8 =
        // 240, times 3 = 720.
        lp.height = (getScreenHigh() / 8) * 3;
        window.setAttributes(lp);
        window.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);

        Button tv_cancel = (Button) view.findViewById(R.id.tv_cancel);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        RadioGroup age_group = (RadioGroup) view.findViewById(R.id.age_group);

        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel leaves nianlingid, nianlingid2 and the age label unchanged.
                dlg.dismiss();
            }
        });

        tv_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The age label is set from the text of the chosen bracket (for example "80后").
                tv_age.setText(curAgeLabel);
                // Only Save copies the dialog choice into the bounds that getBundleData sends.
                nianlingid = curAgeStart;
                nianlingid2 = curAgeEnd;
                dlg.dismiss();
            }
        });

        age_group
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each bracket sets a 10-year range, from 16–25 up to 46–55, plus the
                        // label shown on save. If nothing is checked, the previous bounds
                        // are kept, and they start empty.
                        switch (checkedId) {
                            case R.id.age90:
                                curAgeStart = "16";
                                curAgeEnd = "25";
                                curAgeLabel = "90后";
                                break;
                            case R.id.age80:
                                curAgeStart = "26";
                                curAgeEnd = "35";
                                curAgeLabel = "80后";
                                break;
                            case R.id.age70:
                                curAgeEnd = "45";
                                curAgeStart = "36";
                                curAgeLabel = "70后";
                                break;
                            case R.id.age60:
                                curAgeEnd = "55";
                                curAgeStart = "46";
                                curAgeLabel = "60后";
                                break;

                            default:
                                break;
                        }
                    }
                });
    }
    // 获取屏幕高度
    private int getScreenHigh() {
        // Reads heightPixels from the default display's metrics; it is used only to size the age
        // dialog.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
