/*
 * Runs a search screen where the user can type a query, reopen one of six recent queries, or tap
 * one of thirteen job tiles, and each path opens SearchDetailActivity with its own set of extras.
 * Recent queries are kept as one comma-joined string under the "history" key of the "network_url"
 * shared preferences. saveHistory prepends to that string on a keyboard search, and
 * initAutoComplete splits it back into tv1–tv6 when views are bound, on resume and on every
 * search-button tap. The search button, the button_delete checkbox and the history entries show
 * and hide linearLayout_view and relativeLayout1 together. Job tiles share this class as their
 * click listener and are resolved through jobDataMap, which initData fills by view id and
 * setListener walks.
 */
package net.velvovik.wed.fragment.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseFragment;
import com.lanbelia.android.utils.SPUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.WebPageInfoActivity;
import net.velvovik.wed.activity.search.SearchDetailActivity;
import net.velvovik.wed.util.UmengEvents;
import net.velvovik.wed.view.ClearEditText;

public class SearchFragment extends LanbeliaBaseFragment implements View.OnClickListener {
    private Button button_search;
    private ClearEditText clearedittext;
    private View button_delete_data;
    private CheckBox button_delete;
    private View tv_delete_data;
    private LinearLayout linearLayout_view;
    private RelativeLayout relativeLayout1;

    private SPUtil spUtil;

    /**
     * Job tiles; each one is wired to onClick only if its id is a key in jobDataMap.
     */
    private ImageView hunliguanjia, huayishi, zhuchiren, cehuashi, changdituijianshi,
            changdigongchengshi, sheyingshi, fuzhuangshi, zaoxingshi, tianpinshi, hunchezulinshi, gengduoyouxuan, shexiangshi;
    /**
     * The six recent-query slots, filled newest first because saveHistory prepends new entries.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    /**
     * Set in onCreateView and read by initView and by the listener loop in setListener, so both
     * need onCreateView to have run first.
     */
    View rootView;

    private List<String> dataHistory = new ArrayList<>();
    private Handler mainHandler = new Handler();

    private static final int UPDATE_TITLE = 0;

    /**
     * Per-tile payload whose three fields are forwarded as intent extras when the tile is tapped.
     */
    class JobData {
        String title;
        String jobid;
        String jobName;

        public JobData(String title, String jobid, String jobName) {
            this.title = title;
            this.jobid = jobid;
            this.jobName = jobName;
        }
    }

    /**
     * Keyed by layout view id; this one map decides which tiles get a listener and what onClick
     * sends for each.
     */
    private Map<Integer, JobData> jobDataMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against the
        // container; the view is kept for later findViewById calls.
        rootView = inflater.inflate(R.layout.fragment_searchpage, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads history on every resume, so after a keyboard search and a return from the
        // detail screen the new query shows in tv1.
        initAutoComplete("history", clearedittext);
        // The page name must match the one passed to onPageEnd in onPause so the analytics start
        // and end pair up.
        MobclickAgent.onPageStart("分类");
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("分类");
        super.onPause();
    }

    @Override
    protected void initView() {
        button_search = (Button) rootView.findViewById(R.id.button_search);
        clearedittext = (ClearEditText) rootView.findViewById(R.id.myedit);
        relativeLayout1 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout1);
        button_delete = (CheckBox) rootView.findViewById(R.id.button_delete);
        button_delete_data = rootView.findViewById(R.id.button_delete_data);
        tv_delete_data = rootView.findViewById(R.id.desc_delete_data);
        linearLayout_view = (LinearLayout) rootView.findViewById(R.id.linearLayout_view);
        tv1 = (TextView) rootView.findViewById(R.id.tv1);
        tv2 = (TextView) rootView.findViewById(R.id.tv2);
        tv3 = (TextView) rootView.findViewById(R.id.tv3);
        tv4 = (TextView) rootView.findViewById(R.id.tv4);
        tv5 = (TextView) rootView.findViewById(R.id.tv5);
        tv6 = (TextView) rootView.findViewById(R.id.tv6);
        hunliguanjia = (ImageView) rootView.findViewById(R.id.hunliguanjia);
        huayishi = (ImageView) rootView.findViewById(R.id.huayishi);
        zhuchiren = (ImageView) rootView.findViewById(R.id.zhuchiren);
        cehuashi = (ImageView) rootView.findViewById(R.id.cehuashi);
        changdituijianshi = (ImageView) rootView.findViewById(R.id.changdituijianshi);
        changdigongchengshi = (ImageView) rootView.findViewById(R.id.changdigongchengshi);
        sheyingshi = (ImageView) rootView.findViewById(R.id.sheyingshi);
        shexiangshi = (ImageView) rootView.findViewById(R.id.shexiangshi);
        fuzhuangshi = (ImageView) rootView.findViewById(R.id.fuzhuangshi);
        zaoxingshi = (ImageView) rootView.findViewById(R.id.zaoxingshi);
        tianpinshi = (ImageView) rootView.findViewById(R.id.tianpinshi);
        hunchezulinshi = (ImageView) rootView.findViewById(R.id.hunchezulinshi);
        gengduoyouxuan = (ImageView) rootView.findViewById(R.id.gengduoyouxuan);

        // Kept after the lookups because initAutoComplete writes to tv1–tv6, which must already be
        // bound.
        initAutoComplete("history", clearedittext);
    }

    @Override
    protected void initData() {
        // Only tiles listed here receive a click listener in setListener and a launch in onClick.
        jobDataMap.put(R.id.hunliguanjia, new JobData("婚礼管家", "1", "婚礼管家"));
        jobDataMap.put(R.id.huayishi, new JobData("花艺师", "11", "花艺师"));
        jobDataMap.put(R.id.zhuchiren, new JobData("主持人", "8", "主持人"));
        jobDataMap.put(R.id.cehuashi, new JobData("策划师", "2", "策划师"));
        jobDataMap.put(R.id.changdituijianshi, new JobData("场地推荐师", "3", "场地推荐师"));
        jobDataMap.put(R.id.changdigongchengshi, new JobData("场地工程师", "4", "场地工程师"));
        jobDataMap.put(R.id.sheyingshi, new JobData("摄影师", "5", "摄影师"));
        jobDataMap.put(R.id.shexiangshi, new JobData("摄像师", "18", "摄像师"));
        jobDataMap.put(R.id.fuzhuangshi, new JobData("服装师", "6", "服装师"));
        jobDataMap.put(R.id.zaoxingshi, new JobData("造型师", "7", "造型师"));
        jobDataMap.put(R.id.tianpinshi, new JobData("甜品师", "9", "甜品师"));
        jobDataMap.put(R.id.hunchezulinshi, new JobData("婚车租赁师", "10", "婚车租赁师"));
        // The tile with id "0" is the one onClick also gives a jobGroup extra.
        jobDataMap.put(R.id.gengduoyouxuan, new JobData("更多优选", "0", "更多优选"));
    }

    @Override
    protected void setListener() {
        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the slots before the panels are shown, so they match what is stored.
                initAutoComplete("history", clearedittext);
                linearLayout_view.setVisibility(View.VISIBLE);
                relativeLayout1.setVisibility(View.VISIBLE);
                // Arms the toggle: a CheckBox flips its own state before its click listener runs,
                // so the next tap on it leaves it unchecked and takes the hiding branch.
                button_delete.setChecked(true);
                MobclickAgent.onEvent(getActivity(), "searchBtn");
            }
        });
        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: after the search button it is checked, and a tap unchecks it, so
                // the else branch hides both panels. A tap while unchecked checks it, opens the
                // job-introduction page, then resets it to unchecked, so each such tap opens the
                // page again.
                if (button_delete.isChecked()) {
                    MobclickAgent.onEvent(getActivity(), "searchInfo");
                    Intent intent = new Intent(getActivity(), WebPageInfoActivity.class);
                    intent.putExtra("url", "http://api.wedapp.example/H5/job");
                    intent.putExtra("title", "职业介绍");
                    startActivity(intent);
                    button_delete.setChecked(false);
                } else {
                    if (relativeLayout1.getVisibility() == View.VISIBLE) {

                        button_search.setVisibility(View.VISIBLE);
                        relativeLayout1.setVisibility(View.GONE);
                        linearLayout_view.setVisibility(View.GONE);
                    }
                }

            }
        });
        //查询历史数据清除
        tv_delete_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() removes every key in the "network_url" file, not just "history", and
                // commit writes it out synchronously. The slots are blanked but stay visible, and
                // their tap handlers ignore blank text.
                SharedPreferences share = getActivity().getSharedPreferences("network_url", 0);
                String longhistory = share.getString("history", "");
                share.edit().clear().commit();
                tv1.setText("");
                tv2.setText("");
                tv3.setText("");
                tv4.setText("");
                tv5.setText("");
                tv6.setText("");
            }
        });

        // Same clearing as tv_delete_data, bound to a second control.
        button_delete_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences share = getActivity().getSharedPreferences("network_url", 0);
                String longhistory = share.getString("history", "");
                share.edit().clear().commit();
                tv1.setText("");
                tv2.setText("");
                tv3.setText("");
                tv4.setText("");
                tv5.setText("");
                tv6.setText("");
            }
        });
        //键盘搜索跳转详情
        clearedittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed first, so whitespace-only input is rejected with a toast. The listener
                // returns true for every editor action, which consumes it either way.
                if (TextUtils.isEmpty(clearedittext.getText().toString().trim())) {
                    ToastAlone.show(getActivity(), "查找条件不能为空");
                } else {
                    saveHistory("history", clearedittext);
                    linearLayout_view.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.GONE);
                    button_delete.setChecked(false);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SearchDetailActivity.class);
                    // Uses the same extra keys as getData, so the detail screen receives a typed
                    // query and a reopened one alike.
                    intent.putExtra("etstring", clearedittext.getText().toString());
                    intent.putExtra("etstringtime", new Date().getTime());
                    startActivity(intent);
                    clearedittext.setText("");
                }
                return true;
            }
        });

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or cleared slots do nothing when tapped.
                if (!TextUtils.isEmpty(tv1.getText().toString().trim())) {
                    getData(tv1.getText().toString().trim());
                    linearLayout_view.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.GONE);
                    button_delete.setChecked(false);
                }
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tv2.getText().toString().trim())) {
                    getData(tv2.getText().toString().trim());
                    linearLayout_view.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.GONE);
                    button_delete.setChecked(false);
                }
            }
        });

        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tv3.getText().toString().trim())) {
                    getData(tv3.getText().toString().trim());
                    linearLayout_view.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.GONE);
                    button_delete.setChecked(false);
                }
            }
        });

        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tv4.getText().toString().trim())) {
                    getData(tv4.getText().toString().trim());
                    linearLayout_view.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.GONE);
                    button_delete.setChecked(false);
                }
            }
        });

        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tv5.getText().toString().trim())) {
                    getData(tv5.getText().toString().trim());
                    linearLayout_view.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.GONE);
                    button_delete.setChecked(false);
                }
            }
        });

        tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tv6.getText().toString().trim())) {
                    getData(tv6.getText().toString().trim());
                    linearLayout_view.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.GONE);
                    button_delete.setChecked(false);
                }
            }
        });

        // Registers this fragment only for ids present in jobDataMap at this moment, so initData
        // has to fill the map before this loop runs.
        for (Map.Entry<Integer, JobData> entry : jobDataMap.entrySet()) {
            rootView.findViewById(entry.getKey()).setOnClickListener(this);
        }
    }

    //通过历史记录跳转到详情
    public void getData(String data) {
        // Opens the detail screen for a recent query with the keyboard path's extras, without
        // writing history again.
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchDetailActivity.class);
        intent.putExtra("etstring", data);
        intent.putExtra("etstringtime", new Date().getTime());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views whose id is not a map key get null here and are ignored.
        JobData jobData = jobDataMap.get(v.getId());
        if (jobData != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchDetailActivity.class);
            // Extra keys are spelled as they stand; the detail screen has to read these exact
            // keys.
            intent.putExtra("titile", jobData.title);
            intent.putExtra("joinid", jobData.jobid);
            intent.putExtra("zhiyeName", jobData.jobName);
            intent.putExtra("tage", new Date().getTime());
            if (v.getId() == R.id.gengduoyouxuan) {
                intent.putExtra("jobGroup", "0");
            }
            startActivity(intent);
            // The analytics event carries jobid and jobName of the tapped tile.
            MobclickAgent.onEvent(getActivity(), "job", UmengEvents.makeDataMap("jobid", jobData.jobid, "jobName", jobData.jobName));
        }
    }

    //初始化填充历史搜索
    private void initAutoComplete(String field, AutoCompleteTextView auto) {
        SharedPreferences share = getActivity().getSharedPreferences("network_url", 0);
        String longhistory = share.getString("history", "");
        // Worked example: a stored "tea,cake," splits into ["tea","cake"] because Java drops
        // trailing empty strings, giving length 2, so tv1 shows "tea" and tv2 shows "cake". An
        // empty stored string splits into [""], which is length 1, so tv1 becomes visible with
        // blank text.
        String[] hisArrays = longhistory.split(",");
        // Each case only touches the slots it fills; for example, case 2 leaves tv3–tv6 with their
        // previous text and visibility.
        if (hisArrays.length <= 6) {
            switch (hisArrays.length) {
                case 6:
                    tv6.setVisibility(View.VISIBLE);
                    tv5.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(hisArrays[0]);
                    tv2.setText(hisArrays[1]);
                    tv3.setText(hisArrays[2]);
                    tv4.setText(hisArrays[3]);
                    tv5.setText(hisArrays[4]);
                    tv6.setText(hisArrays[5]);
                    break;
                case 5:
                    tv5.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(hisArrays[0]);
                    tv2.setText(hisArrays[1]);
                    tv3.setText(hisArrays[2]);
                    tv4.setText(hisArrays[3]);
                    tv5.setText(hisArrays[4]);
                    break;
                case 4:
                    tv4.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(hisArrays[0]);
                    tv2.setText(hisArrays[1]);
                    tv3.setText(hisArrays[2]);
                    tv4.setText(hisArrays[3]);
                    break;
                case 3:
                    tv3.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(hisArrays[0]);
                    tv2.setText(hisArrays[1]);
                    tv3.setText(hisArrays[2]);
                    break;
                case 2:
                    tv2.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(hisArrays[0]);
                    tv2.setText(hisArrays[1]);
                    break;
                case 1:
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(hisArrays[0]);
                    break;
                case 0:
                    break;
            }

        } else {
            // With more than six entries, only the first six are shown; these are the newest,
            // since saves go to the front.
            tv1.setText(hisArrays[0]);
            tv2.setText(hisArrays[1]);
            tv3.setText(hisArrays[2]);
            tv4.setText(hisArrays[3]);
            tv5.setText(hisArrays[4]);
            tv6.setText(hisArrays[5]);
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.VISIBLE);
            tv5.setVisibility(View.VISIBLE);
            tv6.setVisibility(View.VISIBLE);
        }
    }

    //保存到历史数据
    private void saveHistory(String field, AutoCompleteTextView auto) {
        String text = auto.getText().toString();
        SharedPreferences sp = getActivity().getSharedPreferences("network_url", 0);
        String longhistory = sp.getString(field, "");
        // Skipped when text followed by a comma already occurs in the stored string; otherwise the
        // text is prepended, so "cake," with "tea" saved becomes "tea,cake,".
        if (!longhistory.contains(text + ",")) {
            StringBuilder sb = new StringBuilder(longhistory);
            sb.insert(0, text + ",");
            // Writes under "history" rather than under field; the only caller passes "history", so
            // both refer to the same key.
            sp.edit().putString("history", sb.toString()).commit();
        }
    }

}
