/*
 * Collects a service date, time and address for booking the person whose profile arrives in the
 * "bsdb" intent extra, and submits them as an order. initData fills the header from that profile.
 * Date and time come from dialogs that write into the date and time TextViews, and the address
 * comes back from BcShowAddAddressActivity into the address field. The submit button checks date
 * and address, then orderSavePost rebuilds a timestamp from the two TextViews and posts only if it
 * lies in the future. On a result of 1 it opens the order list and closes this screen.
 */
package net.velvovik.wed.activity.bcshow;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcShowDataBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.DateDialog;
import net.velvovik.wed.view.MaskImage;

/**
 * Description:发起订单
 * 
 */
public class BcshowTakeOrderActivity extends LanbeliaBaseNetActivity {
	private TextView date, time;
	/**
	 * Of these strings only bcId is assigned in this class: initData copies the profile id into it
	 * and orderSavePost sends it as bcuserid.
	 */
	private String jobname, bcHead, bcBg, bcGender, bcName, bcId;
	private TextView tvName;
	private TextView tvWork;
	private ImageView ivBg,  ivGender;
	private MaskImage ivHead;
	private User user;
	/**
	 * Written in orderSavePost together with time2: the current moment and the requested service
	 * moment, compared to decide whether to post.
	 */
	private long currentTimeMillis;

	private long time2;
	private TextView takeorder_chkckserviceaddress_txt;
	private String address;// 地址
	private DisplayImageOptions.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bcshow_takeorder_activity);
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);

		// options is built before the rounded displayer is added, so it keeps plain display; the
		// next line mutates the same builder, so roundOptions has the same caching plus a
		// 200-pixel corner radius.
		options = builder.build();
		roundOptions = builder.displayer(new RoundedBitmapDisplayer(200))
				.build();
	}

	private DisplayImageOptions options, roundOptions;

	private void setData() {
		imageLoader.displayImage(bcBg, ivBg, options);
		imageLoader.displayImage(bcHead, ivHead, options);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.titlebar_name)).setText("发起订单");
		((TextView) findViewById(R.id.titlebar_finish)).setVisibility(View.INVISIBLE);
		ivBg = (ImageView) findViewById(R.id.iv_bg);
		ivHead = (MaskImage) findViewById(R.id.iv_head);
		date = (TextView) findViewById(R.id.takeorder_servicedate);// 服务日期

		time = (TextView) findViewById(R.id.time);
		
		tvName = (TextView) findViewById(R.id.tv_name);
		tvWork = (TextView) findViewById(R.id.tv_work);
		ivGender = (ImageView) findViewById(R.id.iv_gender);
		takeorder_chkckserviceaddress_txt = (TextView) findViewById(R.id.takeorder_chkckserviceaddress_txt);
	}

	@Override
	protected void initData() {
		BcShowDataBean bsdb = (BcShowDataBean) getIntent().getSerializableExtra("bsdb");
		// bcId is left unassigned when the profile carries no id.
		if (bsdb.getAppUser().getId() != null) {
			bcId = bsdb.getAppUser().getId();
		}
		// Concatenating with "" makes a null nickname show as the text null.
		tvName.setText("" + bsdb.getAppUser().getNickname());

		if (bsdb.getJob().getJobName() != null) {
			tvWork.setText(bsdb.getJob().getJobName());
		}
		// Only the head uses roundOptions, so only it is drawn with rounded corners.
		imageLoader.getInstance().displayImage(bsdb.getAppUser().getBackImg(), ivBg,options);
		imageLoader.getInstance().displayImage(bsdb.getAppUser().getHeadImg(),ivHead, roundOptions);
		// "0" selects the boy icon and any other non-null value the girl icon; a null gender
		// leaves the layout's default.
		if (bsdb.getAppUser().getGender() != null) {
			if (bsdb.getAppUser().getGender().equals("0")) {
				ivGender.setImageDrawable(getResources().getDrawable(
						R.drawable.boy));
			} else {
				ivGender.setImageDrawable(getResources().getDrawable(
						R.drawable.girl));
			}
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.takeorder_chkckservicedate:
			// 服务日期
			DateDialog dialog = new DateDialog(this, date.getText().toString()
					.trim()) {
				@Override
				public void saveDo() {
					String datestext = getDate();

					if (TextUtils.isEmpty(datestext)) {
						ToastAlone.show(BcshowTakeOrderActivity.this.mContext, "请选择服务日期");
					} else {

						String todaydate = BcshowTakeOrderActivity.this.date.getText().toString().trim();

						String pattern = "yyyy-MM-dd";

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								pattern);
						try {

							Date selectedDate = simpleDateFormat.parse(datestext);

							// One day, 86,400,000 ms, is added to the chosen midnight so today
							// stays selectable: picking today gives midnight tonight, later than
							// now, while picking yesterday gives midnight today, earlier than now,
							// and is rejected.
							long oldTime = selectedDate.getTime() + 24 * 60 * 60 * 1000;

							Date todaymms = new Date();

							long newTime = todaymms.getTime();

							if (oldTime < newTime) {

								ToastAlone.show(BcshowTakeOrderActivity.this.mContext, "服务日期不能选择早于当前日期");
								// Clearing the field makes the submit check block until a valid
								// date is chosen.
								BcshowTakeOrderActivity.this.date.setText("");
							} else {
								BcshowTakeOrderActivity.this.date.setText(datestext);
							}
						} catch (ParseException e) {
							// A string that does not match yyyy-MM-dd leaves the field unchanged.
							e.printStackTrace();
						}
					}
				}
			};
			dialog.showSexDialog();
			break;
		case R.id.linearLayout_time:
			getTime();
			break;
		case R.id.button1:
			// Date and address are required here; the time is checked only by the future test in
			// orderSavePost.
			if (TextUtils.isEmpty(date.getText().toString().trim())) {
				Toast.makeText(this, "请输入服务日期", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(address)) {
				Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
			} else {
				orderSavePost();
			}

			break;
		// 服务地址
		case R.id.takeorder_chkckserviceaddress:
			Intent intent = new Intent(this, BcShowAddAddressActivity.class);
			// The current address goes along under the same key that onActivityResult reads back.
			intent.putExtra("address", address);
			startActivityForResult(intent, 101);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned Intent replaces the address, whatever the request or result code; a missing
		// extra becomes null and shows as the text null.
		if (data != null) {
			address = data.getStringExtra("address");
			takeorder_chkckserviceaddress_txt.setText("" + address);
		}
	}

	/**
	 * 选择的服务时间
	 */
	private int hour, minute;

	private void getTime() {
		// The picker opens in 24-hour mode at hour and minute, which start at 0 and then keep the
		// last pick.
		TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minutes) {
						hour = hourOfDay;
						minute = minutes;
						// Only minutes are zero-padded: 9 h 5 min gives 9:05 and 14 h 30 min gives
						// 14:30.
						if (minute < 10) {
							time.setText(hour + ":" + "0" + minute);
						} else {
							time.setText(hour + ":" + minute);
						}

					}
				}, hour, minute, true);

		timePickerDialog.show();
	}

	/**
	 * 提交订单信息
	 * 
	 */
	private void orderSavePost() {
		user = new User(mContext);
		currentTimeMillis = System.currentTimeMillis();
		// The date and time texts are joined with a seconds suffix so the result can be parsed as
		// yyyy-MM-dd HH:mm:ss.
		String s = date.getText().toString().trim() + "" + "   "
				+ time.getText().toString().trim() + ":00";
		try {
			time2 = stringToDate(s, "yyyy-MM-dd HH:mm:ss").getTime();
		} catch (ParseException e) {
			// On a failed parse time2 keeps its previous value, 0 before any successful parse, so
			// the check below rejects the order.
			e.printStackTrace();
		}
		// Only a moment strictly after now is posted; anything else falls to the toast at the end.
		if (time2 > currentTimeMillis) {

			RequestParams params = new RequestParams();
			params.put("servicedate", date.getText().toString().trim());
			params.put("servicetime", time.getText().toString().trim());
			params.put("address", address);
			params.put("appUserId", user.getId());
			params.put("bcuserid", bcId);
			post("http://api.service.example/orders/orderSave", params, new LoadingResponseHandler(this) {
				@Override
				public void onSuccess(String result) {
					try {
						Gson gson = new Gson();
						BaseBean2<AppUser> bean = gson.fromJson(result,
								new TypeToken<BaseBean2<AppUser>>() {
								}.getType());
						// A result of 1 counts as success: the server message is shown, the order
						// list opens with orderstatus 1 and this screen finishes; any other result
						// only shows the message.
						if (1 == bean.getResult()) {
							ToastAlone.show(BcshowTakeOrderActivity.this.mContext, bean.getMsg().trim());
							Intent intent = new Intent(
									BcshowTakeOrderActivity.this,
									MineOrderListActivity.class);
							intent.putExtra("orderstatus", 1);
							startActivity(intent);
							finish();
						} else {
							ToastAlone.show(BcshowTakeOrderActivity.this.mContext, bean.getMsg().trim());
						}
					} catch (Exception e) {
						// Malformed JSON or a null msg ends here and is only logged.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {

				}
			});
		} else {
			Toast.makeText(mContext, "不能选择现在以前的时间", Toast.LENGTH_SHORT).show();
		}
	}

	public static Date stringToDate(String strTime, String formatType)
			throws ParseException {
		// A new formatter is made per call; a string not matching formatType throws ParseException
		// to the caller.
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		return formatter.parse(strTime);
	}
}
