/*
 * Lets a user view and edit their profile. It loads the stored user and the server's personal-info
 * record into the form, then builds one row per property of the chosen job, each with a choice
 * dialog or, for a brand property, a separate brand page. Every confirmed choice is merged into
 * mJobBean and turned into a JSON string by printData; upDataIndor sends that string with the form
 * fields. The background or head image goes through a source picker, the clip screen, a local
 * save, a token request, an upload and a setUp call, with TAKE_PHOTO_TYPE deciding which image
 * each step applies to.
 */
package net.velvovik.wed.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.BcShowClipImageActivity;
import net.velvovik.wed.activity.citylist.CityList;
import net.velvovik.wed.activity.search.CarbrandActivity;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.AppUserData;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BaseJobBean;
import net.velvovik.wed.bean.BcInformationBean;
import net.velvovik.wed.bean.BcProperty;
import net.velvovik.wed.bean.JobBean;
import net.velvovik.wed.bean.JobItemBean;
import net.velvovik.wed.bean.JobListBean;
import net.velvovik.wed.bean.JobPropertyItem;
import net.velvovik.wed.bean.JobPropertyValueListItem;
import net.velvovik.wed.bean.QiNiuTokenBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.util.SdcardUtils;
import net.velvovik.wed.view.BottomDidalog;
import net.velvovik.wed.view.LaguageDialog;
import net.velvovik.wed.view.SeetingDialog;
import net.velvovik.wed.view.YearDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photo-source dialog calls back into onItemClick through the listener interface, with
 * position 0 for the camera and 1 for the gallery.
 */
public class MineBcinformationActivity extends LanbeliaBaseNetActivity implements
		BottomDidalog.DialogItemClickListener {
	private ImageView backimage, headimage;
	private TextView phonenum;
	private EditText nicknametext, signature, others;
	private TextView birthdaytext, intime, job, gender, doorservice,
			dplaceservice, city, language;
	private LinearLayout jobListDetailContainer;
	private ScrollView scrollView;
	private View frameUser;
	/**
	 * Absolute path of an "img" folder under the external cache, set by createCache; the camera
	 * output, the clipped image and the saved upload file all go into this folder.
	 */
	private String cacheName = null;
	/**
	 * Request codes handled in onActivityResult; the same switch also handles 4 for the city list,
	 * and 100 for the brand page is handled before it.
	 */
	private final static int FLAG_CHOOSE_IMAGE = 1;
	private final static int FLAG_CHOOSE_CAMERA = 2;
	private final static int FLAG_CHOOSE_FINISH = 3;
	private User user;
	/**
	 * It is stored in onSaveInstanceState and read back in onCreate, so a camera result can still
	 * find its output file if the activity was recreated while the camera app was open.
	 */
	private Uri mOrigImageFileUri; // 原图
	private Uri mClippedImageFileUri; // 裁剪后的图
	/**
	 * 0 until a picture is tapped, 1 for the background image and 2 for the head image; setUp,
	 * startPhotoZoom and getImageToView all branch on it.
	 */
	private int TAKE_PHOTO_TYPE = 0;
	/**
	 * jobid, cityid and plaguage are sent as-is by upDataIndor; plaguage is set only by the
	 * language dialog. BACK_HEAD_SMALLIMAGENAME is the file name given to the last saved bitmap,
	 * which getToken uploads.
	 */
	private String jobid, cityid, plaguage, BACK_HEAD_SMALLIMAGENAME;
	private String token;
	/**
	 * The JSON made by printData from mJobBean; it stays null until printData first runs, and
	 * upDataIndor builds it then if no dialog has done so.
	 */
	private String resultJobToJsonString = null;
	/**
	 * The content TextView of the brand row, kept so the brand page's result can write the chosen
	 * names into it.
	 */
	private TextView mTextView;
	// 业务相关
	private JobBean mJobBean;
	/**
	 * Keys are the value texts currently selected, each mapped to itself; dialogs pre-check an
	 * item whose text is a key. Because keys are plain texts, equal texts under two properties
	 * share one entry.
	 */
	private Map<String, String> jobMap = new HashMap<String, String>();
	/**
	 * The properties of the current job, in row order; index 1 is the row that may lead to the
	 * brand page.
	 */
	private List<JobPropertyItem> jobPropertyItemLists;
	/**
	 * Overwritten on every pass of the row loop in addJobInfo, so click listeners rely on the
	 * captured index j and locals, not on this field.
	 */
	private JobPropertyItem jobPropertyItem;
	DisplayImageOptions roundOptions;
	/**
	 * Name of the property at index 1, compared with "品牌" when that row is clicked.
	 */
	private String jobPropertyName;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("origImageFileUri", mOrigImageFileUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this call
		// must come ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_bcinformation_activity);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mOrigImageFileUri = savedInstanceState.getParcelable("origImageFileUri");
		}
	}

	@Override
	public void initView() {
		user = new User(this);
		// The cache folder must exist before the camera or the clip screen writes into it.
		createCache();
		scrollView = (ScrollView) findViewById(R.id.mine_pinformation_scrollview);
		scrollView.smoothScrollTo(0, 0);
		frameUser = findViewById(R.id.mine_bcinfor_frame);
		backimage = (ImageView) findViewById(R.id.mine_bcinfor_backimage);
		headimage = (ImageView) findViewById(R.id.mine_bcinfor_headimage);
		phonenum = (TextView) findViewById(R.id.mine_bcinfor_phonenum);
		nicknametext = (EditText) findViewById(R.id.mine_bcinfor_nicknametext);
		signature = (EditText) findViewById(R.id.mine_bcinfor_signature);
		others = (EditText) findViewById(R.id.mine_bcinfor_others);
		birthdaytext = (TextView) findViewById(R.id.mine_bcinfor_birthdaytext);
		intime = (TextView) findViewById(R.id.mine_bcinfor_intime);
		job = (TextView) findViewById(R.id.mine_bcinfor_professional);
		gender = (TextView) findViewById(R.id.mine_bcinfor_gender);
		doorservice = (TextView) findViewById(R.id.mine_bcinfor_doorservice);
		dplaceservice = (TextView) findViewById(R.id.mine_bcinfor_dplaceservice);
		city = (TextView) findViewById(R.id.mine_bcinfor_city);
		language = (TextView) findViewById(R.id.mine_bcinfor_language);
		jobListDetailContainer = (LinearLayout) findViewById(R.id.mine_bcinfor_joblistdetail);
		frameUser.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenWidth));
	}

	@Override
	protected void initData() {
		
		// One builder serves both option sets: the first build comes before the rounded displayer
		// is added, so the background stays square while the head image gets corners rounded by
		// 200 pixels.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).showImageOnLoading(R.drawable.loadingimage)
				.showImageForEmptyUri(R.drawable.notfindimage)
				.showImageOnFail(R.drawable.loadingfail).cacheOnDisk(true);
		DisplayImageOptions options = builder.build();
		roundOptions = builder
				.displayer(
						new RoundedBitmapDisplayer(200))
				.build();

		// The server record arrives later in its callback, while the locally stored values below
		// fill the form at once.
		getPersonalInformation(user.getId(), user.getType());
		if (user.getBackImg() != null) {
			imageLoader.getInstance().displayImage(user.getBackImg(),
					backimage, options);
		}
		if (user.getHeadImg() != null) {
			imageLoader.getInstance().displayImage(user.getHeadImg(),
					headimage, roundOptions);
		}
		if (user.getGender() != null) {
			// "1" is shown as 女 and any other value as 男; upDataIndor maps these texts back to "1"
			// and "0".
			if (user.getGender().equals("1")) {
				gender.setText("女");
				initView();
			} else {
				gender.setText("男");
				initView();
			}
		}
		if (user.getNickname() != null) {
			nicknametext.setText("" + user.getNickname());
		}
		if (user.getMobile() != null) {
			phonenum.setText("" + user.getMobile());
		}
		if (user.getPersonalSign() != null) {
			signature.setText("" + user.getPersonalSign());
		}
		if (user.getCityName() != null) {
			city.setText("" + user.getCityName());
			// Keeping the stored city id means a save sends it unchanged unless the city list
			// returns a new one.
			cityid = user.getCityId();
		}
	}

	/**
	 * Posts the user id and type and, when the result is 1, fills the years, job, languages, other
	 * text and both service fields from the record. Empty year strings leave those views as they
	 * were. A known job id starts the property request, whose answer builds the rows.
	 */
	public void getPersonalInformation(String appUserId, String type) {
		RequestParams params = new RequestParams();
		params.put("appUserId", appUserId);
		params.put("type", type);

		post("http://api.app.example/appUser/personalInfo", params, new LoadingResponseHandler(
				this, true) {
			@Override
			public void onSuccess(String result) {
				Log.d("hello", result);
				BaseBean2<BcInformationBean> bean = new BaseBean2<BcInformationBean>();
				Parse p = new Parse();
				bean = p.getBcInfor(result);
				if (bean.getResult() == 1) {
					BcProperty bib = bean.getData().getBcProperty();
					if (!TextUtils.isEmpty(bib.getBornYear())) {
						birthdaytext.setText(bib.getBornYear());
					}
					if (!TextUtils.isEmpty(bib.getWorkYear())) {
						intime.setText(bib.getWorkYear());
					}
					if (bib.getJobId() != null) {
						jobid = bib.getJobId();
						job.setText(bib.getJob().getJobName());
						// The property request only answers later; mJobBean, assigned a few lines
						// below, is what addJobInfo then reads to preselect values.
						LoadingJobSelectInfo();
					}
					if (bean.getData().getServiceLanguage() != null) {
						// The server joins language names with "$$"; for display they are split by
						// spaces, so "A$$B" shows as "A B".
						String s = bean.getData().getServiceLanguage()
								.replace("$$", " ");
						language.setText(s);
					}
					if (bean.getData().getBcProperty().getJob() != null) {
						mJobBean = bean.getData().getBcProperty().getJob();
					}
					if (bib.getOther() != null) {
						others.setText(bib.getOther());
					}
					if (bib.getServiceDoor() != null) {
						// "1" shows as provided and any other value as not provided; upDataIndor
						// sends "1" or "2" back.
						if (bib.getServiceDoor().equals("1")) {
							doorservice.setText("提供");
						} else {
							doorservice.setText("不提供");
						}
					}
					if (bib.getServiceRemote() != null) {
						if (bib.getServiceRemote().equals("1")) {
							dplaceservice.setText("提供");
						} else {
							dplaceservice.setText("不提供");
						}
					}
				} else {
					ToastAlone.show(MineBcinformationActivity.this,
							bean.getMsg());
				}

			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(MineBcinformationActivity.this);
			}
		});

	}

	/**
	 * Asks for an upload token for the configured bucket, uploads the file named
	 * BACK_HEAD_SMALLIMAGENAME with it, and hands the returned key to setUp. getImageToView sets
	 * that name before calling this method.
	 */
	private void getToken() {
		RequestParams params = new RequestParams();
		params.put("bucketName", QiNiuManager.spaceNameOther);
		post("http://api.app.example/common/getUptoken", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				BaseBean2<QiNiuTokenBean> bean = new BaseBean2<QiNiuTokenBean>();
				Parse p = new Parse();
				bean = p.getToken(result);
				if (bean.getResult() == 1) {
					token = bean.getData().getUptoken();
					String key = QiNiuManager.upLoadHead(
							MineBcinformationActivity.this, token,
							BACK_HEAD_SMALLIMAGENAME);
					setUp(user.getId(), key);
				} else {
					ToastAlone.noNet(MineBcinformationActivity.this);
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(MineBcinformationActivity.this);
			}

		});
	}

	/**
	 * The key is sent as backImg when TAKE_PHOTO_TYPE is 1 and as headImg when it is 2; for any
	 * other value only the user id is posted. On success the returned user replaces the stored
	 * one.
	 */
	public void setUp(String appUserId, String Imgkey) {
		RequestParams params = new RequestParams();
		params.put("appUserId", appUserId);
		if (TAKE_PHOTO_TYPE == 1) {
			params.put("backImg", Imgkey);
		} else if (TAKE_PHOTO_TYPE == 2) {
			params.put("headImg", Imgkey);
		}

		post("http://api.app.example/appUser/setUp", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				BaseBean2<AppUserData> bean = new BaseBean2<AppUserData>();
				Parse p = new Parse();
				bean = p.getAppUser(result);
				if (bean.getResult() == 1) {
					user.setUser(bean.getData().getAppUser());
					ToastAlone.show(MineBcinformationActivity.this, "修改成功");
				} else {
					ToastAlone.noData(MineBcinformationActivity.this);
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(MineBcinformationActivity.this);
			}
		});
	}

	/**
	 * Fetches all jobs and opens a picker with the current job text preselected. Saving it updates
	 * jobid and the job text, then reloads that job's properties. onClick clears mJobBean and
	 * jobMap first, so a new job starts with no chosen values.
	 */
	public void getJobList() {
		post("http://api.app.example/job/list", new LoadingResponseHandler(this, true) {

			@Override
			public void onSuccess(String result) {
				Log.d("hello", "result" + result);
				BaseBean2<JobListBean> bean = new BaseBean2<JobListBean>();
				Parse p = new Parse();
				bean = p.getJobList(result);
				if (bean.getResult() == 1) {
					List<JobItemBean> jobLists = bean.getData().getJobLists();
					SeetingDialog dialog = new SeetingDialog(
							MineBcinformationActivity.this) {

						@Override
						public void saveDo() {
							String getjob = getJob();
							jobid = getId();
							job.setText(getjob);
							LoadingJobSelectInfo();
						}
					};
					dialog.showJobDialog(jobLists, job.getText().toString());
				} else {
					ToastAlone.noData(MineBcinformationActivity.this);
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(MineBcinformationActivity.this);
			}
		});
	}

	/**
	 * Posts the user and job ids and parses the reply with Gson. On result 1 it stores the
	 * property list and rebuilds the rows; otherwise it shows the server message.
	 */
	private void LoadingJobSelectInfo() {
		RequestParams params = new RequestParams();
		params.put("appUserId", user.getId());
		params.put("jobId", jobid);
		post("http://api.app.example/job/selectJob", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				Log.d("hello", "result" + result);
				Gson g = new Gson();
				BaseJobBean bean = g.fromJson(result,
						new TypeToken<BaseJobBean>() {
						}.getType());
				if (bean.getResult() == 1) {
					jobPropertyItemLists = bean.getData();
					addJobInfo();
				} else {
					ToastAlone.show(mContext, bean.getMsg().trim());
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(MineBcinformationActivity.this);
			}
		});
	}

	/**
	 * 添加JOB信息
	 */
	private void addJobInfo() {

		// Clearing first makes a reload replace the rows instead of adding to them.
		jobListDetailContainer.removeAllViews();

		for (int i = 0; i < jobPropertyItemLists.size(); i++) {
			// Listeners capture j because the loop counter i changes on each pass.
			final int j = i;
			jobPropertyItem = jobPropertyItemLists.get(i);

			// 第二项属性为品牌时跳转品牌选择页
			if(i == 1){
				// Only the second property can send its row to the brand page.
				jobPropertyName = jobPropertyItem.getJobProperty();
			}
			View ret = LayoutInflater.from(MineBcinformationActivity.this)
					.inflate(R.layout.item_job_select, null, false);
			TextView txtJobProperty = (TextView) ret
					.findViewById(R.id.item_job_select_name);// 标题
			LinearLayout linearJobProperty = (LinearLayout) ret
					.findViewById(R.id.item_select_service_linear);// 按钮
			final TextView txtJobPropertyNeirong = (TextView) ret
					.findViewById(R.id.item_job_select_service);// 内容
			
			// For every saved property with this row's id, the value texts are joined with a
			// trailing space each, so values A and B show as "A B ". Each text is also put into
			// jobMap so dialogs open with it checked. If several saved entries share the id, the
			// last one's text remains.
			if (mJobBean != null
					&& mJobBean.getJobPropertyList() != null
					&& mJobBean.getJobPropertyList().size() > 0) {
				for (int z = 0; z < mJobBean.getJobPropertyList().size(); z++) {
					Log.d("id",
							jobPropertyItem.getId() + ":"
									+ mJobBean.getJobPropertyList().get(z).getId());
					if (jobPropertyItem.getId() == mJobBean.getJobPropertyList()
							.get(z).getId()) {


						String string = "";
						if (mJobBean.getJobPropertyList().get(z)
								.getJobPropertyValueList() != null) {
							for (int y = 0; y < mJobBean
									.getJobPropertyList().get(z)
									.getJobPropertyValueList().size(); y++) {
								string = string
										+ mJobBean.getJobPropertyList().get(z)
												.getJobPropertyValueList()
												.get(y).getJobPropertyValue()
										+ " ";
								//加入map
								jobMap.put(mJobBean.getJobPropertyList().get(z)
										.getJobPropertyValueList().get(y)
										.getJobPropertyValue(), mJobBean.getJobPropertyList().get(z)
										.getJobPropertyValueList().get(y)
										.getJobPropertyValue());
							}
						}
						txtJobPropertyNeirong.setText(string);
					}
				}
			}


			// 1 opens a multi-choice dialog and 2 a single-choice one; with any other value a
			// click does nothing unless the brand rule applies.
			final int selectType = jobPropertyItem.getIsmulti();

			// The row index is stored as a string tag, e.g. "0" for the first row.
			txtJobProperty.setTag("" + i);
			txtJobProperty.setText(jobPropertyItem.getJobProperty());

			final List<JobPropertyValueListItem> jobPropertyValueListItems = jobPropertyItem
					.getJobPropertyValueList();

			if (jobPropertyValueListItems != null
					&& jobPropertyValueListItems.size() > 0) {
			}

			
			linearJobProperty.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The brand page opens only for row 1 when its name is "品牌"; its answer
					// returns under request code 100. mTextView is set in the same click, before
					// any result can arrive.
					if(j == 1 && !TextUtils.isEmpty(jobPropertyName) && jobPropertyName.equals("品牌")){
						Intent intent = new Intent(MineBcinformationActivity.this,
								CarbrandActivity.class);
								startActivityForResult(intent, 100);
								mTextView = txtJobPropertyNeirong; 
					} else {
						if (selectType == 1) {
							if (jobPropertyValueListItems != null
									&& jobPropertyValueListItems.size() > 0) {
								// Four parallel arrays share one index: text, value id, current
								// check and check at opening. An item starts checked when its text
								// is a key in jobMap.
								final int[] dataInt = new int[jobPropertyValueListItems
										.size()];
								final String[] data = new String[jobPropertyValueListItems
										.size()];
								final boolean[] databoolean = new boolean[jobPropertyValueListItems
										.size()];
								final boolean[] databooleanOld = new boolean[jobPropertyValueListItems
										.size()];
								for (int i = 0; i < data.length; i++) {
									data[i] = jobPropertyValueListItems.get(i)
											.getJobPropertyValue();
									dataInt[i] = jobPropertyValueListItems.get(i)
											.getId();
									databoolean[i] = false;
									databooleanOld[i] = false;
									for(String key : jobMap.keySet()){
										if(data[i].equals(key)){
											databoolean[i] = true;
											databooleanOld[i] = true;
										}
									}
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(
										MineBcinformationActivity.this.mContext,
										R.style.WinDialog);
								builder.setTitle("请选择");
								// The dialog edits databoolean in place as items are toggled.
								// Nothing is stored until 确定 is pressed, so cancelling leaves
								// jobMap and mJobBean untouched.
								builder.setMultiChoiceItems(data, databoolean,
										new DialogInterface.OnMultiChoiceClickListener() {

											@Override
											public void onClick(DialogInterface arg0,
													int arg1, boolean arg2) {
												databoolean[arg1] = arg2;
											}
										});
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog, int which) {

												// Texts checked at opening are removed from jobMap
												// before the current checks are added. For example,
												// if A was checked, the user unchecks A and checks
												// B, then A is removed, B is added and the row shows
												// "B ".
												for(int f=0;f<data.length;f++){
													if(databooleanOld[f]){
														jobMap.remove(data[f]);
													}
												}
												StringBuffer buffer = new StringBuffer();
												for (int i = 0; i < data.length; i++) {
													if (databoolean[i] == true) {
														buffer.append(data[i] + " ");
														jobMap.put(data[i], data[i]);
													}
												}
												for(int f=0;f<data.length;f++){
													if(databoolean[f]){
														databooleanOld[f] = true;
													}else {
														databooleanOld[f] = false;
													}
												}
												// When mJobBean already has entries, every entry
												// whose id equals this row's property id gets its
												// value ids replaced by the checked ones; if none
												// match, a new entry is appended. A missing or empty
												// bean is replaced by one holding only this
												// property.
												if (mJobBean != null
														&& mJobBean.getJobPropertyList() != null
														&& mJobBean.getJobPropertyList().size() > 0) {

													if (mJobBean
															.getJobPropertyList() != null
															&& mJobBean.getJobPropertyList().size() > 0) {
														boolean isRunning = false;
														for (int z = 0; z < mJobBean
																.getJobPropertyList()
																.size(); z++) {
															if (jobPropertyItemLists
																	.get(j)
																	.getId() == mJobBean
																	.getJobPropertyList()
																	.get(z).getId()) {
																// A matching entry must already have a non-null
																// value list, because it is cleared and refilled in
																// place.
																mJobBean.getJobPropertyList()
																		.get(z).getJobPropertyValueList()
																		.clear();
																for (int g = 0; g < databoolean.length; g++) {
																	if (databoolean[g] == true) {
																		JobPropertyValueListItem jobPropertyValueListItem = new JobPropertyValueListItem();
																		jobPropertyValueListItem.setId(dataInt[g]);
																		mJobBean.getJobPropertyList()
																				.get(z)
																				.getJobPropertyValueList()
																				.add(jobPropertyValueListItem);
																	}
																}
																isRunning = true;
															}
														}
														if (!isRunning) {
															JobPropertyItem jobPropertyItem = new JobPropertyItem();
															jobPropertyItem.setId(jobPropertyItemLists
																	.get(j).getId());
															List<JobPropertyValueListItem> jobPropertyValueListItems = new LinkedList<JobPropertyValueListItem>();
															for (int g = 0; g < databoolean.length; g++) {
																if (databoolean[g] == true) {
																	JobPropertyValueListItem jobPropertyValueListItem = new JobPropertyValueListItem();
																	jobPropertyValueListItem.setId(dataInt[g]);
																	jobPropertyValueListItems
																			.add(jobPropertyValueListItem);
																}
															}
															jobPropertyItem.setJobPropertyValueList(jobPropertyValueListItems);
															mJobBean.getJobPropertyList()
																	.add(jobPropertyItem);

														}
													}
												} else {
													mJobBean = new JobBean();
													List<JobPropertyItem> lJobPropertyItems = new LinkedList<JobPropertyItem>();
													mJobBean.setJobPropertyList(lJobPropertyItems);
													// The loop body runs exactly once and adds a single
													// property entry.
													for (int h = 0; h < 1; h++) {
														JobPropertyItem jobPropertyItem = new JobPropertyItem();
														jobPropertyItem
																.setId(jobPropertyItemLists
																		.get(j)
																		.getId());
														List<JobPropertyValueListItem> jobPropertyValueListItems = new LinkedList<JobPropertyValueListItem>();
														for (int g = 0; g < databoolean.length; g++) {
															if (databoolean[g] == true) {
																JobPropertyValueListItem jobPropertyValueListItem = new JobPropertyValueListItem();
																jobPropertyValueListItem.setId(dataInt[g]);
																jobPropertyValueListItems
																		.add(jobPropertyValueListItem);
															}
														}
														jobPropertyItem
																.setJobPropertyValueList(jobPropertyValueListItems);
														lJobPropertyItems.add(jobPropertyItem);
													}
												}
												// printData is called after each confirm so the JSON
												// sent on save follows the latest choice.
												txtJobPropertyNeirong.setText(buffer
														.toString());
												printData();
											}
										});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								builder.show();
							} else {
								Toast.makeText(
										MineBcinformationActivity.this.mContext,
										"No Data", Toast.LENGTH_SHORT).show();
							}
						} else if (selectType == 2) {
							if (jobPropertyValueListItems != null
									&& jobPropertyValueListItems.size() > 0) {
								final int[] dataInt = new int[jobPropertyValueListItems
								                         		.size()];
								final String[] data = new String[jobPropertyValueListItems
										.size()];
								final boolean[] databoolean = new boolean[jobPropertyValueListItems
										.size()];
								final boolean[] databooleanOld = new boolean[jobPropertyValueListItems
										.size()];
								for (int i = 0; i < data.length; i++) {
									data[i] = jobPropertyValueListItems.get(i)
											.getJobPropertyValue();
									databoolean[i] = false;
									databooleanOld[i] = false;
									dataInt[i]=jobPropertyValueListItems.get(i)
											.getId();
									for(String key : jobMap.keySet()){
										if(data[i].equals(key)){
											databoolean[i] = true;
											databooleanOld[i] = true;
											break;
										}
									}
								}
								// -5 matches no index, so nothing starts checked when no text was
								// found in jobMap. Otherwise the first matching index is
								// preselected.
								int singleItem = -5;
								for(int f=0;f<databoolean.length;f++){
									if(databoolean[f]){
										singleItem = f;
										break;
									}
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(
										MineBcinformationActivity.this.mContext,
										R.style.WinDialog);
								builder.setTitle("请选择");
								// A tap marks only the tapped index; nothing is stored until the
								// confirm button is pressed.
								builder.setSingleChoiceItems(data, singleItem,new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										for(int x=0;x<databoolean.length;x++){
											if(x==arg1){
												databoolean[arg1]=true;
											}else{
												databoolean[x]=false;
											}
										}
										
									}
								});
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog, int which) {

												// The commit works as in the multi-choice branch:
												// old texts leave jobMap, the chosen one is added,
												// and the matching mJobBean entry gets the one
												// chosen id, or an empty list if nothing was tapped.
												for(int f=0;f<data.length;f++){
													if(databooleanOld[f]){
														jobMap.remove(data[f]);
													}
												}
												
												for(int f=0;f<data.length;f++){
													if(databoolean[f]){
														databooleanOld[f] = true;
													}else {
														databooleanOld[f] = false;
													}
												}
												StringBuffer buffer = new StringBuffer();
												for (int i = 0; i < data.length; i++) {
													if (databoolean[i] == true) {
														
														buffer.append(data[i]
																+ " ");
														jobMap.put(data[i],data[i]);
													}
												}
												if (mJobBean != null
														&& mJobBean.getJobPropertyList() != null
														&& mJobBean.getJobPropertyList()
																.size() > 0) {
													boolean isRunning = false;
													for (int z = 0; z < mJobBean
															.getJobPropertyList()
															.size(); z++) {
														if (jobPropertyItemLists
																.get(j)
																.getId() == mJobBean
																.getJobPropertyList()
																.get(z).getId()) {
															
															mJobBean.getJobPropertyList().get(z).getJobPropertyValueList().clear();
															
															for (int g = 0; g < databoolean.length; g++) {
																if (databoolean[g] == true) {
																	JobPropertyValueListItem jobPropertyValueListItem = new JobPropertyValueListItem(); 
																	jobPropertyValueListItem.setId(dataInt[g]);
																	mJobBean.getJobPropertyList().get(z).getJobPropertyValueList().add(jobPropertyValueListItem);
																}
															}
															isRunning = true;
														}
													}
													if (!isRunning) {
														JobPropertyItem jobPropertyItem = new JobPropertyItem();
														jobPropertyItem.setId(jobPropertyItemLists.get(j).getId());
														
														List<JobPropertyValueListItem> jobPropertyValueListItems = new LinkedList<JobPropertyValueListItem>();
														
														for (int g = 0; g < databoolean.length; g++) {
															if (databoolean[g] == true) {
																JobPropertyValueListItem jobPropertyValueListItem = new JobPropertyValueListItem(); 
																
																jobPropertyValueListItem.setId(dataInt[g]);
																
																jobPropertyValueListItems.add(jobPropertyValueListItem);
															}
														}
														jobPropertyItem.setJobPropertyValueList(jobPropertyValueListItems);
														mJobBean.getJobPropertyList().add(jobPropertyItem);
													}
												} else {
													mJobBean = new JobBean();
													List<JobPropertyItem> lJobPropertyItems = new LinkedList<JobPropertyItem>();
													mJobBean.setJobPropertyList(lJobPropertyItems);
													for (int h = 0; h < 1; h++) {
														JobPropertyItem jobPropertyItem = new JobPropertyItem();
														jobPropertyItem.setId(jobPropertyItemLists.get(j).getId());
														List<JobPropertyValueListItem> jobPropertyValueListItems = new LinkedList<JobPropertyValueListItem>();
														for (int g = 0; g < databoolean.length; g++) {
															if (databoolean[g] == true) {
																JobPropertyValueListItem jobPropertyValueListItem = new JobPropertyValueListItem();
																jobPropertyValueListItem.setId(dataInt[g]);
																jobPropertyValueListItems.add(jobPropertyValueListItem);
															}
														}
														jobPropertyItem.setJobPropertyValueList(jobPropertyValueListItems);
														lJobPropertyItems.add(jobPropertyItem);
													}
												}
												txtJobPropertyNeirong.setText(buffer.toString());
												printData();
												dialog.dismiss();
											}
								});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
	
										@Override
											public void onClick(
													DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								builder.show();
							} else {
								Toast.makeText(
										MineBcinformationActivity.this.mContext,
										"No Data", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
			jobListDetailContainer.addView(ret);
		}
	}

	/**
	 * Turns mJobBean into an array of objects with ids as strings. A property 7 with values 12 and
	 * 13 gives [{"propertyId":"7","valuesIds":[{"valuesId":"12"},{"valuesId":"13"}]}]. A null
	 * mJobBean gives "[]". Entries and value lists must be non-null.
	 */
	private void printData() {
		JSONArray jsonarray = new JSONArray();
		try {
			if (mJobBean != null) {
				for (int i = 0; i < mJobBean.getJobPropertyList().size(); i++) {

					JSONObject jsonObj = new JSONObject();
					jsonObj.put("propertyId", Integer.toString(mJobBean
							.getJobPropertyList().get(i).getId()));

					JSONArray array = new JSONArray();
					for (int j = 0; j < mJobBean.getJobPropertyList().get(i)
							.getJobPropertyValueList().size(); j++) {
						JSONObject json = new JSONObject();
						json.put("valuesId", Integer.toString(mJobBean
								.getJobPropertyList().get(i)
								.getJobPropertyValueList().get(j).getId()));
						array.put(json);
					}
					jsonObj.put("valuesIds", array);
					jsonarray.put(jsonObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		resultJobToJsonString = jsonarray.toString();
		Log.d("hello", "生成的json串为:" + jsonarray.toString());
	}

	/**
	 * Collects the form and posts it. Gender is sent as "0" for 男 and "1" for 女, and is left out
	 * for any other text. The service fields are left out when blank, sent as "1" for 提供 and "2"
	 * otherwise. On success the returned user is stored and the screen closes; on failure the
	 * server message is shown.
	 */
	public void upDataIndor() {
		String birthday = birthdaytext.getText().toString();
		String getintime = intime.getText().toString();
		String getsignature = signature.getText().toString();
		String getlaguage = this.plaguage;
		String getdoor = doorservice.getText().toString();
		String getplace = dplaceservice.getText().toString();
		String getoters = others.getText().toString();
		RequestParams params = new RequestParams();
		params.put("appUserId", user.getId());
		params.put("type", user.getType());
		params.put("personalSign", getsignature);
		params.put("other", getoters);
		params.put("nickname", nicknametext.getText().toString());
		params.put("cityId", cityid);
		params.put("jobId", jobid);
		if (gender.getText().toString().equals("男"))
			params.put("gender", "0");
		else if (gender.getText().toString().equals("女")) {
			params.put("gender", "1");
		}
		params.put("workYear", intime.getText().toString());
		params.put("bornYear", birthdaytext.getText().toString());
		params.put("serviceLanguage", plaguage);
		// Builds the JSON from the server-seeded mJobBean when no dialog or brand result has done
		// so yet.
		if(resultJobToJsonString == null)
			printData();
		params.put("jobPropertyAndValues", resultJobToJsonString);
		if (!doorservice.getText().toString().trim().isEmpty()) {
			if (doorservice.getText().toString().equals("提供"))
				params.put("serviceDoor", "1");
			else {
				params.put("serviceDoor", "2");
			}
		}
		if (!dplaceservice.getText().toString().trim().isEmpty()) {
			if (dplaceservice.getText().toString().equals("提供"))
				params.put("serviceRemote", "1");
			else {
				params.put("serviceRemote", "2");
			}
		}

		post("http://api.app.example/appUser/updatePersonalInfo", params,
				new LoadingResponseHandler(this, true) {

					@Override
					public void onSuccess(String result) {
						BaseBean2<AppUserData> bean = new BaseBean2<AppUserData>();
						Parse p = new Parse();
						bean = p.getAppUser(result);
						if (bean.getResult() == 1) {
							User user = new User(MineBcinformationActivity.this);
							AppUser appuser = bean.getData().getAppUser();
							user.setUser(appuser);
							ToastAlone
									.show(MineBcinformationActivity.this, "已保存");
							MineBcinformationActivity.this.finish();
						} else {
							ToastAlone.show(MineBcinformationActivity.this,
									bean.getMsg());
						}
					}

					@Override
					public void onFailure() {
						ToastAlone.noNet(MineBcinformationActivity.this);
					}
				});
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.mine_bcinfor_backimage:
			// The target is recorded before the source dialog opens, so the later clip, save and
			// upload steps know which image they change.
			TAKE_PHOTO_TYPE = 1;
			BottomDidalog bottomDidalog = new BottomDidalog(this,
					R.array.dialog_phonelist);
			bottomDidalog.setCanceledOnTouchOutside(true);
			bottomDidalog.setOnDialogItemClickListener(this);
			bottomDidalog.show();
			break;
		case R.id.mine_bcinfor_headimage:
			TAKE_PHOTO_TYPE = 2;
			bottomDidalog = new BottomDidalog(this, R.array.dialog_phonelist);
			bottomDidalog.setCanceledOnTouchOutside(true);
			bottomDidalog.setOnDialogItemClickListener(this);
			bottomDidalog.show();
			break;
		case R.id.mine_bcinfor_checkgender:
			SeetingDialog datadialog = new SeetingDialog(this) {

				@Override
				public void saveDo() {
					String sex = getSex();
					MineBcinformationActivity.this.gender.setText(sex);
				}
			};
			// The dialog gets "1" when the current text is 男 and "2" otherwise; its saveDo writes
			// the chosen text back.
			if (gender.getText().equals("男")) {
				datadialog.showSexDialog(1, "1");
			} else {
				datadialog.showSexDialog(1, "2");
			}
			break;
		case R.id.mine_bcinfor_checkcity:
			Intent i = new Intent(this, CityList.class);
			startActivityForResult(i, 4);
			break;
		case R.id.mine_bcinfor_checkjob:
			// The old job's selections are dropped before the picker opens, so they cannot be sent
			// with a different job.
			mJobBean = null;
			jobMap.clear();
			getJobList();
			break;
		case R.id.mine_bcinfor_checkbirthday:
			// With a year already shown the dialog starts at it (flag true); otherwise it gets
			// null and false.
			if (!birthdaytext.getText().toString().trim().isEmpty()) {
				YearDialog yearDialog = new YearDialog(this, 1, birthdaytext
						.getText().toString(), true) {

					@Override
					public void saveDo() {
						String data = getyear();
						MineBcinformationActivity.this.birthdaytext
								.setText(data);
					}
				};
				yearDialog.begin();
			} else {
				YearDialog yearDialog = new YearDialog(this, 1, null, false) {

					@Override
					public void saveDo() {
						String data = getyear();
						MineBcinformationActivity.this.birthdaytext
								.setText(data);
					}
				};
				yearDialog.begin();
			}
			break;
		case R.id.mine_bcinfor_checkintime:
			if (!intime.getText().toString().trim().isEmpty()) {
				YearDialog yearDialog = new YearDialog(this, 2, intime
						.getText().toString(), true) {

					@Override
					public void saveDo() {
						String data = getyear();
						MineBcinformationActivity.this.intime.setText(data);
					}
				};
				yearDialog.begin();
			} else {
				YearDialog yearDialog = new YearDialog(this, 2, null, false) {

					@Override
					public void saveDo() {
						String data = getyear();
						MineBcinformationActivity.this.intime.setText(data);
					}
				};
				yearDialog.begin();
			}
			break;
		case R.id.mine_bcinfor_checkdplaceservice:
			datadialog = new SeetingDialog(this) {

				@Override
				public void saveDo() {
					String sex = getSex();
					MineBcinformationActivity.this.dplaceservice.setText(sex);
				}
			};
			if (dplaceservice.getText().equals("提供")) {
				datadialog.showSexDialog(2, "1");
			} else {
				datadialog.showSexDialog(2, "2");
			}
			break;
		case R.id.mine_bcinfor_checkdoorservice:
			datadialog = new SeetingDialog(this) {

				@Override
				public void saveDo() {
					String sex = getSex();
					MineBcinformationActivity.this.doorservice.setText(sex);
				}
			};
			if (doorservice.getText().equals("提供")) {
				datadialog.showSexDialog(2, "1");
			} else {
				datadialog.showSexDialog(2, "2");
			}
			break;
		case R.id.mine_bcinfor_checklaguage:
			// The dialog gives two results: getLaguage is the text shown and getPLaguage is the
			// value later sent as serviceLanguage.
			LaguageDialog dialog = new LaguageDialog(this) {
				@Override
				public void saveDo() {
					String la = getLaguage();
					plaguage = getPLaguage();
					MineBcinformationActivity.this.language.setText(la);
				}
			};
			if (!language.getText().toString().trim().isEmpty())
				dialog.showSexDialog(language.getText().toString());
			else {
				dialog.showSexDialog(null);
			}
			break;
		case R.id.titlebar_finish:
			upDataIndor();
			break;
		}
	}

	@Override
	public void onItemClick(Dialog dialog, String str, int position) {
		dialog.dismiss();
		Intent intentFromCamera;
		Intent intentFromGallery;
		switch (position) {
		case 0:
			if (SdcardUtils.hasSdCord()) {
				intentFromCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				mOrigImageFileUri = SdcardUtils.generateImageFileUri(
						cacheName, "orig");
				intentFromCamera.putExtra("return-data", false);
				intentFromCamera.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intentFromCamera.putExtra("noFaceDetection", true);
				intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						mOrigImageFileUri);
				startActivityForResult(intentFromCamera, FLAG_CHOOSE_CAMERA);
			} else {
				Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery.setAction(Intent.ACTION_PICK);
			mOrigImageFileUri = null;
			startActivityForResult(intentFromGallery, FLAG_CHOOSE_IMAGE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets cacheName and creates the folder if needed. It returns true only when the folder was
	 * created by this call, and false when it already existed or mkdir failed.
	 */
	public boolean createCache() {
		boolean iscache = false;
		cacheName = getExternalCacheDir().getAbsolutePath() + File.separator
				+ "img";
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
		// The brand result is handled before the resultCode check, whenever data is present.
		// idselect and nameselect are comma-separated; names are joined by single spaces, so "X,Y"
		// shows as "X Y". Each id part must be an integer after trimming, so "3, 5" gives 3 and 5.
		// The ids replace the values of the property at index 1 in mJobBean.
		if(requestCode == 100 && data != null){
			String idselect = data.getStringExtra("idselect");
			String nameselect = data.getStringExtra("nameselect");
			ArrayList<String> splitList = data
					.getStringArrayListExtra("list");
			String[] idselectsStrings = idselect.split(",");
			String[] nameselectStrings = nameselect.split(",");
			
			final StringBuilder builder = new StringBuilder();
			
			for(int h=0;h<nameselectStrings.length;h++){
				if(h == nameselectStrings.length-1)
					builder.append(nameselectStrings[h]);
				else 
					builder.append(nameselectStrings[h]+" ");
			}
			mTextView.setText(builder.toString());
			
			if (mJobBean != null
					&& mJobBean.getJobPropertyList() != null
					&& mJobBean.getJobPropertyList().size() > 0) {
				
					if (mJobBean
							.getJobPropertyList() != null
							&& mJobBean.getJobPropertyList().size() > 0) {
						boolean isRunning = false;
						for (int z = 0; z < mJobBean
								.getJobPropertyList()
								.size(); z++) {
							if (jobPropertyItemLists
									.get(1)
									.getId() == mJobBean
									.getJobPropertyList()
									.get(z).getId()) {
								mJobBean.getJobPropertyList()
										.get(z).getJobPropertyValueList()
										.clear();
								for (int g = 0; g < idselectsStrings.length; g++) {
										JobPropertyValueListItem jobPropertyValueListItem = new JobPropertyValueListItem();
										jobPropertyValueListItem.setId(Integer.parseInt(idselectsStrings[g].trim()));
										mJobBean.getJobPropertyList()
												.get(z)
												.getJobPropertyValueList()
												.add(jobPropertyValueListItem);
								}
								isRunning = true;
							}
						}
						if (!isRunning) {
							JobPropertyItem jobPropertyItem = new JobPropertyItem();
							jobPropertyItem.setId(jobPropertyItemLists
									.get(1).getId());
							List<JobPropertyValueListItem> jobPropertyValueListItems = new LinkedList<JobPropertyValueListItem>();
							for (int g = 0; g < idselectsStrings.length; g++) {
								
									JobPropertyValueListItem jobPropertyValueListItem = new JobPropertyValueListItem();
									jobPropertyValueListItem.setId(Integer.parseInt(idselectsStrings[g].trim()));
									jobPropertyValueListItems
											.add(jobPropertyValueListItem);
							}
							jobPropertyItem.setJobPropertyValueList(jobPropertyValueListItems);
							mJobBean.getJobPropertyList()
									.add(jobPropertyItem);

						}
					}
			} else {
				mJobBean = new JobBean();
				List<JobPropertyItem> lJobPropertyItems = new LinkedList<JobPropertyItem>();
				mJobBean.setJobPropertyList(lJobPropertyItems);
				for (int h = 0; h < 1; h++) {
					JobPropertyItem jobPropertyItem = new JobPropertyItem();
					jobPropertyItem
							.setId(jobPropertyItemLists
									.get(1)
									.getId());
					List<JobPropertyValueListItem> jobPropertyValueListItems = new LinkedList<JobPropertyValueListItem>();
					for (int g = 0; g < idselectsStrings.length; g++) {
						
							JobPropertyValueListItem jobPropertyValueListItem = new JobPropertyValueListItem();
							jobPropertyValueListItem.setId(Integer.parseInt(idselectsStrings[g].trim()));
							jobPropertyValueListItems
									.add(jobPropertyValueListItem);
					}
					jobPropertyItem
							.setJobPropertyValueList(jobPropertyValueListItems);
					lJobPropertyItems.add(jobPropertyItem);
				}
			}
			printData();
		}
		if (resultCode != RESULT_CANCELED) {
			// A fresh clip file URI is made for every result that was not cancelled; the crop
			// screen writes there and FLAG_CHOOSE_FINISH falls back to it.
			mClippedImageFileUri = SdcardUtils.generateImageFileUri(cacheName,
					"clip");
			switch (requestCode) {
			case FLAG_CHOOSE_IMAGE:
				Uri uri = data.getData();
				// A URI with an authority is resolved to a file path, which is then parsed back
				// into a URI so the clip screen gets a plain path. A URI without an authority is
				// used directly. An unresolved path shows a message and stops.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					String path = SdcardUtils.queryImagePath(this, uri);
					if (path == null) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					mOrigImageFileUri = Uri.parse(path);
				} else {
					mOrigImageFileUri = uri;
				}
				startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
				break;
			case FLAG_CHOOSE_CAMERA:
				// The camera has already written to mOrigImageFileUri, so only the crop step is
				// left.
				if (SdcardUtils.hasSdCord()) {
					startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case FLAG_CHOOSE_FINISH:
				// A URI returned by the crop screen wins; otherwise the expected clip file is
				// used.
				if (data != null) {
					getImageToView(data.getData());
				} else {
					getImageToView(mClippedImageFileUri);
				}
				break;
			case 4:
				// The city list returns a name and an int id; the id is kept as a string, so 12
				// becomes "12".
				String citytext = data.getExtras().getString("city");
				cityid = String.valueOf(data.getExtras().getInt("cityid"));
				city.setText(citytext);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends file paths rather than URIs; Uri.parse("/sdcard/a.jpg").getPath() gives
	 * "/sdcard/a.jpg". circle is true only for the head image, and the result returns as
	 * FLAG_CHOOSE_FINISH.
	 */
	public void startPhotoZoom(Uri orig, Uri clipped) {
		Intent intent = new Intent(MineBcinformationActivity.this,
				BcShowClipImageActivity.class);
		intent.putExtra("input", orig.getPath());
		intent.putExtra("output", clipped.getPath());
		intent.putExtra("circle",
				TAKE_PHOTO_TYPE == 2);
		startActivityForResult(intent, FLAG_CHOOSE_FINISH);
	}

	/**
	 * Decodes the clipped file and saves it in the cache folder as the current milliseconds plus
	 * ".jpg", keeping that name for the upload. The background shows the bitmap directly. The head
	 * is then reloaded from the saved file with the rounded options, so the round version replaces
	 * the plain one. With TAKE_PHOTO_TYPE 0 the file is saved but nothing is uploaded.
	 */
	private void getImageToView(Uri uri) {
		if (uri != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
				String imagename = System.currentTimeMillis() + ".jpg";
				BACK_HEAD_SMALLIMAGENAME = imagename;
				SdcardUtils.saveBitmapToFile(bitmap, cacheName, imagename);
				if (TAKE_PHOTO_TYPE == 1) {
					backimage.setImageBitmap(bitmap);
					getToken();
				} else if (TAKE_PHOTO_TYPE == 2) {
					headimage.setImageBitmap(bitmap);
					String smallname = cacheName + File.separator + imagename;
					String imageUri = "file://" + smallname;
					imageLoader.getInstance().displayImage(imageUri, headimage,
							roundOptions);
					getToken();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
