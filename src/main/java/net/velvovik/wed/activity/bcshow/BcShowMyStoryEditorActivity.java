/*
 * Lets the user edit up to eight stories, one per ViewPager page, with a trailing placeholder page
 * marked as default that stands for a new story whenever fewer than eight exist. initData takes
 * the story list from the launching intent, appends the placeholder when there is room, and builds
 * the pager adapter and the dot indicators. The finish button sends the current page's story: new
 * stories and picture changes first fetch an upload token and upload the image, then save through
 * updateStoryItem, while description-only changes save directly. A successful add or delete
 * changes the shared storylist, and updateViewPager then rebuilds the adapter and indicators and
 * jumps back to the first page.
 */
package net.velvovik.wed.activity.bcshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.adapter.MyStoryEditorPagerAdapter2;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcShowStoryListBean;
import net.velvovik.wed.bean.QiNiuTokenBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.view.BcShowMyStoryEditorView;

public class BcShowMyStoryEditorActivity extends LanbeliaBaseNetActivity {
	
	private View mFinishView;
	private ViewPager viewPager;
	private MyStoryEditorPagerAdapter2 adapter;
	private RadioGroup myStoryIndicator;
	private User user;
	/**
	 * Page height in pixels, computed from the screen width in initView and passed to every
	 * adapter this activity builds.
	 */
	private int storyHeight;
	/**
	 * Absolute path of the img folder under the external cache; it stays null until createCache
	 * runs.
	 */
	private String cacheName = null;
	/**
	 * Pages backing the pager: replaced as a whole after a successful add, and edited in place
	 * after a successful delete.
	 */
	private List<BcShowStoryListBean> storylist;
	
	/**更新 新增故事*/
	public static final int UPDATE_STORY_TYPE_NEW = 1;
	/**更新 故事信息*/
	public static final int UPDATE_STORY_TYPE_DES = 2;
	/**更新 故事图片*/
	public static final int UPDATE_STORY_TYPE_PIC = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the title-bar feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bcshow_mystoryeditor_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Integer arithmetic scales the width by 754/621: a 621-pixel screen gives exactly 754,
		// and a 1080-pixel screen gives 1080*754/621 = 1310 after truncation.
		storyHeight = screenWidth * 754 / 621;
		
		mFinishView = findViewById(R.id.bcshow_titlebar_finish);
		viewPager = (ViewPager) findViewById(R.id.mystory_viewpager);
		myStoryIndicator = (RadioGroup) findViewById(R.id.mystory_indicator);
	}
	
	/**
	 * 初始化
	 * storylist数据，构造adapter,viewpager设置adapter
	 */
	@Override
	protected void initData() {
		user = new User(this);
		// The list arrives as a Serializable extra; a missing extra yields null, which the check
		// below handles.
		storylist = (List<BcShowStoryListBean>) getIntent().getSerializableExtra("storylist");
		// Runs before the adapter is built, because the adapter receives cacheName, which is null
		// until this call.
		createCache();
		// Cases: a null or empty list gives one placeholder page; 1 to 7 stories get a placeholder
		// appended, so 3 stories become 4 pages; exactly 8 get no placeholder and the finish
		// button is hidden; more than 8 leave the button untouched.
		if (storylist == null || storylist.size() == 0) {//TODO 没有故事列表时
			storylist = new ArrayList<BcShowStoryListBean>(0);
			storylist.add(newDefaultStory());//TODO 新增默认项
			mFinishView.setVisibility(View.VISIBLE);
		}else if (storylist.size() < 8) {
			storylist.add(newDefaultStory());//TODO 新增默认项
			mFinishView.setVisibility(View.VISIBLE);
		} else if(storylist.size() == 8){//TODO 已经有8个 隐藏完成项 不添加默认项
			mFinishView.setVisibility(View.GONE);
		}
		
		adapter = new MyStoryEditorPagerAdapter2(this,cacheName,storylist,storyHeight);
		viewPager.setAdapter(adapter);
		
		// One dot per page, the placeholder included.
		addStoryIndicator(storylist.size());
	}
	
	/**
	 * {@link #UPDATE_STORY_TYPE_NEW} = 1 新增
	 * {@link #UPDATE_STORY_TYPE_DES} = 2 更新图片描述
	 * {@link #UPDATE_STORY_TYPE_PIC} = 3 更新图片
	 * @param story
	 */
//TODO 上传  qiniu
	private void getToken(final BcShowStoryListBean story) {
		// First step of any save that carries an image: requests an upload token for the
		// configured bucket.
		RequestParams params = new RequestParams();
		params.put("bucketName", QiNiuManager.spaceNameBc);
		post("http://api.storyshow.example/common/getUptoken", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				BaseBean2<QiNiuTokenBean> bean = new BaseBean2<QiNiuTokenBean>();
				Parse p = new Parse();
				bean = p.getToken(result);
				// Result 1 means success: the token uploads the local image, and the key returned
				// by the upload becomes the img parameter of the save request.
				if(bean.getResult() == 1){
					String token = bean.getData().getUptoken();
					String key = QiNiuManager.upload(BcShowMyStoryEditorActivity.this, token, story.getStoryImg(),story.getOldimageurl());
					RequestParams params = new RequestParams();
					params.put("appUserId", user.getId());
					params.put("img", key);
					params.put("description", story.getDescription());
					// A new story has no server id yet, so storyId is sent only when an existing
					// story is being updated.
					if (story.getType() != UPDATE_STORY_TYPE_NEW) {
						params.put("storyId", story.getId());
					}
					updateStoryItem(story, params);
				}else {
					ToastAlone.noNet(BcShowMyStoryEditorActivity.this);
				}
			}
			@Override
			public void onFailure() {
				ToastAlone.noNet(BcShowMyStoryEditorActivity.this);
			}
		});
	}
	
//TODO 上传/保存 Story 
	public void updateStoryItem(final BcShowStoryListBean story ,RequestParams params) {
		// Save step shared by all three update types; the reply is parsed as the user's story
		// list.
		post("http://api.storyshow.example/bcShow/saveOneStory", params, new LoadingResponseHandler(this,true) {
			@Override public void onSuccess(String result) {
				Log.e("result", result);
				BaseBean2<List<BcShowStoryListBean>> bean = new BaseBean2<List<BcShowStoryListBean>>();
				Parse p = new Parse();
				bean = p.getStoryList(result);
				if (bean.getResult() == 1) {
					ToastAlone.show(BcShowMyStoryEditorActivity.this, bean.getMsg());
					switch (story.getType()) {
					// Only an add replaces the local list with the server's list and re-adds the
					// placeholder when fewer than 8 stories came back; description and picture
					// edits leave the pages unchanged.
					case UPDATE_STORY_TYPE_NEW://TODO 新增 根据返回的数据重建列表 不足8个时新增一个default
						storylist = bean.getData();
						if (storylist == null || storylist.size() == 0) {
							storylist = new ArrayList<BcShowStoryListBean>(0);
							storylist.add(newDefaultStory());//TODO 恢复默认项
						}else if (storylist.size() < 8) {
							storylist.add(newDefaultStory());
						}
						updateViewPager();
						break;
					case UPDATE_STORY_TYPE_DES:
						break;
					case UPDATE_STORY_TYPE_PIC:
						break;
					}
				}	else {
					ToastAlone.show(BcShowMyStoryEditorActivity.this, bean.getMsg());
				}
			}
			@Override
			public void onFailure() {
				ToastAlone.noNet(BcShowMyStoryEditorActivity.this);
			}
		});
	}
	
	/**
	 * {@link #UPDATE_STORY_TYPE_NEW} = 1 新增
	 * {@link #UPDATE_STORY_TYPE_DES} = 2 更新图片描述
	 * {@link #UPDATE_STORY_TYPE_PIC} = 3 更新图片
	 * @param story
	 */
	public void updateStoryItem(BcShowStoryListBean story) {
		// Description-only save: no img parameter is sent, so no token or upload is needed.
		RequestParams params = new RequestParams();
		params.put("appUserId", user.getId());
		params.put("description", story.getDescription());
		params.put("storyId", story.getId());
		updateStoryItem(story, params);
	}
	
//TODO 删除Story
	public void delStoryItem(String myStoryId , final int delPos) {
		RequestParams params = new RequestParams();
		params.put("myStoryId", myStoryId);
		post("http://api.storyshow.example/bcShow/deleteMyStory", params, new LoadingResponseHandler(this,true) {
			@Override public void onSuccess(String result) {
				BaseBean2<String> bean = new BaseBean2<String>();
				Parse p = new Parse();
				bean = p.saveUgc(result);
				if (bean.getResult() == 1) {
					ToastAlone.show(BcShowMyStoryEditorActivity.this, bean.getMsg());
					// A placeholder page means there were fewer than 8 stories, so removing the
					// page is enough. Otherwise the list was full: a placeholder goes back and the
					// finish button reappears, so 8 stories minus one become 7 plus a placeholder.
					if (hasDefault()) {
						// delPos was captured when the dialog opened and indexes the list as it
						// was at that moment.
						storylist.remove(delPos);
					}else {
						storylist.remove(delPos);
						storylist.add(newDefaultStory());//TODO 恢复默认项
						mFinishView.setVisibility(View.VISIBLE);
					}
					updateViewPager();
				}	else {
					ToastAlone.show(BcShowMyStoryEditorActivity.this, bean.getMsg());
				}
			}
			@Override
			public void onFailure() {
				ToastAlone.noNet(BcShowMyStoryEditorActivity.this);
			}
		});
	}
	
	@Override
	protected void setListener() {
		// Keeps the checked dot in step with the page the user swipes to.
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {//Called when a new page becomes selected
				setCheckedIndicator(position);
			}
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}//Called when the current page is scrolling
			@Override public void onPageScrollStateChanged(int state) {}//Called when the scroll state changes:
		};
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mystory_del://Story的删除按钮
			// The position is taken before the dialog opens, so the delete targets the page that
			// was showing when the button was tapped.
			final int delPos = viewPager.getCurrentItem();
			BcShowStoryListBean bean = storylist.get(delPos);
			final String storyid = bean.getId();
			
			//TODO 进行确认删除
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要删除吗？");
			builder.setCancelable(false);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int id) {
					// A story with a null id is never sent to the server; confirming then only
					// closes the dialog.
					if (storyid != null) {//TODO 有id的话 调用接口删除
						delStoryItem(storyid,delPos);
					}
				}
			});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			}).show();
			break;
		case R.id.bcshow_titlebar_finish://Story的完成 保存 上传按钮
			int addPos = viewPager.getCurrentItem();
			BcShowStoryListBean addStory = storylist.get(addPos);
			
			// The page view may hold edits newer than the list entry, so its bean is used whenever
			// the view is an editor view.
			View mCurView = adapter.getViewByPos(addPos);
			if (mCurView != null && mCurView instanceof BcShowMyStoryEditorView) {
				BcShowMyStoryEditorView storyView = (BcShowMyStoryEditorView) mCurView;
				addStory = storyView.getStoryBean();
			}
			
			// Descriptions longer than 80 characters are rejected before any request is made.
			if (addStory.getDescription().length() > 80) {
				ToastAlone.show(mContext,"描述不能超过80个字");
				return ;
			}
			
			//TODO 分几种情况
			if (addStory.isDefault()) {//TODO 新的 上传图片等操作
				addStory.setType(UPDATE_STORY_TYPE_NEW);
				getToken(addStory);
			}else {
				if (addStory.getType() == UPDATE_STORY_TYPE_DES) {//TODO 修改描述 不上传图片
					updateStoryItem(addStory);
				}else if (addStory.getType() == UPDATE_STORY_TYPE_PIC) {//TODO 修改图片 上传图片
					getToken(addStory);
				}
			}
			
			break;
		case R.id.bcshow_titlebar_back:
			// The result is set before finish so that the calling screen receives it.
			backResult();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		backResult();
		super.onBackPressed();
	}
	
	/**
	 * 更新viewpager和storylist IndicatorView
	 */
	private void updateViewPager() {
		// Same visibility rules as initData; a list of more than 8 leaves the button as it is.
		if (storylist == null || storylist.size() == 0) {//TODO 更新后0 显示完成项
			mFinishView.setVisibility(View.VISIBLE);
		}else if (storylist.size() < 8) {//TODO 不到8个 显示添加项
			mFinishView.setVisibility(View.VISIBLE);
		} else if(storylist.size() == 8){//TODO 已经到8个 隐藏添加项
			mFinishView.setVisibility(View.GONE);
		}
		// A fresh adapter is built on every update instead of notifying the old one, and the pager
		// is then forced back to page 0.
		adapter = new MyStoryEditorPagerAdapter2(this,cacheName,storylist,storyHeight);
		viewPager.setAdapter(adapter);
		//TODO 强制设置 viewPager到第0页
		viewPager.setCurrentItem(0);
		addStoryIndicator(storylist.size());
	}
	
	/** *********** ViewPager IndicatorView*************** */
	private void addStoryIndicator(int size) {
		// Old dots are cleared first so that repeated calls don't accumulate them; a single page
		// gets no dots at all.
		myStoryIndicator.removeAllViews();
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				RadioButton radio = new RadioButton(this);
				radio.setButtonDrawable(R.drawable.bcshow_story_indicator);
				// The dots only display the position; the selection follows the pager, not taps.
				radio.setClickable(false);
				RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
				param.leftMargin = 5;
				myStoryIndicator.addView(radio, param);
			}
			setCheckedIndicator(0);
		}
	}
	/** ********************************************** */
	
	private void setCheckedIndicator(int pos) {
		// Checks only the dot at pos and clears the rest; a pos at or beyond the dot count leaves
		// every dot unchecked.
		int indicatorSize = myStoryIndicator.getChildCount();
		for (int i = 0; i < indicatorSize; i++) {
			RadioButton radio = (RadioButton) myStoryIndicator.getChildAt(i);
			if (pos == i) {
				radio.setChecked(true);
			}else {
				radio.setChecked(false);
			}
		}
	}
	
	/****返回之前 设置返回BcShowEditorActivity的结果**/
	private void backResult() {
		// Result code 1, with an intent naming BcShowEditorActivity, is set for both the title-bar
		// back button and the system back key.
		Intent intent = new Intent(this, BcShowEditorActivity.class);
		setResult(1, intent);
	}
	
	/**
	 * Only the default flag is set, and isDefault is what tells the add page apart from real
	 * stories.
	 */
	private BcShowStoryListBean newDefaultStory() {
		BcShowStoryListBean bean = new BcShowStoryListBean();
		bean.setDefault(true);
		return bean;
	}
	
	/**
	 * Linear scan for any placeholder; a null list counts as having none.
	 */
	private boolean hasDefault() {
		boolean isHastrue = false;
		int size = storylist == null ? 0 : storylist.size();
		for (int i = 0; i < size; i++) {
			BcShowStoryListBean story = storylist.get(i);
			if (story.isDefault()) {
				isHastrue = true;
				break;
			}
		}
		return isHastrue;
	}
	
	
	/**创建缓存文件夹**/
	public boolean createCache() {
		// Returns true only when this call created the folder; an existing folder or a failed
		// mkdir gives false, and cacheName is set either way.
		boolean iscache = false;
		cacheName = getExternalCacheDir().getAbsolutePath() + File.separator + "img";// 创建缓存文件夹img
		File file = new File(cacheName);
		if (!file.exists()) {
			try {
				iscache = file.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iscache;
	}
	
	/**
	 * 拍照产生本地照片返回onActivityResult之后 交给当前页的视图处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK ) {
			// Successful results from the camera, gallery or crop screens go to the current page's
			// editor view; other results are ignored.
			View mCurView = adapter.getViewByPos(viewPager.getCurrentItem());
			if (mCurView != null && mCurView instanceof BcShowMyStoryEditorView) {
				BcShowMyStoryEditorView storyView = (BcShowMyStoryEditorView) mCurView;
				storyView.dealActivityResult(requestCode, data);
			}
		}
	}
}
