/*
 * Dialog that fills a FlowLayout with one tag-style CheckBox per entry in dataShaixun, each
 * labelled with its material name.
 */
package net.velvovik.wed.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.SecondMaterialList;

public class CustcomShaiXuanDialog extends Dialog {
	private FlowLayout flowLayout;
	private Context context;
	private List<SecondMaterialList> dataShaixun=new ArrayList<SecondMaterialList>();
	public CustcomShaiXuanDialog(Context context) {
		super(context);
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.custom_dialog);
		flowLayout = (FlowLayout) findViewById(R.id.flowLayout);

		// Cleared first so the flow layout holds only the tags built below.
		flowLayout.removeAllViews();

		int i = 0;
		Random r = new Random();
		List<CheckBox> checkboxlist = new ArrayList<CheckBox>();
		
		// The list is read when onCreate runs, so entries must be in it before the dialog is first
		// shown.
		for (SecondMaterialList bean : dataShaixun) {
			CheckBox checkBox = new CheckBox(context);
			checkboxlist.add(checkBox);
                checkBox.setTextColor(context.getResources().getColor(R.color.text_gray));
                // A transparent button drawable hides the check mark, so each box shows only its
                // text.
                checkBox.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
				checkBox.setText(bean.getMaterialName());
				checkBox.setGravity(Gravity.CENTER);
				// Width 130 and height 70 are raw pixels, so the tag size changes with screen
				// density.
				checkBox.setWidth(130);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 70);
				checkBox.setLayoutParams(layoutParams);
                flowLayout.addView(checkBox); 
			i++;

		}


	}
	
	

}
