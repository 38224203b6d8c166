/*
 * Shows a centred dialog with one button that adds or removes a favourite, and leaves the actual
 * action to the subclass's saveDo.
 */
package net.velvovik.wed.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import net.velvovik.wed.R;

public abstract class CollectionButtonDialog {
	Context context;
	private String laguage = "";
	private String plaguage = "";
	private int typeid=0;

	public CollectionButtonDialog(Context context,int typeid) {
		super();
		this.context = context;
		this.typeid=typeid;
	}
	/**
	 * The dialog is shown first and its window content is set afterwards. The button reads 取消收藏
	 * (remove favourite) when typeid is 1, and 添加收藏 (add favourite) for any other value.
	 */
	public void showCollectionButtonDialog() {

		final Dialog dialog=new Dialog(context,R.style.myDialogThemeSex);
		dialog.show();
		
		View view = LayoutInflater.from(context).inflate(R.layout.collectionbutton_dialog, null);
		Window window=dialog.getWindow(); 
		window.setGravity(Gravity.CENTER_VERTICAL);//设置dialog垂直居中
		Button	 add_or_del_collection=(Button)view.findViewById(R.id.add_or_del_collection);
		if(typeid==1){
			add_or_del_collection.setText("取消收藏");

		}else{
			add_or_del_collection.setText("添加收藏");

		}
		add_or_del_collection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                saveDo();
                dialog.dismiss();
				

			}
		});
        
		// Wrap-content lets the inflated layout decide the dialog's width and height.
		WindowManager.LayoutParams lp=window.getAttributes();
		lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
	}
   public abstract void saveDo();
}
