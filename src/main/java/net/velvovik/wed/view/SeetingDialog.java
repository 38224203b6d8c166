/*
 * Shows three picker dialogs for a settings screen and passes each confirmed choice to the
 * subclass through saveDo(), where it reads getJob/getId, getSex or getBirthday. The job dialog
 * and the two-option dialog open directly. The date dialog starts at begin(), which queues three
 * steps: message 1 shows a progress dialog, a runnable fills the year, month and day label lists,
 * and message 2 dismisses the progress dialog and shows the date wheels. All three go through one
 * handler in order, so proDialog exists before message 2 dismisses it. Wheel listeners write the
 * shared fields as the user scrolls.
 */
package net.velvovik.wed.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.JobItemBean;

public abstract class SeetingDialog  {
	/**
	 * Parts of the date being edited: they are set from the start date in showBirthDayDialog,
	 * rewritten by each wheel listener, and joined as year-month-day on save.
	 */
	String upYear="";
	String upMonth="";
	String upDay="";
	String getBirthDay="";
	/**
	 * Numeric year and month from the wheels; both stay 0 until their wheel reports a selection.
	 */
	int selectYear=0;
	int selectMonth=0;
	/**
	 * Wheel labels with unit suffixes, filled by begin(); dList is rebuilt whenever the month
	 * wheel changes.
	 */
	List<String> yList=new ArrayList<String>();
	List<String> mList=new ArrayList<String>();
	List<String> dList=new ArrayList<String>();
	/**
	 * Today's date is read once when the object is built; curMonth is shifted to 1–12 because
	 * Calendar months start at 0.
	 */
	Calendar cal=Calendar.getInstance();
	int curYear=cal.get(Calendar.YEAR);
	int curMonth=cal.get(Calendar.MONTH)+1;
	int curDay=cal.get(Calendar.DATE);
	private Context context;
	private MProgressDialog proDialog;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * this object; case 1 casts context to Activity, so the context must be an Activity.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				proDialog=new MProgressDialog((Activity)context);
				proDialog.showProgressDialog();
				break;
			case 2:
				proDialog.dismissProgressDialog();
				showBirthDayDialog();
				break;
			}
			super.handleMessage(msg);
		};
	};
	public SeetingDialog(Context context){
		this.context=context;
	}
	
	/**
	 * presetJob is the incoming job name; curJob and jobid follow the wheel and are what getJob
	 * and getId return.
	 */
	String presetJob="";
	String curJob="";
	String jobid="";
	public void showJobDialog(List<JobItemBean> list,String job){
		presetJob=job;
		final List<String>jobList=new ArrayList<String>();
		// Maps each name to its id; if two jobs share a name, the later one's id wins because put
		// overwrites.
		final Map<String, String> jobIds=new HashMap<String,String>(); 
		for(int i=0;i<list.size();i++){
			jobList.add(list.get(i).getJobName());
			jobIds.put(list.get(i).getJobName(), list.get(i).getId());
		}
		// The dialog is shown before its content is set, then stretched to full width at the
		// bottom of the screen.
		final Dialog	jobDialog = new Dialog(context, R.style.myDialogTheme);
		jobDialog.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.blood_new_dialog, null);
		Window window = jobDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		jobDialog.setCanceledOnTouchOutside(true);
		
		WheelView wheelViewb = (WheelView) view.findViewById(R.id.wheelview);
		wheelViewb.setOffset(1);
		wheelViewb.setItems(jobList);
		// With no preset job the first entry is chosen, so an empty list throws here. With a
		// preset job, jobid is taken from the map, and a name not in the list gives
		// index -1.
		if(TextUtils.isEmpty(presetJob)){
			wheelViewb.setSeletion(0);
			curJob=jobList.get(0);
			jobid=jobIds.get(curJob);
		}else{
			wheelViewb.setSeletion(jobList.indexOf(presetJob));
			curJob=presetJob;
			jobid=jobIds.get(presetJob);
		}		
		// The fields update on every wheel move, so they already hold the scrolled value even if
		// the user then cancels.
		wheelViewb.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			public void onSelected(int selectedIndex, String item) {
				curJob=item;
				jobid=jobIds.get(item);
				
			}
		});
		TextView tvSave=(TextView)view.findViewById(R.id.tv_save);
		TextView tvCancel=(TextView)view.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				jobDialog.cancel();
			}
		});
		// Save only closes the dialog and calls saveDo(); the subclass reads getJob() and getId()
		// there.
		tvSave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				jobDialog.cancel();
				saveDo();
			}
		});
	}
	
	public String getJob(){
		return curJob;
	}
	public String getId(){
		return jobid;
	}
	
	
	/**
	 * 选择性别弹出
	 */
	String getSex="";
	/**
	 * type 1 is the sex choice; type 2 relabels the same two rows as provide / not provide. A
	 * defaultsex of "1" pre-marks the first row, and any other value marks the second.
	 */
	public void showSexDialog(final int type,String defaultsex){
		getSex=defaultsex;
		final Dialog	sexDialog = new Dialog(context, R.style.myDialogThemeSex);
		sexDialog.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.sex_new_dialog, null);
		Window window = sexDialog.getWindow();
		window.setGravity(Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is a fixed 400 pixels and is not scaled for screen density.
		lp.width = 400;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		sexDialog.setCanceledOnTouchOutside(true);
		RelativeLayout llNan=(RelativeLayout)view.findViewById(R.id.ll_nan);
		RelativeLayout llNv=(RelativeLayout)view.findViewById(R.id.ll_nv);
		final ImageView imgNan=(ImageView)view.findViewById(R.id.img_nan);
		final ImageView imgNv=(ImageView)view.findViewById(R.id.img_nv);
		TextView  title=(TextView)view.findViewById(R.id.dialog_titlename);
		TextView  tv1=(TextView)view.findViewById(R.id.tv_nan);
		TextView  tv2=(TextView)view.findViewById(R.id.tv_nv);
		if(type==2){
			title.setText("操作");
			tv1.setText("提供");
			tv2.setText("不提供");
		}
		if(getSex.equals("1")){
			imgNan.setVisibility(View.VISIBLE);
		}else{
			imgNv.setVisibility(View.VISIBLE);
		}
		// Tapping a row is the confirmation: it records the value, closes the dialog and calls
		// saveDo() at once, with no separate save button.
		llNan.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				imgNan.setVisibility(View.VISIBLE);
				imgNv.setVisibility(View.GONE);
				if(type==1){
					getSex="男";
				}else{
					getSex="提供";
				}
				sexDialog.cancel();
				saveDo();
			}
		});
		llNv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgNan.setVisibility(View.GONE);
				imgNv.setVisibility(View.VISIBLE);
				if(type==1){
					getSex="女";
				}else{
					getSex="不提供";
				}
				sexDialog.cancel();
				saveDo();
			}
		});
		
	}
	public String getSex(){
		return getSex;
	}
	private String birthday;
	boolean isWebNull=true;
	/**
	 * Entry point of the date picker. date is a year-month-day string used only when isWebNull is
	 * false, and the wheels appear later, when message 2 is handled.
	 */
	public void begin(String date,Boolean isWebNull){
		this.getBirthDay=date;
		this.isWebNull=isWebNull;
		mHandler.sendEmptyMessage(1);
		mHandler.post(new Runnable() {
			
			public void run() {
				// Year labels run from five years ahead down to a hundred years back, giving 106
				// entries with the newest first. Months and days are zero-padded, so 3 gives
				// "03月", and they match as two-digit text.
				for (int i = curYear+5; i >= curYear-100; i--) {
					yList.add(i+"年");
				}
				for(int i=1;i<=12;i++){
					if(i<10){
						mList.add("0"+i+"月");
					}else{
						mList.add(i+"月");
					}
				}
				for(int i=1;i<=31;i++){
					if(i<10){
						dList.add("0"+i+"日");
					}else{
						dList.add(i+"日");
					}
				}
				mHandler.sendEmptyMessage(2);
			}
		});
	}
	/**
	 * Returns the number of days in a month, with month given as 1–12. The day is set to 1 first
	 * so the date cannot roll over: with day 31 left in place, February would be normalized into
	 * March. February of a leap year gives 29, and April gives 30.
	 */
	private int getMonthDays(int year, int month) {  
	    Calendar cal = Calendar.getInstance();  
	     cal.set(Calendar.YEAR, year);  
	     cal.set(Calendar.DATE, 1);  
	    //注：Java中的月份是从0开始的  
	    cal.set(Calendar.MONTH, month - 1);   
	    return  cal.getActualMaximum(Calendar.DATE);  
	} 
	public void showBirthDayDialog(){
		final Dialog birthDayDialog = new Dialog(context, R.style.myDialogTheme);
		birthDayDialog.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.birthday_new_dialog, null);
		Window window = birthDayDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		TextView titlename=(TextView)view.findViewById(R.id.titlename);
		titlename.setText("结婚日期");
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		birthDayDialog.setCanceledOnTouchOutside(true);
		WheelView wvYear = (WheelView) view.findViewById(R.id.wheelviewYear);
		final WheelView wvMonth=(WheelView) view.findViewById(R.id.wheelviewMonth);
		final WheelView wvDay=(WheelView) view.findViewById(R.id.wheelviewDay);
		// Here the current year is selected, matching upYear.
		if(isWebNull){
			wvYear.setSeletion(yList.indexOf(curYear+"年"));
			wvMonth.setSeletion(curMonth-1);
			wvDay.setSeletion(curDay-1);
			upYear=""+curYear;
			upMonth=""+curMonth;
			upDay=""+curDay;
		}else{
			// Expects "year-month-day" with month and day written as two digits, because the
			// lookups use padded labels such as 03月. A part that doesn't match gives index -1.
			String[] parts=getBirthDay.split("-");
			wvYear.setSeletion(yList.indexOf(parts[0]+"年"));
			wvMonth.setSeletion(mList.indexOf(parts[1]+"月"));
			wvDay.setSeletion(dList.indexOf(parts[2]+"日"));
			upYear=""+parts[0];
			upMonth=""+parts[1];
			upDay=""+parts[2];
		}
		wvYear.setOffset(1);
		wvYear.setItems(yList);
		// Each listener rewrites only its own part; save joins whatever the three parts hold at
		// that moment.
		wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			public void onSelected(int selectedIndex, String item) {
				selectYear=Integer.parseInt(item.replace("年", ""));
				upYear=""+selectYear;
			}
		});
		wvMonth.setOffset(1);
		wvMonth.setItems(mList);
		// A month change rebuilds the day list to that month's length using selectYear, then
		// resets the day wheel to its first entry. For example, choosing 04月 leaves 30 labels, 01日
		// to 30日.
		wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			public void onSelected(int selectedIndex, String item) {
				selectMonth=Integer.parseInt(item.replace("月", ""));
				if(selectMonth<10){
					upMonth="0"+selectMonth;
				}else{
					upMonth=""+selectMonth;
				}
				dList.indexOf(upDay+"日");
				dList.clear();
				for(int i=1;i<=getMonthDays(selectYear, selectMonth);i++){
					if(i<10){
						dList.add("0"+i+"日");
					}else{
						dList.add(i+"日");
					}
				}
				
				wvDay.setItems(dList);
				wvDay.setSeletion(0);
			}
		});
		wvDay.setOffset(1);
		wvDay.setItems(dList);
		wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			public void onSelected(int selectedIndex, String item) {
				  // The label is parsed back to a number and re-padded, so upDay has two digits
				  // after any day scroll.
				  int Day=Integer.parseInt(item.replace("日", ""));
				  if(Day<10){
					  upDay="0"+Day;
				  }else{
					  upDay=""+Day;
				  }
			}
		});
		TextView tvSave=(TextView)view.findViewById(R.id.tv_save);
		TextView tvCancel=(TextView)view.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				birthDayDialog.cancel();
			}
		});
		// birthday is only assigned here, so getBirthday() returns null until the user saves once.
		tvSave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				birthDayDialog.cancel();
					birthday=upYear+"-"+upMonth+"-"+upDay;
					saveDo();
			}
		});
	}
	public String getBirthday(){
		return birthday;
	}
	
	/**
	 * 子类实现,页面不同,由子类确定保存
	 */
	public abstract void saveDo();
}
