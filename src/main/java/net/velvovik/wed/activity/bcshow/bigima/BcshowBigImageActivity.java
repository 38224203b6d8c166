/*
 * Shows a swipeable full-size image viewer whose content depends on the integer "type" extra of
 * the launching Intent: each of types 1 to 5 reads a serialized list from the "data" extra and
 * binds it to its own pager adapter. The adapters for types 2 to 5 get the activity's MyHandler
 * and report collect or cancel taps as Messages carrying the bean in obj and its page index in
 * arg1. The handler checks for a login token and posts to the collect service; a successful reply
 * updates the bean's Collect at that index and, except for type 4, the adapter's icon. On back,
 * the list for types 2, 3 and 5 goes back to the caller through setResult, so the caller sees the
 * changed collect state.
 */
package net.velvovik.wed.activity.bcshow.bigima;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.bcshow.bigima.adapter.BcShowBigImageAdapter;
import net.velvovik.wed.activity.bcshow.bigima.adapter.BcShowBigImagePagerAdapter;
import net.velvovik.wed.activity.bcshow.bigima.adapter.CcShowBigImageAdapter;
import net.velvovik.wed.activity.bcshow.bigima.adapter.CollectionBigImageAdapter;
import net.velvovik.wed.activity.bcshow.bigima.adapter.SuCaiBigImageAdapter;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.activity.sucai.MaterialActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcShowImgListBean;
import net.velvovik.wed.bean.BcShowStoryListBean;
import net.velvovik.wed.bean.CcShowListitemBean;
import net.velvovik.wed.bean.Collect;
import net.velvovik.wed.bean.CollectionImageBean;
import net.velvovik.wed.bean.ThirdMaterialList;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.ViewPagerAuto;

import org.json.JSONException;
import org.json.JSONObject;

public class BcshowBigImageActivity extends LanbeliaBaseNetActivity {
	/**
	 * 标题
	 */
	private TextView title_name;
	private ViewPagerAuto myStoryViewPager;
	private List<BcShowStoryListBean> data;
	private TextView photodescribe;
	private List<BcShowImgListBean> bcShowImgList;
	private List<CcShowListitemBean> ccphotolist;
	/**
	 * The "type" extra, from 1 to 5; it picks the adapter in initData, tells the two screens that
	 * share source "3" apart in server replies, and decides which result is returned.
	 */
	private int flagtyep;
	/**
	 * True while the description is shown on a single line; each tap on the description button
	 * flips it.
	 */
	private Boolean flag=true;
	private LinearLayout describe_lilayout;
	private BcShowBigImageAdapter bcbigimageadapter;
	private CcShowBigImageAdapter ccbigimageadapter;
	private SuCaiBigImageAdapter sucaibigimageadapter;
	private List<ThirdMaterialList> sucaiimglist;
	/**
	 * Holds the Collect parsed from the latest successful collect reply; the same object is handed
	 * to the adapter and to the bean at that index.
	 */
	private Collect collect;
	private User user;
	private List<CollectionImageBean> collectionimagelist;
	private ImageView bigimagedescribe;
	/**
	 * Created in initView and passed to the adapters of types 2 to 5, which send it the collect
	 * and cancel messages.
	 */
	MyHandler hander;
	
	private boolean isCollect;//是否被收藏
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.bcshow_bigimage_activity);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		user=new User(BcshowBigImageActivity.this);
		hander=new MyHandler();
		title_name=(TextView) findViewById(R.id.titlebar_name);
		describe_lilayout=(LinearLayout) findViewById(R.id.describe_lilayout);
		myStoryViewPager = (ViewPagerAuto) findViewById(R.id.bigimageViewpager);
		photodescribe=(TextView) findViewById(R.id.photodescribe);
	
	}
	@Override
	protected void initData() {
		
		Intent intent=getIntent();
		// A missing type reads as 0, which matches no branch and leaves the pager without an
		// adapter.
		flagtyep=intent.getIntExtra("type", 0);
		if(flagtyep==1){
			title_name.setText("我的故事");
			// Type 1 needs a non-empty list, since the description row shows the first story's
			// text.
			data=(List<BcShowStoryListBean>) intent.getSerializableExtra("data");
			BcShowBigImagePagerAdapter adapter = new BcShowBigImagePagerAdapter(this,data);
			myStoryViewPager.setAdapter(adapter);
			photodescribe.setText(data.get(0).getDescription());
		} else if(flagtyep==2){
			bcShowImgList=(List<BcShowImgListBean>) intent.getSerializableExtra("data");
			bcbigimageadapter=new BcShowBigImageAdapter(this, bcShowImgList, hander);
			myStoryViewPager.setAdapter(bcbigimageadapter);
			title_name.setText(intent.getStringExtra("name"));
			describe_lilayout.setVisibility(View.GONE);
			// Type 2 is opened by MyPhotoPagerAdapter, which already sends its page index minus
			// one, so the value is used as is.
			myStoryViewPager.setCurrentItem(intent.getIntExtra("position", 0));
		} else if(flagtyep==3){
			ccphotolist=(List<CcShowListitemBean>) intent.getSerializableExtra("data");
			ccbigimageadapter=new CcShowBigImageAdapter(this, ccphotolist, hander);
			myStoryViewPager.setAdapter(ccbigimageadapter);
			describe_lilayout.setVisibility(View.GONE);
			title_name.setText("作品展示");
			myStoryViewPager.setCurrentItem(intent.getIntExtra("position", 0));
		} else if(flagtyep==4){
			collectionimagelist=(List<CollectionImageBean>) intent.getSerializableExtra("data");
			CollectionBigImageAdapter adapter = new CollectionBigImageAdapter(this, collectionimagelist, hander);
			myStoryViewPager.setAdapter(adapter);
			describe_lilayout.setVisibility(View.GONE);
			title_name.setText("收藏图片");
			// Types 4 and 5 subtract one, e.g. position 3 opens page 2; ViewPager clamps a
			// negative result to page 0.
			myStoryViewPager.setCurrentItem(intent.getIntExtra("position", 0)-1);
		} else if(flagtyep==5){
			sucaiimglist=(List<ThirdMaterialList>) intent.getSerializableExtra("data");
			sucaibigimageadapter=new SuCaiBigImageAdapter(this, sucaiimglist, hander);
			myStoryViewPager.setAdapter(sucaibigimageadapter);
			describe_lilayout.setVisibility(View.GONE);
			title_name.setText(intent.getStringExtra("name"));
			myStoryViewPager.setCurrentItem(intent.getIntExtra("position", 0)-1);
		}
	}

	
	/**
	 * 取消收藏
	 * @param id
	 * @param typeid 图片类型
	 * @param position 应对adapter图片的状态显示
	 */
	private void btnToCancelCollection(String id, final String typeid,final int position) {
		// Only the Collect record id is sent; typeid and position choose which adapter and list
		// entry are updated after the reply.
		RequestParams params = new RequestParams();
		params.put("id", id);
		post("http://api.photoshow.example/collect/cancelCollect", params, new LoadingResponseHandler(this,true) {
			@Override
			public void onSuccess(String result) {	
				// A reply whose result is not 1 is dropped without a message, leaving icon and
				// bean unchanged.
				if (new Gson().fromJson(result, BaseBean2.class).getResult() != 1) return;
				Toast.makeText(BcshowBigImageActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				 if(typeid.equals("1")){
					 bcbigimageadapter.setCollect(null, position);//更新收藏图标
					 BcShowImgListBean bci=bcShowImgList.get(position);
					 bci.setCollect(null);
				 }else
				if(typeid.equals("2")){
					ccbigimageadapter.setCollect(null, position);
					CcShowListitemBean cci= ccphotolist.get(position);
					cci.setCollect(null);
				}else 
				if(typeid.equals("3")){
					// Source 3 serves two screens: type 5 updates both adapter and bean, while
					// type 4 only clears the bean's Collect.
					if(flagtyep==5){
						sucaibigimageadapter.setCollect(null, position);
						ThirdMaterialList tm=sucaiimglist.get(position);
						tm.setCollect(null);
					} else if(flagtyep==4){
						CollectionImageBean collectionImageBean=collectionimagelist.get(position);
						collectionImageBean.setCollect(null);
					}
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(BcshowBigImageActivity.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	/**
	 * 收藏
	 * @param id 图片id
	 * @param collectSource 收藏来源
	 * @param positon 
	 */
	private void btnToCollection(String id,final String collectSource, final int positon) {
		// Sends the user id and the collected item's id; the reply carries the new Collect record,
		// whose id a later cancel needs.
		RequestParams params = new RequestParams();
		params.put("appUserId", user.getId());
		params.put("collectType", "3");//收藏类型固定3
		params.put("collectSource", collectSource);//收藏来源1-BC秀秀2-CC秀秀3-素材
		params.put("collectedId", id);

		post("http://api.photoshow.example/collect/confirmCollect", params, new LoadingResponseHandler(this,true) {
			@Override
			public void onSuccess(String	 result) {
				collect=new Collect();
				Toast.makeText(BcshowBigImageActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				try {
					// The success toast appears before parsing; a JSONException is only printed,
					// leaving the icon and bean unchanged.
					JSONObject jsonCollect = new JSONObject(result).getJSONObject("data").optJSONObject("collect");
					collect.setAppuserId(jsonCollect.getLong("appUserId"));
					collect.setCollectedId(jsonCollect.getInt("collectedId"));
					collect.setId(jsonCollect.getInt("id"));
					collect.setCollectType(jsonCollect.getInt("collectType"));
					//更新收藏图标
					if(collectSource.equals("1")){
						// The same Collect object goes to the adapter and to the bean at positon,
						// so the icon and the list returned on back agree.
						bcbigimageadapter.setCollect(collect,positon);
						BcShowImgListBean bci=bcShowImgList.get(positon);
						bci.setCollect(collect);
					}else if(collectSource.equals("2")){
						ccbigimageadapter.setCollect(collect,positon);
						CcShowListitemBean cci=ccphotolist.get(positon);
						cci.setCollect(collect);
					}else if(collectSource.equals("3")){
						if(flagtyep==5){
							sucaibigimageadapter.setCollect(collect,positon);
							ThirdMaterialList tm=sucaiimglist.get(positon);
							tm.setCollect(collect);
						} else if(flagtyep==4){
							CollectionImageBean collectionImageBean=collectionimagelist.get(positon);
							collectionImageBean.setCollect(collect);
						}
					}
									
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(BcshowBigImageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onBackPressed() {
		// Result code 2 carries the material list back and code 1 the BC or CC list; types 1 and 4
		// set no result. The result has to be set before super.onBackPressed finishes the
		// activity.
		if(flagtyep==5){
		Intent intent =new Intent(BcshowBigImageActivity.this,MaterialActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("data", (Serializable) sucaiimglist);
		intent.putExtras(bundle);
		setResult(2, intent);
		}else if(flagtyep==2){
			Intent intent =new Intent(BcshowBigImageActivity.this,BcshowActivity.class);
			// Echoes the received group position back under a differently spelled key, with a
			// fixed default when the extra is absent.
			intent.putExtra("groupposition", getIntent().getIntExtra("grouppositon", 1125));
			Bundle data=new Bundle();
			data.putSerializable("data", (Serializable) bcShowImgList);
			intent.putExtras(data);
			setResult(1, intent);
        }else if(flagtyep==3){
        	Intent intent =new Intent(BcshowBigImageActivity.this,CcShowActivity.class);
			Bundle data=new Bundle();
			data.putSerializable("data", (Serializable) ccphotolist);
			intent.putExtras(data);
			setResult(1, intent);
        }
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back://返回
			// Sets the same results as onBackPressed, before finish, so the caller receives them.
			if(flagtyep==5){
				Intent intent =new Intent(BcshowBigImageActivity.this,MaterialActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", (Serializable) sucaiimglist);
				intent.putExtras(bundle);
				setResult(2, intent);
				}else if(flagtyep==2){
					Intent intent =new Intent(BcshowBigImageActivity.this,BcshowActivity.class);
					intent.putExtra("groupposition", getIntent().getIntExtra("grouppositon", 1125));
					Bundle data=new Bundle();
					data.putSerializable("data", (Serializable) bcShowImgList);
					intent.putExtras(data);
					setResult(1, intent);
		        }else if(flagtyep==3){
		        	Intent intent =new Intent(BcshowBigImageActivity.this,CcShowActivity.class);
					Bundle data=new Bundle();
					data.putSerializable("data", (Serializable) ccphotolist);
					intent.putExtras(data);
					setResult(1, intent);
		        }
			finish();
			break;
		case R.id.bigimagedescribe://图片说明
			// Toggles the description between one line and its full text; the first tap expands
			// it.
			if(flag){
				photodescribe.setSingleLine(false);
				flag=false;
			}else {
				photodescribe.setSingleLine(true);
				flag=true;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Dispatches adapter messages: obj is the bean and arg1 its page index. Codes 1, 3, 5 and 8
	 * collect and codes 2, 4, 6 and 7 cancel, for BC, CC, material and collected images; every
	 * code first requires a login token.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://1类型收藏	    
				if (user.getToken() != null) {
					BcShowImgListBean bean = (BcShowImgListBean) msg.obj;
					// Collecting sends the bean's own id with source "1"; the reply's Collect is
					// then stored at arg1.
					btnToCollection(bean.getId(),"1",msg.arg1);
				} else {
					ToastAlone.show(BcshowBigImageActivity.this, "请先登录");
				}
				break;
			case 2: //1类型取消收藏
				if (user.getToken() != null) {
					BcShowImgListBean bean = (BcShowImgListBean) msg.obj;
					// Cancelling uses the id of the bean's Collect record, not the image id, so
					// the bean must already hold a Collect.
					btnToCancelCollection(String.valueOf(bean.getCollect().getId()),"1",msg.arg1);
				} else {
					ToastAlone.show(BcshowBigImageActivity.this, "请先登录");
				}
	 	         break;
			case 3://2类型收藏
				if (user.getToken() != null) {
					CcShowListitemBean bean = (CcShowListitemBean) msg.obj;
					btnToCollection(bean.getId(),"2",msg.arg1);
				} else {
					ToastAlone.show(BcshowBigImageActivity.this, "请先登录");
				}
					break;
			case 4://2类型取消收藏
				if (user.getToken() != null) {
					CcShowListitemBean bean = (CcShowListitemBean) msg.obj;
					btnToCancelCollection(String.valueOf(bean.getCollect().getId()),"2",msg.arg1);
				} else {
					ToastAlone.show(BcshowBigImageActivity.this, "请先登录");
				}
				break;
			case 5://3类型收藏
				if (user.getToken() != null) {
					ThirdMaterialList bean = (ThirdMaterialList) msg.obj;
					btnToCollection(bean.getId(),"3",msg.arg1);
				} else {
					ToastAlone.show(BcshowBigImageActivity.this, "请先登录");
				}
				break;
			case 6://3类型取消收藏
				if (user.getToken() != null) {
					ThirdMaterialList bean = (ThirdMaterialList) msg.obj;
					btnToCancelCollection(String.valueOf(bean.getCollect().getId()),"3",msg.arg1);
				} else {
					ToastAlone.show(BcshowBigImageActivity.this, "请先登录");
				}
				break;
			case 7://收藏的图片取消收藏
				if (user.getToken() != null) {
					CollectionImageBean bean=(CollectionImageBean)msg.obj;
					// Collected images reuse source "3"; under type 4 the reply updates only the
					// bean, not an adapter icon.
					btnToCancelCollection(String.valueOf(bean.getCollect().getId()),"3",msg.arg1);
				} else {
					ToastAlone.show(BcshowBigImageActivity.this, "请先登录");
				}
				break;
				case 8://收藏的图片添加收藏
					if (user.getToken() != null) {
						CollectionImageBean bean=(CollectionImageBean)msg.obj;
						// Sends the collected image's id, which the bean's Collect holds.
						btnToCollection(String.valueOf(bean.getCollect().getCollectedId()),"3",msg.arg1);
					} else {
						ToastAlone.show(BcshowBigImageActivity.this, "请先登录");
					}
					break;
			default:
				break;
			}
		}
	}

}
