/*
 * Binds a list of comment beans to rows that show each item's job name, real name and first
 * appraisal (date, text and a grade icon). getView builds each row from the bean at its position.
 * A click on the image block sends the row's bcuserid to the hosting UgcActivity through toCCshow.
 * A second click target shows or hides the row's detail section. setRefreshCommentList refills the
 * shared list in place and asks the list view to redraw.
 */
package net.velvovik.wed.activity.ugc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.ugc.UgcActivity;
import net.velvovik.wed.bean.CcShowCommentListItemBean;
import net.velvovik.wed.bean.CcShowOrderAppraisesBean;

/**
 * Adapter over a list it does not copy, so the list passed in and the adapter's own list are the
 * same object.
 */
public class UgcCommentAdapter extends LanbeliaBaseAdapter {
    /**
     * Held by reference: setRefreshCommentList clears and refills this same object, so the
     * caller's list changes too.
     */
    private List<CcShowCommentListItemBean> listCommentBeans;
    private Context context;

    private LayoutInflater inflater;

    /**
     * Set only when the constructing context is a UgcActivity; the image-block click uses it to
     * open the selected show.
     */
    private UgcActivity activity;

    public UgcCommentAdapter(Context mContext, List<CcShowCommentListItemBean> listCommentBeans){
        super(mContext);
        this.context = mContext;
        if(context instanceof UgcActivity){
            activity = (UgcActivity) context;
        }

        this.listCommentBeans = listCommentBeans;
    }


    @Override
    public int getCount() {
        return listCommentBeans.size();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // contentView is replaced by a newly inflated row on every call, so getTag below returns
        // null and a new ViewHolder is built each time.
        contentView = LayoutInflater.from(context).inflate(R.layout.ugc_commentlistitem,parent,false);
        // These three views are kept outside the holder because the click listeners below capture
        // them directly.
        final LinearLayout liCommentLinearDetail = (LinearLayout) contentView.findViewById(R.id.item_cc_show_comment_linear_detail);
        final LinearLayout imgcommentImageToBcShow = (LinearLayout) contentView.findViewById(R.id.item_cc_show_comment_image);
        ImageView imgCommentToDetail = (ImageView) contentView.findViewById(R.id.item_cc_show_comment_to_detail);
        ViewHolder viewHolder = (ViewHolder) contentView.getTag();
        if(viewHolder == null){
            viewHolder = new ViewHolder();
            viewHolder.txtcommentFenlei = (TextView) contentView.findViewById(R.id.item_cc_show_comment_fenlei);
            viewHolder.txtCommentDetailDate = (TextView) contentView.findViewById(R.id.item_cc_show_comment_detail_date);
            viewHolder.txtCommentDetailNeirong = (TextView) contentView.findViewById(R.id.item_cc_show_comment_detail_neirong);
            viewHolder.txtNickNameTextView = (TextView) contentView.findViewById(R.id.item_cc_show_comment_nickname);
            viewHolder.imgCommentStatus = (ImageView) contentView.findViewById(R.id.item_cc_show_comment_status);
            // Looked up with the same id as txtNickNameTextView, so both fields refer to one
            // TextView.
            viewHolder.txtCommentNickName = (TextView) contentView.findViewById(R.id.item_cc_show_comment_nickname);
            contentView.setTag(viewHolder);

        }
        CcShowCommentListItemBean ccShowCommentListItemBean = listCommentBeans.get(position);
        long bcuserId = ccShowCommentListItemBean.getBcuserid();
        // The id is boxed to a Long when stored as the tag, which is why the click handler casts
        // the tag back with (Long).
        imgcommentImageToBcShow.setTag(bcuserId);
        viewHolder.txtcommentFenlei.setText(ccShowCommentListItemBean.getBcJobName());
        List<CcShowOrderAppraisesBean> commentLists = ccShowCommentListItemBean.getOrderAppraises();
        viewHolder.txtCommentNickName.setText(ccShowCommentListItemBean.getBcRealName());
        // Only the first appraisal is shown; with a null or empty list the date, content and
        // status views keep what the inflated layout gave them.
        if (commentLists != null && commentLists.size() > 0) {
            CcShowOrderAppraisesBean ccShowOrderAppraisesBean = commentLists.get(0);

            if (ccShowOrderAppraisesBean != null) {
                viewHolder.txtCommentDetailDate.setText(ccShowOrderAppraisesBean.getDatesStr());
                viewHolder.txtCommentDetailNeirong.setText(ccShowOrderAppraisesBean.getContent());
                // Grade picks the icon: 0 gives the bad icon, 10 the good one and 5 the medium
                // one; any other value, such as 7, falls to the separate medium_comment drawable.
                int grade = ccShowOrderAppraisesBean.getGrade();
                viewHolder.imgCommentStatus.setVisibility(View.VISIBLE);
                if(grade == 0) {
                    viewHolder.imgCommentStatus.setImageResource(R.drawable.bad_comment_2);
                }else if(grade == 10){
                    viewHolder.imgCommentStatus.setImageResource(R.drawable.good_comment_2);
                } else if(grade == 5){
                    viewHolder.imgCommentStatus.setImageResource(R.drawable.medium_comment_2);
                } else {
                    viewHolder.imgCommentStatus.setImageResource(R.drawable.medium_comment);
                }
            }

        }

        // Reads the id back from the view's tag rather than the captured bean, shows it in a
        // toast, then asks the activity to open that user's show.
        imgcommentImageToBcShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long bcId = (Long)imgcommentImageToBcShow.getTag();
                Toast.makeText(context,"bcId"+bcId,Toast.LENGTH_SHORT).show();
                activity.toCCshow(bcId);
            }
        });

        // Toggles the detail section: GONE also removes it from layout, so the row height shrinks.
        // The state lives only in this inflated view, so it is lost when the row is rebuilt.
        imgCommentToDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(liCommentLinearDetail.getVisibility() == View.VISIBLE) {
                    Toast.makeText(mContext,"gone",Toast.LENGTH_SHORT).show();
                    liCommentLinearDetail.setVisibility(View.GONE);

                } else {
                    Toast.makeText(mContext,"visible",Toast.LENGTH_SHORT).show();
                    liCommentLinearDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        return contentView;
    }

    /**
     * Replaces the contents in place; if commentBeans is the adapter's own list object, clear()
     * empties it first and the adapter ends up empty.
     */
    public void setRefreshCommentList(List<CcShowCommentListItemBean> commentBeans){
        listCommentBeans.clear();
        listCommentBeans.addAll(commentBeans);
        notifyDataSetChanged();

    }

    /**
     * Holder for the row views looked up in getView; the last two fields are never assigned there.
     */
    class ViewHolder{
        TextView txtNickNameTextView;
        ImageView imgCommentStatus;
        TextView txtcommentFenlei;
        TextView txtCommentDetailDate;
        TextView txtCommentDetailNeirong;
        TextView txtCommentNickName;
        ImageView imgcommentImageToBcShow;
        ImageView imgCommentToDetail;
    }
}
