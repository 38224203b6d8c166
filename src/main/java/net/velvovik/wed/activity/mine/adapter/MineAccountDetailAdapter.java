/*
 * Fills each row of an account detail list from a list of AcountDetailBean records: getCount
 * reports the list size and getView binds one record's order id, money, date and abstract text
 * into four TextViews. Rows are reused through a ViewHolder kept in the view tag, and all four
 * fields are reset before binding. The constructor keeps the caller's list reference, so changes
 * to that list appear once the adapter is notified.
 */
package net.velvovik.wed.activity.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.AcountDetailBean;

public class MineAccountDetailAdapter extends LanbeliaBaseAdapter {
	/**
	 * This is the same list object the caller passed in, and getCount and getView read it
	 * directly, so it must not be null.
	 */
	List<AcountDetailBean> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds only the id of the row most recently bound, because getView overwrites it on every
	 * call.
	 */
	private String orderid;
	public MineAccountDetailAdapter(Context mContext,
			List<AcountDetailBean> data) {
		super(mContext);
		this.list=data;
		context = mContext;
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.loadingimage)
				.showImageForEmptyUri(R.drawable.notfindimage)
				.showImageOnFail(R.drawable.loadingfail).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}
	public class ViewHolder {
		private TextView ordernum, orderprice, ordertime, abstricts;
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (contentView == null) {
			contentView = View.inflate(context, R.layout.mine_account_detail_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ordernum = (TextView) contentView.findViewById(R.id.ordernum);
			viewHolder.orderprice = (TextView) contentView.findViewById(R.id.orderprice);
			viewHolder.ordertime = (TextView) contentView.findViewById(R.id.ordertime);
			viewHolder.abstricts = (TextView) contentView.findViewById(R.id.abstricts);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		viewHolder.ordernum.setText("");
		viewHolder.orderprice.setText("");
		viewHolder.ordertime.setText("");
		viewHolder.abstricts.setText("");
		// A null order id is replaced by a fixed label, so the row shows that label after "订单号: "
		// instead of the text "null" that string concatenation would produce.
		orderid=list.get(position).getOrderid();
		if(orderid==null){
			Log.e("............", "adflkashdflahsd");
			orderid="提现";
		}
		viewHolder.ordernum.setText("订单号: " +orderid);
		viewHolder.orderprice.setText(list.get(position).getMoney());
		
		//将long类型数据转换成时间格式；
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // getDates must hold epoch milliseconds as a decimal string; a null or non-numeric value
        // makes Long.parseLong throw, and the row is not drawn.
        Date dat=new Date(Long.parseLong(list.get(position).getDates()));
        String format = formatter.format(dat);
		viewHolder.ordertime.setText("日   期: "+format);
		viewHolder.abstricts.setText("摘   要: "+list.get(position).getAbstracts());
		return contentView;
	}

}
