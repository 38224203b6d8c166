/*
 * Lists ServiceBean entries for order editing in BcshowConfirmOrderActivity, showing each entry's
 * content, remark and number. A row's delete icon asks the activity to delete that service by id,
 * removes the entry from the list, hands the list back to the activity through setRefreshData, and
 * redraws. The list object is the one passed in by the caller, so removals and refreshes change
 * the caller's list too.
 */
package net.velvovik.wed.activity.bcorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcorder.bean.ServiceBean;
import net.velvovik.wed.activity.bcshow.bigima.BcshowConfirmOrderActivity;

public class BcOrderEditListAdapter extends BaseAdapter implements View.OnClickListener {
    private LinkedList<ServiceBean> list;//要展示的数据
    private Context context;//上下文
    private BcshowConfirmOrderActivity activity;

    public BcOrderEditListAdapter(Context context, LinkedList<ServiceBean> list) {
        this.context = context;
        this.list = list;
        // If the context is not a BcshowConfirmOrderActivity, activity stays null and a delete tap
        // would call methods on null.
        if (null != context && context instanceof BcshowConfirmOrderActivity) {
            this.activity = (BcshowConfirmOrderActivity) context;
        }
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int index = position;
        // A fresh row is inflated on every call, so getTag is always null and the holder and
        // delete listener are rebuilt each time; the index captured by the listener therefore
        // always belongs to this row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_bc_order_commit, parent, false);
        ViewHolder holder = null;
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.txtNum = (TextView) convertView.findViewById(R.id.item_order_number);
            holder.txtName = (TextView) convertView.findViewById(R.id.item_order_name);
            holder.btnDelete = (ImageView) convertView.findViewById(R.id.item_order_detele);
            holder.txtRemark = (TextView) convertView.findViewById(R.id.item_order_remark);

            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, index + "", Toast.LENGTH_SHORT).show();
                    // The id is read before the entry is removed; reversing the two steps would
                    // pass the neighbouring entry's id, or fail on the last row.
                    deleteService(list.get(index).getId());
                    list.remove(index);
                    activity.setRefreshData(list);
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        }
        ServiceBean serviceBean = list.get(position);
        holder.txtName.setText(serviceBean.getContent());
        holder.txtRemark.setText(serviceBean.getRemark());
        holder.txtNum.setText("" + serviceBean.getNumber());
        //给删除按钮设置tag;
        holder.btnDelete.setTag(position);
        return convertView;
    }

    /**
     * The contents are replaced in place, so the same list object stays shared with the caller.
     */
    public void setRefreshData(LinkedList<ServiceBean> serviceList) {
        list.clear();
        list.addAll(serviceList);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    private static class ViewHolder {
        public TextView txtNum;
        public ImageView btnDelete;
        public TextView txtName;
        public TextView txtRemark;
    }

    /**
     * 删除服务
     */
    private void deleteService(int id) {
        activity.deleteservice(id);
    }

}
