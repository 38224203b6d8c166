/*
 * Binds a list of entry beans to list rows, each showing a rounded avatar, nickname, signature and
 * one extra value whose kind is fixed at construction by the order type. The constructor builds
 * the image options once for all rows. getView reuses rows through a ViewHolder kept in each row's
 * tag and loads the avatar through the inherited imageLoader. It then formats the extra value as a
 * distance, a collect count or a relative age.
 */
package net.velvovik.wed.activity.ccentry;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.CcEntryListItemBean;

public class CcEntryListAdapter extends LanbeliaBaseAdapter<CcEntryListItemBean> {

    private static final String TAG = "CCEntry";

    /**
     * Durations are in milliseconds, to match System.currentTimeMillis in getView.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * A year is counted as 365 days, so ages ignore leap days.
     */
    private static final long ONE_YEAR = 365 * ONE_DAY;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int mOrderType;
    /**
     * This is the same list reference passed to the base adapter, and getView reads rows from it,
     * so changes to that list reach both.
     */
    private List<CcEntryListItemBean> mCcEntryData;

    private DisplayImageOptions.Builder mRoundbuilder;
    private DisplayImageOptions mRoundOptions;

    public CcEntryListAdapter(Context context, int orderType, List<CcEntryListItemBean> ccEntryData) {
        super(context, ccEntryData);
        mCcEntryData = ccEntryData;
        mContext = context;
        mOrderType = orderType;
        mLayoutInflater = LayoutInflater.from(mContext);

        mRoundbuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.roundimageloading)
                .showImageForEmptyUri(R.drawable.roundimageloading)
                .showImageOnFail(R.drawable.roundimageloading)
                .cacheOnDisk(true);
        // Loading, empty-URI and failure states all show the same placeholder drawable, and the
        // displayer rounds corners with a 200 px radius.
        mRoundOptions = mRoundbuilder.displayer(new RoundedBitmapDisplayer(200))
                    .build();

        Log.d(TAG, "CcEntryListAdapter: size = " + mCcEntryData.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        CcEntryListItemBean bean = mCcEntryData.get(position);
        Log.d(TAG, "getView: position = " + position + ", bean = " + bean);
        // A row is inflated only when no recycled view is offered; the holder stored in its tag
        // spares findViewById calls when the row is reused.
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.cc_entry_list_item, null);
            holder = new ViewHolder();

            holder.ivAvatar = (ImageView) view.findViewById(R.id.iv_cc_item_avatar);
            holder.tvFullName = (TextView) view.findViewById(R.id.tv_cc_item_user_name);
            holder.tvPersonalSign = (TextView) view.findViewById(R.id.tv_cc_item_personal_sign);
            holder.tvOrderData = (TextView) view.findViewById(R.id.tv_cc_item_distance);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // This runs on every bind, recycled or not, so a reused ImageView shows the current bean's
        // image.
        imageLoader.displayImage(bean.getHeadImg(), holder.ivAvatar, mRoundOptions);


        String nickname = bean.getNickname();
        holder.tvFullName.setText(nickname);

        String personalSign = bean.getPersonalSign();
        holder.tvPersonalSign.setText(personalSign);

        // 1: distance, 2: collect count, 3: time since last modification
        String orderData = "";
        // Any order type other than 1, 2 or 3 leaves the value empty.
        if (mOrderType == 1) {
            // The distance arrives as a string, so "12.5" gives "12.5 km", while 100 or more gives
            // a fixed label; a non-numeric value throws NumberFormatException.
            if (Double.parseDouble(bean.getDistance()) < 100.0) {
                orderData = bean.getDistance() + " km";
            } else {
                orderData = "很遥远";
            }
        } else if (mOrderType == 2) {
            orderData = bean.getCollectNum() + " 收藏";
        } else if (mOrderType == 3) {
            long currentSeconds = System.currentTimeMillis();
            long modifyTime = Long.valueOf(bean.getModifiedTime());

            long elapseTime = currentSeconds - modifyTime;
            Log.d(TAG, "getView: position = " + position + ", currentSeconds = " + currentSeconds + ", modifyTime = " + modifyTime + ",elapseTime = " + elapseTime);

            // The largest unit exceeded wins and integer division floors. For example, 5,400,000
            // ms (90 minutes) is above ONE_HOUR but not ONE_DAY, giving 1 with the hours suffix.
            // An age up to exactly 60,000 ms, or a negative one, gets the fixed just-now label.
            if (elapseTime > ONE_YEAR) {
                orderData = elapseTime/ONE_YEAR + "年前";
            } else if (elapseTime > ONE_DAY) {
                orderData = elapseTime/ONE_DAY + "天前";
            } else if (elapseTime > ONE_HOUR) {
                orderData = elapseTime/ONE_HOUR + "小时前";
            } else if (elapseTime > ONE_MINUTE) {
                orderData = elapseTime/ONE_MINUTE + "分钟前";
            } else {
                orderData = "刚刚";
            }
        }

        holder.tvOrderData.setText(orderData);
        Log.d(TAG, "getView: position = " + position + ", nickname = " + nickname + ", orderData = " + orderData);
        return view;
    }

    /**
     * Caches a row's child views and is stored as that row's tag.
     */
    class ViewHolder {
        LinearLayout llInfoContainer;
        ImageView ivAvatar;
        TextView tvFullName;
        TextView tvPersonalSign;
        TextView tvOrderData;
    }

}
