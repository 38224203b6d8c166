/*
 * Lets the user pick car brands from a list grouped by the first letter of each brand name's
 * pinyin. All cars are loaded from DBHelper. initDataList then tags each bean with its pinyin,
 * marks the ids passed in the "idselect" extra, sorts the list into baseData and builds the side
 * index. strList holds the distinct letters and indexList holds the row where each letter starts.
 * initView must run before initData, because initData uses the list view and the loaded data. The
 * back key and the title bar back button both return the selected ids and names to the caller.
 */
package net.velvovik.wed.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.db.DBHelper;
import net.velvovik.wed.util.HanZi2PinYin;
import net.velvovik.wed.view.MProgressDialog;
import net.velvovik.wed.view.PinnedHeaderListView;
import net.velvovik.wed.view.SideSelectorView;

public class CarbrandActivity extends LanbeliaBaseNetActivity {

	public List<CarbrandModel> baseData = new ArrayList<CarbrandModel>();
	// 源数据
	private List<CarbrandModel> baseData2 = new ArrayList<CarbrandModel>();

	private PinnedHeaderListView pinnedListView;
	private SideSelectorView sideView;

	private CardbrandAdapter mAdapter;

	private List<Integer> indexList = new ArrayList<Integer>();
	private List<String> strList = new ArrayList<String>();
	private String idSelect;
	
	private DBHelper dbHelper;
	private MProgressDialog myProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_carbrand);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		dbHelper = new DBHelper(this);
		dbHelper.onCreate(dbHelper.getWritableDatabase());
		// Both lists are filled from the database, but initDataList later clears baseData and
		// rebuilds it from baseData2's beans.
		baseData = getCityNames();
		baseData2 = getCityNames();

		pinnedListView = (PinnedHeaderListView) findViewById(R.id.tixing_pinnedlistview);
		sideView = (SideSelectorView) findViewById(R.id.tixing_sider);

		pinnedListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.list_item_tixing_group, pinnedListView, false));
	}
	
	private List<CarbrandModel> getCityNames() {
        List<CarbrandModel> strList = new ArrayList<CarbrandModel>();
        
        return dbHelper.selectAllCars(dbHelper.getWritableDatabase());
  }

	@Override
	protected void initData() {
		// 获取选中的id
		idSelect = getIntent().getStringExtra("idselect");
		// This has to run before setData, because it fills baseData and indexList. setData copies
		// both lists, but the CarbrandModel objects stay shared, so selections toggled in the
		// adapter are what setResult reads later.
		initDataList(baseData2);
		mAdapter = new CardbrandAdapter(mContext);
		pinnedListView.setAdapter(mAdapter);
		mAdapter.setData(baseData, indexList);
		
		myProgress = new MProgressDialog(this);
	}

	/**
	 * 
	 * 对baseData2进行排序和数据整理
	 */
	public void initDataList(List<CarbrandModel> temp) {
		// baseData is cleared before the empty check, so empty input leaves an empty list. That
		// early return also skips initSideData, which leaves strList and indexList as they were.
		baseData.clear();
		System.out.println(temp);
		if (temp == null || temp.size() == 0)
			return;

		List<String> idArray = new ArrayList<String>();
		if (!TextUtils.isEmpty(idSelect)) {
			// idselect is a comma-separated id list, and a bean is marked only when its id equals
			// one of the split strings.
			String[] idStr = idSelect.split(",");
			idArray = Arrays.asList(idStr);
		}

		for (CarbrandModel bean : temp) {
			if (TextUtils.isEmpty(bean.getCarName())) {
				bean.setFirstPinyin("#");
				bean.setPinyin("#");
			} else {
				try {
					String pinyin = HanZi2PinYin.getPinYin(bean.getCarName());
					char firstChar = pinyin.charAt(0);

					// Only uppercase A–Z first letters get their own group; anything else, such as
					// a leading digit, falls into "#".
					if (firstChar > 'Z' || firstChar < 'A') {
						bean.setFirstPinyin("#");
					} else {
						bean.setFirstPinyin("" + pinyin.charAt(0));
					}
					bean.setPinyin(pinyin);
				} catch (Exception e) {
					bean.setFirstPinyin("#");
					bean.setPinyin("#");
				}
			}
			if (idArray.contains(bean.getCarId())) {
				bean.setSelect(true);
			}

			baseData.add(bean);
		}
		// Sorting uses CarbrandModel's own ordering, and initSideData assumes that beans sharing a
		// first letter end up next to each other.
		Collections.sort(baseData);
		initSideData(baseData);
	}

	/**
	 * 
	 *             initSideData
	 * 
	 *             侧边栏的索引整理
	 */
	public void initSideData(List<CarbrandModel> data) {
		// Records the first row of each distinct letter. For example, letters [#, A, A, B] give
		// strList [#, A, B] and indexList [0, 1, 3], so indexList is always ascending.
		strList.clear();
		indexList.clear();
		for (int i = 0; i < data.size(); i++) {
			CarbrandModel bean = data.get(i);
			if (!strList.contains(bean.getFirstPinyin())) {
				strList.add(bean.getFirstPinyin());
				indexList.add(i);
			}
		}
	}

	@Override
	protected void setListener() {

		sideView.setOnItemClickListener(new SideSelectorView.OnItemClickListener() {

			@Override
			public void onItemClick(String s) {
				// Letters with no brands are ignored. A letter's place in strList is its section
				// number, which the adapter maps back to its starting row.
				if (strList.contains(s)) {
					pinnedListView.setSelection(mAdapter
							.getPositionForSection(strList.indexOf(s)));
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The result is set before super handles the back key, so it is already in place when
			// the activity closes.
			setResult();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setResult() {
		StringBuilder sb = new StringBuilder();
		StringBuilder sbName = new StringBuilder();
		ArrayList<String> list = new ArrayList<String>();
		for (CarbrandModel bean : baseData) {
			if (bean.isSelect()) {
                sb.append(bean.getCarId() + ",");
                list.add(bean.getCarId()+"");
				// Empty names are written as a space so that names stay aligned one-to-one with
				// ids.
				sbName.append((TextUtils.isEmpty(bean.getCarName()) ? " " : bean
						.getCarName()) + ",");
			}
		}
		Intent mIntent = new Intent();
		String idStr = "";
		String nameStr = "";
		if (sb.length() > 0) {
			// Each trailing comma is dropped. For example, ids 3 and 7 named "A" and "" give "3,7"
			// and "A, ". Both builders grow together, so checking sb alone covers both.
			idStr = sb.subSequence(0, sb.length() - 1).toString();
			nameStr = sbName.subSequence(0, sbName.length() - 1).toString();
		}
		mIntent.putExtra("idselect", idStr);
		mIntent.putExtra("nameselect", nameStr);
		mIntent.putStringArrayListExtra("list", list);
		System.out.println(idStr + nameStr + list);
		// 设置结果，并进行传送
		this.setResult(RESULT_OK, mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			setResult();
			finish();
			break;
		}
	}

	
}
