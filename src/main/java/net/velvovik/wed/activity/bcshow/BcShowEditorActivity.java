/*
 * Lists a show's photo sets and opens the story editor, the photo editor for adding a set, or the
 * photo editor for a tapped set. Data comes from a BcShowDataBean passed in the intent or, when
 * none is passed, from getBcShow. Each successful load or delete replaces photolist and sets a
 * fresh BcShowPhotoSetEditorListAdapter on the list view. PhotoDelListener links the adapter's
 * delete callback to delPhotoSet, and the updata flag decides whether leaving sets a result.
 */
package net.velvovik.wed.activity.bcshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.adapter.BcShowPhotoSetEditorListAdapter;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcShowDataBean;
import net.velvovik.wed.bean.BcShowImgsListBean;
import net.velvovik.wed.bean.BcShowStoryListBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;

/**
 * Lets the user edit a show's story and photo sets. When an edit screen returns result 1, the data
 * is reloaded and this screen later returns result 2 to its caller; so it does after deleting a set.
 */
public class BcShowEditorActivity extends LanbeliaBaseNetActivity{
	
	/**
	 * Request codes for the story editor and the add-photo editor; editing an existing set uses
	 * request code 3.
	 */
	private static final int FLAG_RETURN_FROM_STORYEDITOR = 0;
	private static final int FLAG_RETURN_FROM_PHOTOEDITOR= 1;
	private User user;
	private BcShowDataBean bsdb;
	private List<BcShowStoryListBean> storylist;
	private List<BcShowImgsListBean> photolist;
	/**
	 * Becomes true when a child screen returns 1 or a delete succeeds, and is never reset.
	 */
	private Boolean updata = false;
	private String mId = "";
	private PhotoDelListener photoDelListener;
	private ListView photolistview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to run before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bcshoweditor_activity);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {
		TextView title = ((TextView) findViewById(R.id.mine_collection_titlebar_name));
		title.setText("个人主页");
		photolistview=(ListView)findViewById(R.id.photolistview);
	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		mId = intent.getStringExtra("id");
		photoDelListener = new PhotoDelListener();
		// With a passed BcShowDataBean the lists are shown at once. Without one, the data is
		// fetched for the current user, and photolist stays null until that request succeeds.
		bsdb = (BcShowDataBean)intent.getSerializableExtra("bsdb");
		if (bsdb==null) {
			user = new User(this);
			getBcShow(user.getId());
		}else {
			storylist = bsdb.getBcShowStoryLists();
			photolist = bsdb.getBcShowImgsLists();
			BcShowPhotoSetEditorListAdapter adapter = new BcShowPhotoSetEditorListAdapter(BcShowEditorActivity.this, photolist, photoDelListener);
			photolistview.setAdapter(adapter);
		}
	}

	@Override
	protected void setListener() {
		photolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
					long arg3) {
				// Opens the photo editor with type 1 and the tapped set's id; the add-photo button
				// uses type 2 and no id.
				BcShowImgsListBean bsilb = photolist.get(positon);
				Intent intent = new Intent(BcShowEditorActivity.this, BcShowPhotoEditorActivity.class);
				intent.putExtra("id", bsilb.getId());
				intent.putExtra("type", 1);
				startActivityForResult(intent,3);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eeditor_mystoryeditor:
			Intent i = new Intent(this,BcShowMyStoryEditorActivity.class);
			Bundle bundle = new Bundle();  
			bundle.putSerializable("storylist",(Serializable) storylist);   
			i.putExtras(bundle);
			startActivityForResult(i,FLAG_RETURN_FROM_STORYEDITOR);
			break;
		case R.id.addPhotos:
			Intent i2 = new Intent(this,BcShowPhotoEditorActivity.class);
			i2.putExtra("type", 2);
			startActivityForResult(i2,FLAG_RETURN_FROM_PHOTOEDITOR);
			break;
		case R.id.mine_collection_titlebar_back:
			if (updata) {
				BcShowEditorActivity.this.setResult(2);
			}
			BcShowEditorActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		if (updata) {
			BcShowEditorActivity.this.setResult(2);
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so result 1 from any of the three editors marks
		// the data as changed and refetches it with the current user id.
		switch (resultCode) {
		case 1:
			updata=true;
			user = new User(this);
			getBcShow(user.getId());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the show id from the intent and the user id. On result 1 it replaces both lists from
	 * the response and rebuilds the adapter; otherwise the screen is left as it was.
	 */
	public void getBcShow(String appUserId) {
		RequestParams params = new RequestParams();
		params.put("bcid",mId);
		params.put("appUserId", appUserId);
		post("http://api.service.example/bcShow/getBcShow", params,
				new LoadingResponseHandler(this, true) {

					@Override
					public void onSuccess(String result) {
						Parse parse = new Parse();
						BaseBean2<BcShowDataBean> bean = parse.getBcShow(result);
						if (bean.getResult()==1) {
							bsdb = (BcShowDataBean)bean.getData();
							storylist = bsdb.getBcShowStoryLists();
							photolist = bsdb.getBcShowImgsLists();
							BcShowPhotoSetEditorListAdapter adapter = new BcShowPhotoSetEditorListAdapter(
									BcShowEditorActivity.this, photolist, photoDelListener);
							photolistview.setAdapter(adapter);
						}
					}

					@Override
					public void onFailure() {
						Toast.makeText(BcShowEditorActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
					}

				});
	}
	
	/**
	 * no is the list position of the deleted set. On success that entry is removed from photolist
	 * and a new adapter is set, so later positions shift down by one. The server's message is
	 * shown on success and on failure alike.
	 */
	public void delPhotoSet(String bcShowImgsId, final int no) {
		RequestParams params = new RequestParams();
		params.put("bcShowImgsId", bcShowImgsId);
		post("http://api.service.example/bcShow/delete", params, new LoadingResponseHandler(
				BcShowEditorActivity.this, true) {

			@Override
			public void onSuccess(String result) {
				BaseBean2<String> bean = new BaseBean2<String>();
				Parse p = new Parse();
				bean = p.saveUgc(result);
				if (bean.getResult() == 1) {
					ToastAlone.show(BcShowEditorActivity.this, bean.getMsg());
					updata = true;
					photolist.remove(no);
					BcShowPhotoSetEditorListAdapter adapter = new BcShowPhotoSetEditorListAdapter(
							BcShowEditorActivity.this, photolist, photoDelListener);
					photolistview.setAdapter(adapter);
				} else {
					ToastAlone.show(BcShowEditorActivity.this, bean.getMsg());
				}

			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(BcShowEditorActivity.this);
			}
		});

	}
	
	/**
	 * Looks up the set at pos in the current photolist and passes its id, together with pos, to
	 * delPhotoSet.
	 */
	class PhotoDelListener implements BcShowPhotoSetEditorListAdapter.OnDelListener{
		@Override
		public void onDel(int pos) {
			BcShowImgsListBean bsilb = photolist.get(pos);
			delPhotoSet(bsilb.getId(),pos);
		}
	}


}
