/*
 * Runs the category-and-search screen: grid-tap callbacks and the search box both open
 * SearchDetailActivity, and past searches are kept and shown. The search history is one
 * comma-joined string under key "history" in the "network_url" preferences file, newest first.
 * saveHistory prepends to it when the editor action fires. initAutoComplete splits it into ten
 * TextViews, both when views are found and again on each resume. The views found in initView come
 * from rootView, so initView must follow onCreateView, and setListener must follow initView.
 */
package net.velvovik.wed.fragment.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseFragment;
import com.lanbelia.android.utils.ToastAlone;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.search.SearchDetailActivity;
import net.velvovik.wed.fragment.search.adapter.SerachCategoriesAdapter;
import net.velvovik.wed.view.ClearEditText;

/*
 * @describle: 分类模块的fragment
 */
public class NewSearchFragment extends LanbeliaBaseFragment {
    View rootView;
    private GridView searchCategories;
    private View button_delete_data;

    private List<String> dataHistory = new ArrayList<String>();

	private ClearEditText clearedittext;
	private RelativeLayout relativeLayout1;
	private Button button_search;
	private Button button_delete;
    private LinearLayout linearLayout_view;
    /**
     * Slots for up to ten history entries; since saveHistory prepends, tv1 shows the newest.
     */
    private TextView tv1, tv2, tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10;


    private int[] imageData=new int[]{R.drawable.hunliguanjia,R.drawable.huayishi,
    		R.drawable.zhuchiren,R.drawable.cehuashi,R.drawable.changdituijianshi,R.drawable.changdigongchengshi,
    		R.drawable.sheyingshi,R.drawable.shexiangshi,R.drawable.fuzhuangshi,R.drawable.zaoxingshi,
    		R.drawable.tianpinshi,R.drawable.hunchezulinshi};



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.newfragment_searchpage, null);
        return rootView;
    }

    /**
     * Only taps on the view with id imageView_search react. Positions 0–10 send joinid "1" to "11"
     * with their title, and position 11 sends "0". Each also sends the current time in ms as
     * "tage", which SearchAllFragment compares with its argument timestamp to pick the newer job
     * id.
     */
    SerachCategoriesAdapter.AdapterCallback adapterCallback = new SerachCategoriesAdapter.AdapterCallback() {
		@Override
		public void callBack(View v, int position) {
			switch (v.getId()) {
			case R.id.imageView_search:
				// Shows the tapped position, e.g. "接口回调3" for the fourth cell.
				ToastAlone.show(getActivity(), "接口回调"+position);
                Intent intent=new Intent();
                intent.setClass(getActivity(), SearchDetailActivity.class);
                if (0==position){
                   intent.putExtra("titile","婚礼管家");
                    intent.putExtra("joinid","1");
                    intent.putExtra("tage",new Date().getTime());
                }else if (1==position){
                    intent.putExtra("titile","婚礼策划师");
                    intent.putExtra("joinid","2");
                    intent.putExtra("tage",new Date().getTime());
                }else if (2==position){
                    intent.putExtra("titile","场地推荐师");
                    intent.putExtra("joinid","3");
                    intent.putExtra("tage",new Date().getTime());
                }else if (3==position){
                    intent.putExtra("titile","造型师");
                    intent.putExtra("joinid","4");
                    intent.putExtra("tage",new Date().getTime());
                }else if (4==position){
                    intent.putExtra("titile","婚礼服装师");
                    intent.putExtra("joinid","5");
                    intent.putExtra("tage",new Date().getTime());
                }else if (5==position){
                    intent.putExtra("titile","婚礼车队");
                    intent.putExtra("joinid","6");
                    intent.putExtra("tage",new Date().getTime());
                }else if (6==position){
                    intent.putExtra("titile","甜品师");
                    intent.putExtra("joinid","7");
                    intent.putExtra("tage",new Date().getTime());
                }else if (7==position){
                    intent.putExtra("titile","场布");
                    intent.putExtra("joinid","8");
                    intent.putExtra("tage",new Date().getTime());
                }else if (8==position){
                    intent.putExtra("titile","影像师");
                    intent.putExtra("joinid","9");
                    intent.putExtra("tage",new Date().getTime());
                }else if (9==position){
                    intent.putExtra("titile","婚礼司仪");
                    intent.putExtra("joinid","10");
                    intent.putExtra("tage",new Date().getTime());
                }else if (10==position){
                    intent.putExtra("titile","花艺师");
                    intent.putExtra("joinid","11");
                    intent.putExtra("tage",new Date().getTime());
                }else if (11==position){
                    intent.putExtra("titile","更多");
                    intent.putExtra("joinid","0");
                    intent.putExtra("tage",new Date().getTime());
                }
                // Reached for any position; a position outside 0–11 starts the activity with no
                // extras.
                startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		// No cases are handled, so clicks routed here have no effect.
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the history so a search saved just before leaving for SearchDetailActivity is
		// visible on return.
		initAutoComplete("history", clearedittext);//历史记录初始化
		MobclickAgent.onPageStart("分类");
	}
	@Override
	public void onPause() {
		// Closes the page started in onResume so each start/end pair matches.
		MobclickAgent.onPageEnd("分类");
		super.onPause();
	}
	@Override
	protected void initView() {
		button_search = (Button) rootView.findViewById(R.id.button_search);	
		clearedittext = (ClearEditText) rootView.findViewById(R.id.myedit);
		relativeLayout1= (RelativeLayout) rootView.findViewById(R.id.relativeLayout1);
		button_delete = (Button) rootView.findViewById(R.id.button_delete);
		button_delete_data =  rootView.findViewById(R.id.button_delete_data);
		linearLayout_view= (LinearLayout)rootView.findViewById(R.id.linearLayout_view);

		tv1 = (TextView) rootView.findViewById(R.id.tv1);
		tv2 = (TextView) rootView.findViewById(R.id.tv2);
		tv3 = (TextView) rootView.findViewById(R.id.tv3);
		tv4 = (TextView) rootView.findViewById(R.id.tv4);
		tv5 = (TextView) rootView.findViewById(R.id.tv5);
		tv6 = (TextView) rootView.findViewById(R.id.tv6);
		tv7 = (TextView) rootView.findViewById(R.id.tv7);
		tv8 = (TextView) rootView.findViewById(R.id.tv8);
		tv9 = (TextView) rootView.findViewById(R.id.tv9);
		tv10 = (TextView) rootView.findViewById(R.id.tv10);


		// Needs tv1–tv10 assigned above; otherwise setText would hit null fields.
		initAutoComplete("history", clearedittext);



	}

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
		button_search.setOnClickListener(new View.OnClickListener() {//搜索按钮，显示搜索框

			@Override
			public void onClick(View v) {
				// Search mode: the search box container, the history area and the cancel button
				// appear while the search button hides; the cancel listener below reverses exactly
				// these four views.
				relativeLayout1.setVisibility(View.VISIBLE);
				button_search.setVisibility(View.GONE);
				linearLayout_view.setVisibility(View.VISIBLE);
				linearLayout_view.setVisibility(View.VISIBLE);
				button_delete.setVisibility(View.VISIBLE);


			}
		});
		button_delete.setOnClickListener(new View.OnClickListener() {//取消按钮

			@Override
			public void onClick(View v) {

             button_search.setVisibility(View.VISIBLE);
				 relativeLayout1.setVisibility(View.GONE);
			     linearLayout_view.setVisibility(View.GONE);

                linearLayout_view.setVisibility(View.GONE);
				  button_delete.setVisibility(View.GONE);


			}
		});
		button_delete_data.setOnClickListener(new View.OnClickListener() {//删除历史搜索按钮

			@Override
			public void onClick(View v) {
                // Opens the same preferences file that initAutoComplete and saveHistory use, in
                // mode 0 (private).
                SharedPreferences sp = getActivity().getSharedPreferences("network_url", 0);
                sp.getString("history", "");
				// clear() removes every key in "network_url", not only "history", and commit
				// writes synchronously.
				sp.edit().clear().commit();
				// All ten slots are blanked here because initAutoComplete only overwrites as many
				// slots as it has entries.
				tv1.setText("");
				tv2.setText("");
				tv3.setText("");
				tv4.setText("");
				tv5.setText("");
				tv6.setText("");
				tv7.setText("");
				tv8.setText("");
				tv9.setText("");
				tv10.setText("");

			}
		});
		clearedittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
				saveHistory("history", clearedittext); //保存搜索记录
				Intent intent=new Intent();
				intent.setClass(getActivity(), SearchDetailActivity.class);

				// Stored under "etstring", the key SearchAllFragment reads from its host
				// activity's intent.
				intent.putExtra("etstring",clearedittext.getText().toString());
				startActivity(intent);
				return true;
			}
		} );


    }

	  /*
	     * @describle: 从SharedPreferences读取搜索记录，显示在最多10个TextView中
	     */
	private void initAutoComplete(String field,AutoCompleteTextView auto) {
		// Reads the fixed key "history" whatever field is; the auto parameter is not read.
		SharedPreferences sp = getActivity().getSharedPreferences("network_url", 0);
		String longhistory = sp.getString("history", "");
		// String.split drops trailing empty strings: "b,a," gives ["b","a"] (length 2), "" gives
		// [""] (length 1, so tv1 gets ""), and "," gives an empty array (length 0, default case,
		// nothing set).
		String[] hisArrays = longhistory.split(",");
		// For n entries from 1 to 10 only the first n views are set; later views keep whatever
		// text they already had.
		if (hisArrays.length<=10){
			switch (hisArrays.length){
				case 1:
					tv1.setText(hisArrays[0]);
					break;
				case 2:
					tv1.setText(hisArrays[0]);
					tv2.setText(hisArrays[1]);
					break;
				case 3:
					tv1.setText(hisArrays[0]);
					tv2.setText(hisArrays[1]);
					tv3.setText(hisArrays[2]);
					break;
				case 4:
					tv1.setText(hisArrays[0]);
					tv2.setText(hisArrays[1]);
					tv3.setText(hisArrays[2]);
					tv4.setText(hisArrays[3]);
					break;
				case 5:
					tv1.setText(hisArrays[0]);
					tv2.setText(hisArrays[1]);
					tv3.setText(hisArrays[2]);
					tv4.setText(hisArrays[3]);
					tv5.setText(hisArrays[4]);
					break;
				case 6:
					tv1.setText(hisArrays[0]);
					tv2.setText(hisArrays[1]);
					tv3.setText(hisArrays[2]);
					tv4.setText(hisArrays[3]);
					tv5.setText(hisArrays[4]);
					tv6.setText(hisArrays[5]);
					break;
				case 7:
					tv1.setText(hisArrays[0]);
					tv2.setText(hisArrays[1]);
					tv3.setText(hisArrays[2]);
					tv4.setText(hisArrays[3]);
					tv5.setText(hisArrays[4]);
					tv6.setText(hisArrays[5]);
					tv7.setText(hisArrays[6]);
					break;
				case 8:
					tv1.setText(hisArrays[0]);
					tv2.setText(hisArrays[1]);
					tv3.setText(hisArrays[2]);
					tv4.setText(hisArrays[3]);
					tv5.setText(hisArrays[4]);
					tv6.setText(hisArrays[5]);
					tv7.setText(hisArrays[6]);
					tv8.setText(hisArrays[7]);
					break;
				case 9:
					tv1.setText(hisArrays[0]);
					tv2.setText(hisArrays[1]);
					tv3.setText(hisArrays[2]);
					tv4.setText(hisArrays[3]);
					tv5.setText(hisArrays[4]);
					tv6.setText(hisArrays[5]);
					tv7.setText(hisArrays[6]);
					tv8.setText(hisArrays[7]);
					tv9.setText(hisArrays[8]);
					break;
				case 10:
					tv1.setText(hisArrays[0]);
					tv2.setText(hisArrays[1]);
					tv3.setText(hisArrays[2]);
					tv4.setText(hisArrays[3]);
					tv5.setText(hisArrays[4]);
					tv6.setText(hisArrays[5]);
					tv7.setText(hisArrays[6]);
					tv8.setText(hisArrays[7]);
					tv9.setText(hisArrays[8]);
					tv10.setText(hisArrays[9]);
					break;
				default:
					break;
			}
		}else {
			// More than ten entries: only the first ten, i.e. the ten newest, are shown.
			tv1.setText(hisArrays[0]);
			tv2.setText(hisArrays[1]);
			tv3.setText(hisArrays[2]);
			tv4.setText(hisArrays[3]);
			tv5.setText(hisArrays[4]);
			tv6.setText(hisArrays[5]);
			tv7.setText(hisArrays[6]);
			tv8.setText(hisArrays[7]);
			tv9.setText(hisArrays[8]);
			tv10.setText(hisArrays[9]);

		}
	}

	   /*
	     * @describle:  保存搜索记录到SharedPreferences中
	     */
	private void saveHistory(String field,AutoCompleteTextView auto) {
		String text = auto.getText().toString();
		SharedPreferences sp = getActivity().getSharedPreferences("network_url", 0);
		String longhistory = sp.getString(field, "");
		// Substring test on text + ",": with history "ab,c," the text "b" counts as present
		// because "b," occurs inside "ab,". An entry already present is not moved to the front.
		if(!longhistory.contains(text + ",") ) {
			StringBuilder sb = new StringBuilder(longhistory);
			// Prepends the new entry: history "a," plus text "b" becomes "b,a,".
			sb.insert(0, text + ",");
			// Writes key "history" even though the read used field; both are the same key when
			// field is "history".
			sp.edit().putString("history", sb.toString()).commit();
		}
	}
}
