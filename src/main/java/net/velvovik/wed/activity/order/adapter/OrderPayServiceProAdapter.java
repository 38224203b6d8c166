/*
 * Shows a list of ServiceBean entries, one row per bean, with its number, content and remark in
 * three text views. The adapter keeps the LinkedList it was built with by reference, so the
 * caller's list and the adapter's list are one object. setRefreshData refills that list in place
 * and then tells the view to redraw.
 */
package net.velvovik.wed.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcorder.bean.ServiceBean;

/**
 * <pre>
 *    desc   : 预约服务产品列表
 * </pre>
 */
public class OrderPayServiceProAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 数据适配器显示的数据
     */
    private LinkedList<ServiceBean> listServiceBeans;

    /**
     * 数据适配器的初始化
     */
    public OrderPayServiceProAdapter(Context mContext, LinkedList<ServiceBean> listServiceBeans) {
        this.mContext = mContext;
        this.listServiceBeans = listServiceBeans;
    }

    @Override
    public int getCount() {
        return listServiceBeans.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a new row is inflated on each call, so unless the
        // layout itself sets a tag, the holder branch below runs every time.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_order_pay_service_pro, viewGroup, false);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (null == viewHolder) {
            viewHolder = new ViewHolder();
            viewHolder.txtNum = (TextView) view.findViewById(R.id.item_pay_order_service_num);
            viewHolder.txtName = (TextView) view.findViewById(R.id.item_pay_order_service_name);
            viewHolder.txtRemark = (TextView) view.findViewById(R.id.item_pay_order_service_remark);

            view.setTag(viewHolder);
        }
        // position comes from the list view and stays below getCount(), so the get is in range as
        // long as the list is not changed outside setRefreshData without a redraw.
        final ServiceBean serviceBean = listServiceBeans.get(position);
        viewHolder.txtName.setText(serviceBean.getContent());
        viewHolder.txtRemark.setText(serviceBean.getRemark());
        // The number is concatenated with an empty string so that setText receives text; passing
        // an int would make TextView look it up as a string resource id.
        viewHolder.txtNum.setText(serviceBean.getNumber()+"");
        return view;
    }

    /**
     * The old contents are cleared before the copy, and a null serviceList throws from addAll
     * after the list has already been emptied.
     */
    public void setRefreshData(LinkedList<ServiceBean> serviceList) {
        listServiceBeans.clear();
        listServiceBeans.addAll(serviceList);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView txtName;
        public TextView txtNum;
        public TextView txtRemark;
    }
}
