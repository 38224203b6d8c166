/*
 * Lets the user edit a list of at most eight story items, with one ViewPager page per item and a
 * radio-button indicator below it. initData asks the server for the current user's list.
 * getCcShow's response adds a blank default item while fewer than eight exist. The finish button
 * turns that default item into a new story. Saving a new item or a changed picture first fetches
 * an upload token, uploads the image and then posts the returned key through updateStoryItem. A
 * description-only change posts directly, and deleting posts the id and then removes the page
 * locally. mCcShowList, adapter and mFinishView are first filled by getCcShow's response and then
 * read by the click, delete and activity-result handlers.
 */
package net.velvovik.wed.activity.ccshow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CcShowStoryListBean;
import net.velvovik.wed.bean.QiNiuTokenBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.view.CcShowMyStoryEditorView;

/**
 * 频道秀自定义频道编辑界面
 * 
 */

public class CcShowMyStoryEditorActivity extends LanbeliaBaseNetActivity {
	private static final String TAG = "CCShow";

	/**
	 * Values stored in a story's type. onClick sets NEW on the default item and uses DES or PIC to
	 * choose a direct save or an upload first; the success switch in updateStoryItem acts only on
	 * NEW.
	 */
	public static final int UPDATE_STORY_TYPE_NEW = 1;
	public static final int UPDATE_STORY_TYPE_DES = 2;
	public static final int UPDATE_STORY_TYPE_PIC = 3;
	/**
	 * Set by createCache to the external cache path plus "img" and handed to every pager adapter
	 * that is built.
	 */
	private String cacheName = null;
	private RadioGroup myStoryIndicator;
	private ViewPager viewPager;
	private CcMyShowEditorPagerAdapter adapter;
	private List<CcShowStoryListBean> mCcShowList;
	/**
	 * Page height in pixels, derived from the screen width in initView and passed to each adapter.
	 */
	private int storyHeight;
	private View mFinishView;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cc_show_mystoryeditor_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Keeps a fixed 621:754 width-to-height ratio, multiplying before dividing so integer
		// division loses less. For example, 1080 * 754 = 814320 and 814320 / 621 = 1311.
		storyHeight = screenWidth * 754 / 621;

		mFinishView = findViewById(R.id.cc_show_titlebar_finish);
		viewPager = (ViewPager) findViewById(R.id.cc_show_mystory_viewpager);
		myStoryIndicator = (RadioGroup) findViewById(R.id.cc_show_mystory_indicator);
	}

	@Override
	protected void initData() {
		user = new User(this);
		getCcShow(user.getId());
	}
	/**
	 * 获取七牛服务器token
	 */
	private void getToken(final CcShowStoryListBean story) {
		// First step of saving an image: once the token arrives, the image is uploaded and the
		// same callback goes on to updateStoryItem, so the save request only runs after a token
		// was obtained.
		RequestParams params = new RequestParams();
		params.put("bucketName", QiNiuManager.spaceNameCc);
		post("http://api.app.example/common/getUptoken", params,
				new LoadingResponseHandler(this, true) {

					@Override
					public void onSuccess(String result) {
						BaseBean2<QiNiuTokenBean> bean = new BaseBean2<QiNiuTokenBean>();
						Parse p = new Parse();
						bean = p.getToken(result);
						if (bean.getResult() == 1) {
							final String token = bean.getData().getUptoken();
							// The key that upload returns is what gets saved as the story's img
							// value. The old image URL is passed along with the new one.
							final String key = QiNiuManager.upload(CcShowMyStoryEditorActivity.this, token, 
									story.getShowImg(),story.getOldimageurl());
							RequestParams params = new RequestParams();
							params.put("appUserId", user.getId());		
							params.put("img", key);
							params.put("description", story.getDescription());
							// Type 1 is UPDATE_STORY_TYPE_NEW. A new story has no server id yet,
							// so storyId is left out; pictures replaced on existing stories send
							// their id.
							if(story.getType() != 1){
								params.put("storyId", story.getId());
							}
							updateStoryItem(story,params);
						} else {
							ToastAlone.noNet(CcShowMyStoryEditorActivity.this);

						}
					}

					@Override
					public void onFailure() {
						ToastAlone.noNet(CcShowMyStoryEditorActivity.this);
					}
				});
	}

	/**
	 * 添加/更新分享Item
	 * 
	 * @param story
	 */
	public void updateStoryItem(final CcShowStoryListBean story,RequestParams params) {
		// Posts the prepared parameters. On success, only a NEW save rebuilds the pages from the
		// list the server returns; DES and PIC saves just show the message and leave the local
		// list as it is.
		Log.d(TAG, "updateStoryItem: story = " + story.getShowImg());
		post("http://api.app.example/ccShow/saveOneStory", params,
				new LoadingResponseHandler(this, true) {

					@Override
					public void onSuccess(String result) {
						Log.e("result", result);
						BaseBean2<List<CcShowStoryListBean>> bean = new BaseBean2<List<CcShowStoryListBean>>();
						Parse p = new Parse();
						bean = p.getShowList(result);
						if (bean.getResult() == 1) {
							ToastAlone.show(
									CcShowMyStoryEditorActivity.this,
									bean.getMsg());
							switch (story.getType()) {
							case UPDATE_STORY_TYPE_NEW:
								// The server's list replaces the local one wholesale, which drops
								// the default item that was just saved.
								mCcShowList = bean.getData();
								if (mCcShowList == null
										|| mCcShowList.size() == 0) {
									mCcShowList = new ArrayList<CcShowStoryListBean>(
											0);
									mCcShowList.add(newDefaultStory());
								} else {
									// The default item is added back only below the limit. For
									// example, 5 stories give 6 pages, while 8 stories give 8
									// pages with no default item.
									if (mCcShowList.size() < 8) {
										mCcShowList.add(newDefaultStory());
									}
								}
								updateViewPager();
								break;
							}
						} else {
							ToastAlone.show(
									CcShowMyStoryEditorActivity.this,
									bean.getMsg());
						}

					}

					@Override
					public void onFailure() {
						ToastAlone.noNet(CcShowMyStoryEditorActivity.this);
					}
				});
	}

	/**
	 * Description-only save: sends no img and always sends storyId, because it is reached only for
	 * existing stories of type DES.
	 */
	public void updateStoryItem(final CcShowStoryListBean story) {
		RequestParams params = new RequestParams();
		params.put("appUserId", user.getId());
		params.put("description", story.getDescription());
			params.put("storyId", story.getId());
		updateStoryItem(story,params);
	}

	/**
	 * 根据Id删除Item
	 * 
	 * @param myStoryId
	 */
	public void delStoryItem(String myStoryId, final int delPos) {
		// Deletes on the server, then updates the local list at delPos without reloading it from
		// the server.
		Log.d(TAG, "delStoryItem: myStoryId = " + myStoryId + ", delPos = "
				+ delPos);
		RequestParams params = new RequestParams();
		params.put("id", myStoryId);
		post("http://api.app.example/ccShow/delete", params, new LoadingResponseHandler(
				this, true) {

			@Override
			public void onSuccess(String result) {
				BaseBean2<String> bean = new BaseBean2<String>();
				Parse p = new Parse();
				bean = p.saveUgc(result);
				if (bean.getResult() == 1) {
					ToastAlone.show(CcShowMyStoryEditorActivity.this,
							bean.getMsg());
					// With a default item present, removing the page is enough. Without one, the
					// list was full, so a default item is added back and the finish button is
					// shown again. For example, deleting from 8 stories leaves 7 stories plus a
					// default item, still 8 pages.
					if (hasDefault()) {
						mCcShowList.remove(delPos);
					} else {
						mCcShowList.remove(delPos);
						mCcShowList.add(newDefaultStory());
						mFinishView.setVisibility(View.VISIBLE);
					}
					updateViewPager();
				} else {
					ToastAlone
							.show(CcShowMyStoryEditorActivity.this, bean
									.getMsg());
				}

			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(CcShowMyStoryEditorActivity.this);
			}
		});
	}

	@Override
	protected void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCheckedIndicator(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cc_show_mystory_del: // 删除当前页的Item
			// The position is captured before the dialog opens, so the page shown when delete was
			// pressed is the one removed.
			final int delPos = viewPager.getCurrentItem();
			final CcShowStoryListBean bean = mCcShowList.get(delPos);
			final String storyid = bean.getId();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要删除吗？");
			builder.setCancelable(false);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// A story with a null id sends no request when confirmed; the dialog
							// simply closes.
							if (storyid != null) {
								delStoryItem(storyid, delPos);
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
			break;

		case R.id.cc_show_titlebar_back:
			backResult();
			finish();
			break;

		case R.id.cc_show_titlebar_finish: // 更新当前页的Item
			int addPos = viewPager.getCurrentItem();
			CcShowStoryListBean addStory = mCcShowList.get(addPos);
			// The page's editor view may hold unsaved edits, so its bean is preferred over the
			// list entry when the view is available.
			final View mCurView = adapter.getViewByPos(addPos);
			if (mCurView != null && mCurView instanceof CcShowMyStoryEditorView) {
				CcShowMyStoryEditorView storyView = (CcShowMyStoryEditorView) mCurView;
				addStory = storyView.getStoryBean();
			}
			// The default item is saved as a new story through the token-and-upload path. Other
			// items go by their type, and any type other than DES or PIC does nothing.
			if (addStory.isDefault()) { // 添加新的Item
				addStory.setType(UPDATE_STORY_TYPE_NEW);
				getToken(addStory);
			} else {
				if (addStory.getType() == UPDATE_STORY_TYPE_DES) { // 修改描述
					updateStoryItem(addStory);
				} else if (addStory.getType() == UPDATE_STORY_TYPE_PIC) {
					getToken(addStory);
				}
			}

			break;
		}
	}

	@Override
	public void onBackPressed() {
		backResult();
		super.onBackPressed();
	}

	/**
	 * 数据更新后，刷新ViewPager
	 */
	private void updateViewPager() {
		// The finish button stays visible while there are fewer than eight items or a default item
		// is present. It is hidden only when eight or more real stories fill the list.
		if (mCcShowList == null || mCcShowList.size() == 0) {
			mFinishView.setVisibility(View.VISIBLE);
		} else {
			if(mCcShowList.size()<8 || hasDefault())
			{
				mFinishView.setVisibility(View.VISIBLE);
				
			}else if (mCcShowList.size() >= 8) {
				mFinishView.setVisibility(View.GONE);
			}
		}
		// The adapter is rebuilt rather than notified, and the pager returns to the first page
		// with the indicator recreated to match.
		adapter = new CcMyShowEditorPagerAdapter(
				this, cacheName, mCcShowList, storyHeight);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		addStoryIndicator(mCcShowList.size());
		Log.d(TAG, "updateViewPager: mCcShowList.size() = "
				+ mCcShowList.size());
	}

	/**
	 * 添加ViewPager指示器
	 * 
	 * @param size
	 */
	private void addStoryIndicator(int size) {
		// Adds one radio button per page, and none when there is only a single page. The buttons
		// are not clickable, so they only follow the pager.
		myStoryIndicator.removeAllViews();
		if (size > 1) {
			for (int i = 0; i < size; ++i) {
				RadioButton radio = new RadioButton(this);
				radio.setButtonDrawable(R.drawable.bcshow_story_indicator);
				radio.setClickable(false);
				RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				param.leftMargin = 5;
				myStoryIndicator.addView(radio, param);
			}
			setCheckedIndicator(0);
		}
	}

	/**
	 * 设置选中的ViewPager指示器
	 * 
	 * @param pos
	 *            当前ViewPager显示Item位置
	 */
	private void setCheckedIndicator(int pos) {
		// Checks exactly the button at pos and unchecks the rest; a pos with no matching button
		// leaves every button unchecked.
		int indicatorSize = myStoryIndicator.getChildCount();
		for (int i = 0; i < indicatorSize; ++i) {
			RadioButton radio = (RadioButton) myStoryIndicator.getChildAt(i);
			if (pos == i) {
				radio.setChecked(true);
			} else {
				radio.setChecked(false);
			}
		}
	}

	private void backResult() {
	}

	/**
	 * 创建默认StoryItem
	 */
	private CcShowStoryListBean newDefaultStory() {
		// Blank item marked as default. onClick and delStoryItem use this flag to tell the add
		// slot apart from saved stories.
		CcShowStoryListBean bean = new CcShowStoryListBean();
		bean.setDefault(true);
		return bean;
	}

	/**
	 * 是否有默认项
	 */
	private boolean hasDefault() {
		// A null list counts as empty, so the method returns false.
		int size = mCcShowList == null ? 0 : mCcShowList.size();
		for (int i = 0; i < size; ++i) {
			CcShowStoryListBean story = mCcShowList.get(i);
			if (story.isDefault()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 建立缓存文件路径
	 */
	public boolean createCache() {
		boolean iscache = false;
		// Returns true only when the directory is created by this call. It returns false when the
		// directory already existed or mkdir failed; cacheName is set either way.
		cacheName = getExternalCacheDir().getAbsolutePath()
				+ File.separator + "img";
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
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult: data = " + data);
		if (resultCode == RESULT_OK) {			
				CcShowMyStoryEditorView storyView;
				// Hands the result, such as a picked image, to the editor view on the current page
				// so that view can update its own story bean.
				final View mCurView = adapter.getViewByPos(viewPager.getCurrentItem());
				if (mCurView != null && mCurView instanceof CcShowMyStoryEditorView) {
					storyView = (CcShowMyStoryEditorView) mCurView;
					storyView.dealActivityResult(requestCode, data);
				}
		}
	}
	
	/**
	 * Initial load. If the result is not 1 the list keeps its previous value, so on a first load
	 * it ends up as a single default item. createCache runs before the adapter is built because
	 * the adapter takes cacheName.
	 */
	public void getCcShow(String appUserId) {
		RequestParams params = new RequestParams();
		params.put("appUserId", appUserId);
		post("http://api.app.example/ccShow/getStoryList",
				params, new LoadingResponseHandler(
						CcShowMyStoryEditorActivity.this, true) {
					

					@Override
					public void onSuccess(String result) {
						Log.d(TAG, "MyStoryEditor getCcShow: result = "
								+ result);
						Parse parse = new Parse();
						BaseBean2<List<CcShowStoryListBean>> bean = parse.getShowList(result);
						if(bean.getResult() ==1)
						{
							mCcShowList = bean.getData();
						}
						createCache();
						if (mCcShowList == null || mCcShowList.size() == 0) {
							mCcShowList = new ArrayList<CcShowStoryListBean>(
									0);
							mCcShowList.add(newDefaultStory());
							mFinishView.setVisibility(View.VISIBLE);
						} else {
							// Same limit of eight as after a save. For example, 3 stories show 4
							// pages and an indicator of 4 buttons.
							if (mCcShowList.size() < 8) {
								mCcShowList.add(newDefaultStory());
								mFinishView.setVisibility(View.VISIBLE);
								
							} else if (mCcShowList.size() >= 8) {
								mFinishView.setVisibility(View.GONE);
							}
						}
						adapter = new CcMyShowEditorPagerAdapter(
								CcShowMyStoryEditorActivity.this, cacheName,
								mCcShowList, storyHeight);
						viewPager.setAdapter(adapter);
						addStoryIndicator(mCcShowList.size());

					}

					@Override
					public void onFailure() {
						Toast.makeText(CcShowMyStoryEditorActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();

					}
				});
	}
}
