/*
 * Shows a searchable, letter-indexed list of cities read from the local database and returns the
 * chosen city's name and id to the caller with result code 4. init loads every city and builds a
 * ListAdapter, whose constructor also rebuilds the shared alphaIndexer and sections used by the
 * side letter bar. Typing in the search box replaces mCityNames with a name query and builds a
 * fresh adapter. A location listener fills the GPS label once. Tapping that label returns the
 * located city, but only if the database knows the name.
 */
package net.velvovik.wed.activity.citylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.mine.MineBcinformationActivity;
import net.velvovik.wed.db.DBHelper;
import net.velvovik.wed.view.MProgressDialog;

public class CityList extends Activity{
	private ArrayList<CityModel> mCityNames;
	private ListView mCityLit;
	private EditText et;
	private Button btn;
	private BaseAdapter adapter;
	private DBHelper dbHelper;
	public MyLocationListener mMyLocationListener;
	private TextView city_gps;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";
	private double lat = 0.0;
	private double lon = 0.0;
	private LocationClient mLocationClient;
	private MyLetterListView letterListView;
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private Handler handler;
	private OverlayThread overlayThread;
	private TextView overlay;
	private SQLiteDatabase database; 
	private boolean islocation=true;
	private MProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView adds content, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_list);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.titlebar_name)).setText("选择城市");
		((TextView) findViewById(R.id.titlebar_finish)).setVisibility(View.GONE);
		ImageView back=(ImageView) findViewById(R.id.titlebar_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		city_gps=(TextView) findViewById(R.id.citylist_gps);
		city_gps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// no location yet, or a city not in the list: nothing to pick
				CityModel gps = dbHelper.selectIdByName(dbHelper.getWritableDatabase(), city_gps.getText().toString());
				if (gps == null) {
					return;
				}
				Intent i=new Intent(CityList.this, MineBcinformationActivity.class);
				i.putExtra("city", city_gps.getText().toString());
				i.putExtra("cityid", gps.getCityId());
				setResult(4, i);
				finish();
			}
		});
		// The location client is held by the application object and outlives this activity, so the
		// listener registered here is removed again in onDestroy.
		mLocationClient = ((MApplication) getApplication()).mLocationClient;
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		
		// Options must be set before start so the first fix already uses them.
		InitLocation();
		mLocationClient.start();
		et=(EditText) findViewById(R.id.et);
		overlay = (TextView) findViewById(R.id.overlay);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = et.getText().toString().trim();
				// The whole list is swapped for the query result; setAdapter then rebuilds the
				// adapter, which recomputes the letter index for the filtered rows.
				mCityNames.clear();
				
				mCityNames = getSelectCityNames(content);
				setAdapter(mCityNames);
			}
		});
		mCityLit =(ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		init();
	}
	public void init(){
		dbHelper = new DBHelper( CityList.this);
		// Calling onCreate by hand prepares the city tables before the first query below.
		dbHelper.onCreate(dbHelper.getWritableDatabase());
		mCityNames = getCityNames();
		// The letter bar is wired before setAdapter fills alphaIndexer, but the listener only
		// reads the map when touched, so the order is harmless.
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		setAdapter(mCityNames);
		
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
	}
	private ArrayList<CityModel> getSelectCityNames(String con){
		ArrayList<CityModel> mCityNames_temp= new ArrayList<CityModel>();
		 mCityNames_temp=dbHelper.selectByName(dbHelper.getWritableDatabase(),con);
		 return mCityNames_temp;
	}
	/**
	 * Requests a fix every 1000 ms with address details, because the listener needs
	 * location.getCity(), which is filled only when address data is asked for.
	 */
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//返回的定位结果坐标系为gcj02
		int span=1000;
		try {
			span = Integer.valueOf(1000);
		} catch (Exception e) {
		}

		option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}
	/**
	 * 获取城市名称
	 */
	private ArrayList<CityModel> getCityNames(){
		ArrayList<CityModel> mCityNames_temp= new ArrayList<CityModel>();
		mCityNames_temp=dbHelper.selectAllCitys(dbHelper.getWritableDatabase());
		return mCityNames_temp;
	}
	
	/**
	 * The adapter is built from the mCityNames field rather than the list argument, so callers
	 * must assign mCityNames first, as afterTextChanged and init do.
	 */
	private void setAdapter(List<CityModel> list) {
		adapter = new ListAdapter(this,mCityNames);
		mCityLit.setAdapter(adapter);
	}
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}
	 
	/**
	 * Posted through handler to hide the letter overlay after a delay.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}
	
	 class CityListOnItemClick implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The item is taken from the adapter currently set, so after a search pos indexes
				// the filtered rows, not the full city list.
				CityModel cityModel= (CityModel) mCityLit.getAdapter().getItem(pos);
				Intent i=new Intent(CityList.this, MineBcinformationActivity.class);
				i.putExtra("city", cityModel.getCityName());
				i.putExtra("cityid", cityModel.getCityId());
				setResult(4, i);
				finish();
			}
		}
	 private class LetterListViewListener implements
		MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			System.out.println(alphaIndexer);
			// Letters with no city in the current list are ignored. For a hit, the list jumps to
			// that letter's first row and the overlay shows the letter. Any pending hide is
			// cancelled and a new one is posted 1000 ms later, so quick touches keep the overlay
			// visible until the finger rests.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1000);
			}
		}
	}

	 
	/**
	 * Builds its index in the constructor: each letter maps to the first row whose getNameSort
	 * starts with it. For sort keys "anqing", "anshan", "beijing", alphaIndexer becomes {a=0, b=2}
	 * and sections becomes [a, null, b]. Every getNameSort must be non-empty, since substring(0,
	 * 1) throws on an empty string.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CityModel> list;
		public ListAdapter(Context ctx, List<CityModel> list) {
			this.inflater = LayoutInflater.from(ctx);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = list.get(i).getNameSort().substring(0, 1);
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort().substring(0, 1) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getNameSort().substring(0, 1);
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.alpha = (TextView) view.findViewById(R.id.alpha);
				
				viewHolder.name = (TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.name.setText(this.list.get(position).getCityName());
			// 当前汉语拼音首字母
			String currentStr = this.list.get(position).getNameSort().substring(0, 1);
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (position - 1) >= 0 ? this.list.get(position - 1).getNameSort() : " ";
			previewStr = previewStr.substring(0, 1);
			
			// A letter header is shown only on the first row of each letter group, using the same
			// comparison with the previous row as the constructor. Views are recycled, so the else
			// branch must hide a header left over from an earlier row.
			if (!previewStr.equals(currentStr)) {
				viewHolder.alpha.setVisibility(View.VISIBLE);
				viewHolder.alpha.setText(currentStr);
			} else {
				viewHolder.alpha.setVisibility(View.GONE);
			}
			return view;
		}

		private class ViewHolder {
			TextView alpha;
			
			TextView name;
		}
	}
	
	@Override
	protected void onDestroy() {
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stops after the first callback because only one fix is needed.
			mLocationClient.stop();
			// islocation makes sure only the first delivered location updates the label, even if
			// more callbacks arrive.
			if(islocation){
				islocation=false;
				String city = location.getCity();
				// The trailing 市 is dropped, and the shorter name is what the GPS label's click
				// handler looks up in the database. Cities without that suffix leave the label
				// unchanged.
				if (city != null && city.endsWith("市")) {
					city_gps.setText(city.substring(0, city.length() - 1));
				}
			}
			
		}
	}
	
}
