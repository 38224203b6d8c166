/*
 * Shows a bottom wheel dialog for picking a single year, with its title chosen by typeid, and
 * passes the confirmed value to the subclass through saveDo(), where getyear() returns it. begin()
 * queues a progress dialog, then a runnable that fills the year list, then message 2, which closes
 * the progress dialog and opens the picker. The handler runs these in that order, so the list is
 * full before the wheel is built.
 */
package net.velvovik.wed.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.velvovik.wed.R;

public abstract class YearDialog {
	String upYear="";
	Calendar cal=Calendar.getInstance();
	List<String> yList=new ArrayList<String>();
	int curYear=cal.get(Calendar.YEAR);
	String getBirthDay="";
	private Context context;
	private MProgressDialog proDialog;
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				proDialog=new MProgressDialog((Activity)context);
				proDialog.showProgressDialog();
				
				break;
			case 2:
				proDialog.dismissProgressDialog();
				showYearDialog();
				break;
			}
			super.handleMessage(msg);
		};
	};
	int typeid;
	boolean isWebNull;
	/**
	 * When isYearNull is true, year is a known value to preselect; when it is false, the wheel
	 * starts on the current year.
	 */
	public YearDialog(Context context,int typeid,String year,Boolean isYearNull){
		this.context=context;
		this.typeid=typeid;
		this.upYear=year;
		this.isWebNull=isYearNull;
	}
	private String year;
	public void begin(){
		mHandler.sendEmptyMessage(1);
		mHandler.post(new Runnable() {
			
			public void run() {
				// Builds 101 plain-number labels from the current year back a hundred years; index
				// 0 is the current year, which the default branch below relies on.
				for (int i = curYear; i >=curYear-100; i--) {
					yList.add(i+"");
				}
				mHandler.sendEmptyMessage(2);
			}
		});
	}
	public void showYearDialog(){
		final Dialog yearDialog = new Dialog(context, R.style.myDialogTheme);
		yearDialog.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.blood_new_dialog, null);
		Window window = yearDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		
		TextView titlname=(TextView)view.findViewById(R.id.titlename);
		if(typeid==1){
			titlname.setText("出生年份");
		}else if(typeid==2){
			titlname.setText("入行年份");
		}
		
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		yearDialog.setCanceledOnTouchOutside(true);
		WheelView wvYear = (WheelView) view.findViewById(R.id.wheelview);
		// indexOf gives -1 when the given year is outside the listed range.
		if(isWebNull){
			wvYear.setSeletion(yList.indexOf(upYear));
		}else{
			wvYear.setSeletion(0);
			upYear=""+curYear;
		}
		wvYear.setOffset(1);
		wvYear.setItems(yList);
		wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			public void onSelected(int selectedIndex, String item) {
				upYear=item;
				
			}
		});
		
		TextView tvSave=(TextView)view.findViewById(R.id.tv_save);
		TextView tvCancel=(TextView)view.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				yearDialog.cancel();
			}
		});
		// year stays null until the first save; scrolling only changes upYear.
		tvSave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				yearDialog.cancel();
				year=upYear;
				saveDo();
			}
		});
	}
	public String getyear(){
		return year;
	}
	public abstract void saveDo();
}
