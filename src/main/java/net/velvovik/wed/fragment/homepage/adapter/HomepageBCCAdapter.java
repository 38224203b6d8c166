/*
 * Binds a list of HomepageBCCShowBean rows to one of two card layouts, chosen by the user's type:
 * type "1" or no user gives the homepage_style22 card, and any other type gives homepage_style33.
 * getView builds a ViewHolder1 once per new row view. On every bind it fills names, gender icon,
 * images and counts, and wires a card tap that opens a show page. A delete mode shared by all rows
 * is switched by showDel and goneDel: it shows the delete icons collected in dellist and makes
 * card taps do nothing. A delete tap reports the row through the constructor's Handler as a
 * message with what 2. flagtype, fixed at construction, decides which counts and icons appear.
 */
package net.velvovik.wed.fragment.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.lanbelia.android.utils.ToastAlone;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.bean.HomepageBCCShowBean;
import net.velvovik.wed.bean.JobBean;
import net.velvovik.wed.view.MaskImage;

/*
 * 普通列表的适配器1
 */
public class HomepageBCCAdapter extends LanbeliaBaseAdapter<HomepageBCCShowBean> {

    /**
     * Receives delete requests from both row types, with arg1 holding the list position and arg2
     * the collect id cast to int.
     */
    private Handler handler;
    // 首页展示的风格标记
    private int flagtype = 0;
    /**
     * Delete icons recorded by getView on each bind, so that showDel and goneDel can switch all of
     * them in one pass without rebinding the list.
     */
    private List<ImageView> dellist = new ArrayList<>();
    /**
     * True while delete mode is on; getView reads it to show the delete icon on rows bound after
     * showDel was called.
     */
    private Boolean flag = false;
    /**
     * False while delete mode is on; the card click listeners read it at click time, not at bind
     * time, so switching it also affects rows that are already bound.
     */
    private Boolean ItemsEnabled = true;
    /**
     * Caches in memory and on disk and shows placeholder drawables while loading, on failure and
     * for an empty URI; RGB_565 uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;
    private LayoutInflater inflater;
    /**
     * The same list given to the base class; getItemViewType and getView index it directly, so
     * every position the list view asks for must be in range of this list.
     */
    private List<HomepageBCCShowBean> data;
    private Context context;

    /**
     * flagtype values 1 and 2 are the only ones getView checks; any other value skips both the
     * flagtype 1 and flagtype 2 branches.
     */
    public HomepageBCCAdapter(List<HomepageBCCShowBean> data_tyle,
                              Context mContext, int flagtype, Handler handler) {

        super(mContext, data_tyle);
        data = data_tyle;
        context = mContext;
        this.flagtype = flagtype;
        this.handler = handler;
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnFail(R.drawable.loadingfail)
                .showImageOnLoading(R.drawable.loadingimage)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.notfindimage).build();
    }

    // 与该位置相同的条目显示 relativeLayout0bc
    private static int style1ViewNum;
    /**
     * 设置 style1ViewNum
     *
     * @param position
     * @return position
     */
    public int setVisibleType2(int position) {
        // The field is static, so the value set here is shared by every instance of this adapter
        // and read by getView for TYPE2 rows.
        style1ViewNum = position;
        return position;
    }
    /**
     * getItemViewType returns only TYPE1 or TYPE2, and these must stay within 0 to
     * getViewTypeCount() - 1 for the list view's recycling.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    private static final int TYPE_SEPARATOR = 2;

    @Override
    public int getItemViewType(int position) {
        // 按用户类型区分布局，类型为"1"或没有用户时使用第一种布局
        if (data.get(position).getAppUser() != null) {
            // Comparing from the literal side means a null user type does not throw and falls to
            // TYPE2; for example a type "2" user gives TYPE2 and a row with no user gives TYPE1.
            if("1".equals(data.get(position).getAppUser().getType())){
                return TYPE1;
            } else {
                return TYPE2;
            }
        } else {
            return TYPE1;
        }
    }

    // 返回所有的layout的数量
    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns; the list view keeps recycled views per
        // type, so a contentView handed back always has the same layout as the row's type.
        return 2;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // Final so the click listeners created below can capture this row's bean.
        final HomepageBCCShowBean bean = data.get(position);
        int type = getItemViewType(position);
        ViewHolder1 holder1 = null;
        // Views are looked up only when a new row view is inflated; a recycled view brings its
        // holder back through the tag, which saves repeated findViewById calls.
        if (contentView == null) {
            inflater = LayoutInflater.from(mContext);
            holder1 = new ViewHolder1();
            switch (type) {
                case TYPE1:
                    // Inflating with a null parent means the root layout's own layout parameters
                    // are not applied.
                    contentView = inflater.inflate(R.layout.homepage_style22, null);
                    holder1.tvccname = (TextView) contentView
                            .findViewById(R.id.tvccname);
                    holder1.tvccname2 = (TextView) contentView
                            .findViewById(R.id.tvccname2);
                    holder1.relativeLayout_ccshow = (RelativeLayout) contentView
                            .findViewById(R.id.homepage_relativeLayout_ccshow);
                    holder1.relativeLayout0cc = (RelativeLayout) contentView
                            .findViewById(R.id.homepage_relativeLayout0);
                    holder1.imageviewBg_ccshow = (ImageView) contentView
                            .findViewById(R.id.imageviewBg_ccshow);
                    holder1.maskimage_head = (MaskImage) contentView
                            .findViewById(R.id.maskimage_head);
                    holder1.ccimageSex = (ImageView) contentView
                            .findViewById(R.id.imageview_sex);

                    holder1.tvCCcontent = (TextView) contentView
                            .findViewById(R.id.tvCCcontent);
                    holder1.cc_ivcollect = (ImageView) contentView
                            .findViewById(R.id.iv_collection);
                    holder1.cc_tvcollectnums = (TextView) contentView
                            .findViewById(R.id.tv_collectionnums);
                    holder1.collectioncc_del = (ImageView) contentView
                            .findViewById(R.id.collectioncc_del);
                    break;

                case TYPE2:
                    contentView = inflater.inflate(R.layout.homepage_style33, null);
                    holder1.tvbcname = (TextView) contentView
                            .findViewById(R.id.tvbcname);
                    holder1.relativeLayout_bcshow = (RelativeLayout) contentView
                            .findViewById(R.id.relativeLayout_bcshow);
                    holder1.relativeLayout0bc = (LinearLayout) contentView
                            .findViewById(R.id.relativeLayout_style2);
                    holder1.imageviewBg_bcshow = (ImageView) contentView
                            .findViewById(R.id.imageviewBg3);
                    holder1.maskimage_head_bc = (MaskImage) contentView
                            .findViewById(R.id.maskimage_head_bc);
                    holder1.tvbcgongzhong = (TextView) contentView
                            .findViewById(R.id.tvbcgongzhong);
                    holder1.tvpraisenum = (TextView) contentView
                            .findViewById(R.id.tv_praisenums);
                    holder1.tvcollectnums = (TextView) contentView
                            .findViewById(R.id.tv_collectnums);
                    holder1.tvbcqianming = (TextView) contentView
                            .findViewById(R.id.tvbcqianming);
                    holder1.collectionbc_del = (ImageView) contentView
                            .findViewById(R.id.collectionbc_del);
                    holder1.imageview_zan = (ImageView) contentView
                            .findViewById(R.id.homepage_imageviewZan);
                    holder1.imageview_collection = (ImageView) contentView
                            .findViewById(R.id.imageviewCollection);
                    holder1.bc_imageviewSex = (ImageView) contentView
                            .findViewById(R.id.bc_imageviewSex);
                    break;
                default:
                    break;
            }
            // The holder is stored in the view's tag, which is what the else branch reads back for
            // a recycled view.
            contentView.setTag(holder1);
        } else {
            holder1 = (ViewHolder1) contentView.getTag();
        }
        // Binding happens on every call, new or recycled; each branch touches only the holder
        // fields its own layout filled, because the other type's fields are null.
        switch (type) {
            case TYPE1:
                if (position == 0 && flagtype == 1) {
                    holder1.relativeLayout0cc.setVisibility(View.VISIBLE);
                } else {
                    holder1.relativeLayout0cc.setVisibility(View.GONE);
                }
                holder1.relativeLayout0cc.setVisibility(View.GONE);
                // 隐藏收藏图标和收藏数
                if (flagtype == 2) {
                    holder1.cc_ivcollect.setVisibility(View.GONE);
                    holder1.cc_tvcollectnums.setVisibility(View.GONE);
                }
                if (flag == true) {
                    holder1.collectioncc_del.setVisibility(View.VISIBLE);
                }

                // A new listener replaces the old one on each bind, so a recycled view reports the
                // current position and bean rather than the ones it was first bound with.
                holder1.collectioncc_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = position;
                        msg.arg2 = (int) bean.getCollect().getId();
                        handler.sendMessage(msg);
                    }
                });

                // Recorded here so a later showDel or goneDel call reaches this icon.
                dellist.add(holder1.collectioncc_del);
                // The bean is null-checked here, but it was already used. A row whose user is null
                // stops binding here in TYPE1.
                if (bean.getAppUser() == null) {
                    break;
                }
                // The background is loaded only for a non-null URI; otherwise the ImageView keeps
                // whatever it last showed.
                if (bean != null && bean.getAppUser().getBackImg() != null) {
                    imageLoader.displayImage(bean.getAppUser().getBackImg(),
                            holder1.imageviewBg_ccshow, options);
                }
                String nickname = bean.getAppUser().getNickname();
                holder1.tvccname.setText(nickname);
                String loverNickname = bean.getLoverNickname();
                // The couple icon is set only when a lover nickname exists. If the gender is
                // non-null, the gender check below replaces it. tvccname2 is hidden when there is
                // no lover nickname.
                if (!TextUtils.isEmpty(loverNickname)) {
                    holder1.tvccname2.setVisibility(View.VISIBLE);
                    holder1.tvccname2.setText(" & " + loverNickname);
                    holder1.ccimageSex.setImageResource(R.drawable.fuqiimage);
                } else {
                    holder1.tvccname2.setVisibility(View.GONE);
                }
                // Gender "1" gives the girl icon and any other non-null value the boy icon; a null
                // gender leaves the couple icon or the icon from an earlier bind.
                if (bean.getAppUser().getGender() != null) {
                    if (bean.getAppUser().getGender().equals("1")) {
                        holder1.ccimageSex.setImageResource(R.drawable.girl);
                    } else {
                        holder1.ccimageSex.setImageResource(R.drawable.boy);
                    }
                }
                holder1.relativeLayout_ccshow
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // While delete mode is on (ItemsEnabled false), taps on the card
                                // are ignored. Only openShow "1" opens the show page. A null
                                // openShow shows the unopened message.
                                if (ItemsEnabled == true) {
                                    if ("1".equals(bean.getAppUser().getOpenShow())) {
                                        Intent intent = new Intent(
                                                mContext,
                                                CcShowActivity.class);
                                        intent.putExtra("flagtype", 1);
                                        intent.putExtra("id", bean
                                                .getAppUser().getId());
                                        mContext.startActivity(intent);
                                    } else {
                                        ToastAlone.show(mContext,
                                                R.string.unopenshow);
                                    }
                                }
                            }
                        });
                // No null check here; with a null or empty URI the image loader shows the
                // notfindimage drawable configured in options.
                imageLoader.displayImage(bean.getAppUser().getHeadImg(),
                        holder1.maskimage_head, options);
                // The text is cleared explicitly so that a recycled row does not keep the previous
                // user's signature.
                if (!TextUtils.isEmpty(bean.getAppUser().getPersonalSign())) {
                    holder1.tvCCcontent.setText(bean.getAppUser()
                            .getPersonalSign());
                } else {
                    holder1.tvCCcontent.setText("");
                }
                // A null count shows as empty text, since TextView treats null text as empty.
                String collectNum = bean.getCollectNum();
                bean.getAppUser().getCollected();
                holder1.cc_tvcollectnums.setText(collectNum);
                break;
            case TYPE2:
                if (position == style1ViewNum) {
                    holder1.relativeLayout0bc.setVisibility(View.VISIBLE);
                } else {
                    holder1.relativeLayout0bc.setVisibility(View.GONE);
                }
                holder1.relativeLayout0bc.setVisibility(View.GONE);

                if (flag == true) {
                    holder1.collectionbc_del.setVisibility(View.VISIBLE);
                }
                // Sends the same message shape as TYPE1 rows, so the handler does not need to know
                // which layout the row used.
                holder1.collectionbc_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = position;
                        msg.arg2 = (int) bean.getCollect().getId();
                        handler.sendMessage(msg);
                    }
                });
                // With flagtype 1 the praise icon's background is set to the mine_whitexing
                // drawable.
                if (flagtype == 1) {
                    holder1.imageview_zan.setBackgroundDrawable(context
                            .getResources().getDrawable(
                                    R.drawable.mine_whitexing));
                }
                dellist.add(holder1.collectionbc_del);
                // Unlike TYPE1, the background URI is passed without a null check, so an empty URI
                // shows the notfindimage drawable.
                imageLoader.displayImage(bean.getAppUser().getBackImg(),
                        holder1.imageviewBg_bcshow, options);
                holder1.tvbcname.setText(bean.getAppUser().getNickname());
                // Writes the gender to the log at error level on every bind of a TYPE2 row.
                Log.e("bean.getAppUser().getGender()", bean.getAppUser().getGender() + "");
                if (bean.getAppUser().getGender() != null) {
                    if (bean.getAppUser().getGender().equals("1")) {
                        holder1.bc_imageviewSex.setImageResource(R.drawable.girl);
                    } else {
                        holder1.bc_imageviewSex.setImageResource(R.drawable.boy);
                    }
                }
                // When not in delete mode, openShow "1" opens BcshowActivity with flagtype 1 and
                // the user id; any other value shows the unopened message.
                holder1.relativeLayout_bcshow
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ItemsEnabled == true) {
                                    if (bean.getAppUser().getOpenShow()
                                            .equals("1")) {
                                        Intent intent = new Intent(
                                                mContext,
                                                BcshowActivity.class);
                                        intent.putExtra("flagtype", 1);
                                        intent.putExtra("id", bean
                                                .getAppUser().getId());
                                        mContext.startActivity(intent);
                                    } else {
                                        ToastAlone.show(mContext,
                                                R.string.unopenshow);
                                    }
                                }
                            }
                        });
                imageLoader.displayImage(bean.getAppUser().getHeadImg(),
                        holder1.maskimage_head_bc, options);
                // With flagtype 1 the counts come from the bean itself, and with flagtype 2 from
                // its bcProperty. An empty count shows "0". The praise count is written to
                // tvcollectnums and the collect count to tvpraisenum.
                if (flagtype == 1) {
                    String praiseNum2 = bean.getPraiseNum();
                    String collectNum2 = bean.getCollectNum();
                    if (!TextUtils.isEmpty(praiseNum2)) {
                        holder1.tvcollectnums.setText(praiseNum2);
                    } else {
                        holder1.tvcollectnums.setText("0");
                    }
                    if (!TextUtils.isEmpty(collectNum2)) {
                        holder1.tvpraisenum.setText(collectNum2);
                    } else {
                        holder1.tvpraisenum.setText("0");
                    }
                } else if (flagtype == 2) {
                    // When bcProperty is null, both count views keep the text from an earlier
                    // bind.
                    if (bean.getBcProperty() != null) {
                        String praiseNum2 = bean.getBcProperty().getPraiseNum();
                        String collectNum2 = bean.getBcProperty().getCollectNum();
                        if (!TextUtils.isEmpty(praiseNum2)) {
                            holder1.tvcollectnums.setText(praiseNum2);
                        } else {
                            holder1.tvcollectnums.setText("0");
                        }
                        if (!TextUtils.isEmpty(collectNum2)) {
                            holder1.tvpraisenum.setText(collectNum2);
                        } else {
                            holder1.tvpraisenum.setText("0");
                        }
                    }
                }

                // 职场
                JobBean job = bean.getJob();
                // "".equals(job) is always false for a JobBean, so only the null check matters. If
                // the job name is empty, or the signature below is empty, the text is cleared.
                holder1.tvbcgongzhong.setText("");
                if (!"".equals(job) && job != null) {
                    String jobName = bean.getJob().getJobName();
                    if (!TextUtils.isEmpty(jobName)) {
                        holder1.tvbcgongzhong.setText(jobName);
                    }
                }
                // An empty signature clears the text, so a recycled row shows nothing instead of
                // the old text.
                String personalSign = bean.getAppUser().getPersonalSign();
                if (!TextUtils.isEmpty(personalSign)) {
                    holder1.tvbcqianming.setText(personalSign);
                } else {
                    holder1.tvbcqianming.setText("");
                }
                break;
            default:
                break;
        }

        return contentView;
    }
    /**
     * 删除控件全部显示
     */
    public void  showDel(){
    	// Updates the recorded icons directly, so no rebind is needed. It then sets flag so rows
    	// bound later also show the icon, and disables card taps.
    	for (int i = 0; i < dellist.size(); i++) {
            ImageView del = dellist.get(i);
            del.setVisibility(View.VISIBLE);
        }
    	flag=true;
        ItemsEnabled = false;
    }
    
    /**
     * 删除控件全部消失
     */
    public void goneDel(){
    	// Hides every recorded icon, clears flag and re-enables card taps.
    	for (int i = 0; i < dellist.size(); i++) {
            ImageView del = dellist.get(i);
            del.setVisibility(View.GONE);
        }
    	flag=false;
        ItemsEnabled = true;	
    }
    /**
     * One holder class serves both layouts; only the fields for the row's own type are assigned in
     * getView, and the rest stay null.
     */
    class ViewHolder1 {
        private ImageView imageviewBg_bcshow;
        private ImageView imageviewBg_ccshow;
        private MaskImage maskimage_head;
        private MaskImage maskimage_head_bc;
        private ImageView ccimageSex;
        private ImageView bc_imageviewSex;
        RelativeLayout relativeLayout_ccshow;
        RelativeLayout relativeLayout0cc;
        LinearLayout relativeLayout0bc;
        RelativeLayout relativeLayout_bcshow;
        RelativeLayout bcTopview;
        TextView tvccname, tvccname2, tvpraisenum, tvCCcontent,tvbcname;
        TextView tvbcgongzhong, tvcollectnums, tvbcqianming;
        private ImageView cc_ivcollect;
        TextView cc_tvcollectnums;
        private ImageView collectioncc_del;
        private ImageView collectionbc_del;
        private ImageView imageview_zan;
        private ImageView imageview_collection;

    }

}
