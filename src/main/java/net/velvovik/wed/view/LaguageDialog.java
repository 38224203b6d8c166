/*
 * Language picker dialog with Chinese and English checkboxes plus a free-text option.
 * showSexDialog pre-checks the boxes from a space-separated string. Its commit button appends the
 * choices to two strings and then calls the subclass's saveDo, which can read them through
 * getLaguage and getPLaguage.
 */
package net.velvovik.wed.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import net.velvovik.wed.R;

public abstract class LaguageDialog {
	Context context;
	/**
	 * Nothing clears this field, so each commit appends to what earlier commits built.
	 */
	private String laguage = "";
	private String plaguage = "";

	public LaguageDialog(Context context) {
		super();
		this.context = context;
	}
	public void showSexDialog(String claguage) {

		final Dialog sexDialog=new Dialog(context,R.style.myDialogThemeSex);
		sexDialog.show();
		
		View view = LayoutInflater.from(context).inflate(R.layout.checklagueage_dialog, null);
		Window window=sexDialog.getWindow(); 
		window.setGravity(Gravity.CENTER_VERTICAL);//设置dialog垂直居中
		final CheckBox cb1=(CheckBox)view.findViewById(R.id.checkBox1);
		final CheckBox cb2 = (CheckBox) view
				.findViewById(R.id.checkBox2);
		final CheckBox cb3 = (CheckBox) view
				.findViewById(R.id.checkBox3);
		final EditText et = (EditText)view.findViewById(R.id.editText1);
		if(claguage!=null){
			// Each word 中文 or 英文 checks its box. Any other word checks the third box and goes into
			// the text field, so when there are several such words the last one stays. An empty
			// string splits into one empty word, which checks the third box with empty text.
			String[] ss = claguage.split(" ");
			Log.e("ss", ""+ss.length);
			for(int i=0;i<ss.length;i++) {
				if(ss[i].equals("中文")){
					
					cb1.setChecked(true);

				}else if(ss[i].equals("英文")){
					
					cb2.setChecked(true);
				

				}else{
					et.setFocusableInTouchMode(true);
					et.setFocusable(true);
					et.requestFocus();
					cb3.setChecked(true);
					et.setText(ss[i]);
				}
				
			
			}
			
		}
		cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking makes the text field unfocusable but keeps its text.
				if(isChecked){
					et.setFocusableInTouchMode(true);
					et.setFocusable(true);
					et.requestFocus();
				}else{
					et.setFocusable(false);
					et.setFocusableInTouchMode(false);
				}
				
			}
		});
		Button bt = (Button) view.findViewById(R.id.cummit);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				    // Example: with Chinese and English checked and 日文 typed under the third box,
				    // laguage becomes 中文 英文 日文 and plaguage becomes 中文$$英文$$日文. The typed text
				    // gets no trailing separator.
				    if(cb1.isChecked()){
				    	laguage=laguage+"中文 ";
				    	plaguage=plaguage+"中文"+"$$";
				    }
				    if(cb2.isChecked()){
					    	laguage=laguage+"英文 ";
					    	plaguage=plaguage+"英文"+"$$";
					    }
				    if(cb3.isChecked()){
				    	laguage=laguage+et.getText().toString();
				    	plaguage=plaguage+et.getText().toString();
				    }

				saveDo();
				sexDialog.cancel();

			}
		});
		WindowManager.LayoutParams lp=window.getAttributes();
		lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		sexDialog.setCanceledOnTouchOutside(true);
	}
	public String getLaguage() {
		return  laguage ;
	}
	public String getPLaguage() {
		return  plaguage ;
	}
	public abstract void saveDo();
}
