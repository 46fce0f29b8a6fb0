/*
 * Backs a list of payment records with one PayRecordListItemView per row, expanding the row at
 * selectedPosition and collapsing every other row it binds. The selected position, the last
 * expanded view and the clicked item id live in the adapter and are reapplied in getView whenever
 * the list rebinds. Callers therefore set them and then let the list redraw. setData replaces the
 * backing list and clears the selection when the new list is null or empty.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.pay.view.PayRecordListItemView;

import java.util.ArrayList;

/**
 * 支付记录列表的适配器
 */
public final class PayRecordAdapter extends BaseAdapter {

    /**
     * 保存当前选中条目的position值
     */
    private int selectedPosition = -1;

    /**
     * 当前展开的view
     */
    private View expandedView = null;

    /**
     * 被点击的条目ID
     */
    private long expandedItemId = 0;

    private Context context;

    /**
     * getRecord casts elements to PayRecord, so this list must hold only PayRecord objects.
     */
    private ArrayList records;

    /**
     * 记录类型
     */
    private String type;

    private Intent intent;

    public PayRecordAdapter(Context context, Intent intent, String type) {
        this.context = context;
        this.records = new ArrayList();
        this.type = type;
        this.intent = intent;
    }

    /**
     * A view that is not a PayRecordListItemView is left untouched by collapseItemView and makes
     * isItemExpanded return false.
     */
    public static void collapseItemView(View v) {
        if (v instanceof PayRecordListItemView) {
            ((PayRecordListItemView) v).collapse();
        }
    }

    /**
     * Returns null for an empty list or an out-of-range position, and getItem passes that null on.
     */
    private PayRecord getRecord(int position) {

        int count = getCount();

        if (count > 0 && position >= 0 && position < count) {
            return (PayRecord) records.get(position);
        }

        return null;
    }

    public static boolean isItemExpanded(View v) {
        if (v instanceof PayRecordListItemView) {
            return ((PayRecordListItemView) v).isExpanded();
        }
        return false;
    }

    public final View getExpandedView() {
        return expandedView;
    }

    /**
     * The position is stored even when it is out of range. Only an in-range position also sets the
     * selected flag on its record.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        if (position >= 0 && position < getCount()) {
            PayRecord record = getRecord(position);
            record.selected = true;
        }
    }

    public final void setExpandedItemId(long id) {
        this.expandedItemId = id;
    }

    /**
     * Expands the view with the record at position, which is null if out of range, and remembers
     * the view so getExpandedView can return it.
     */
    public final void showExpandView(View v, int position) {
        final String logMsg = "-----------> showExpendview, pos = " + position;
        Logger.log();
        if (v instanceof PayRecordListItemView) {
            ((PayRecordListItemView) v).expand(getRecord(position));
            this.expandedView = v;
        }
    }

    /**
     * 更新列表适配器中的数据
     */
    public final void setData(ArrayList records) {
        // The selection is reset only for a null or empty list. A non-empty new list keeps
        // selectedPosition, so the same index stays expanded in the new data.
        if (records == null || records.isEmpty()) {
            selectedPosition = -1;
            expandedView = null;
        }
        // The caller's list reference is stored, and getCount treats null as zero records.
        this.records = records;
        notifyDataSetChanged();
        final String logMsg = "setData: records size=" + getCount();
        Logger.log();
    }

    @Override
    public final int getCount() {
        return (records == null) ? 0 : records.size();
    }

    @Override
    public final Object getItem(int position) {

        return getRecord(position);
    }

    @Override
    public final long getItemId(int position) {
        // IDs are just positions, with -1 for out of range, so an ID can refer to a different
        // record after setData.
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View v;

        final PayRecordViewHolder holder;

        // New rows store a holder in their tag, and recycled rows read it back. A convertView must
        // therefore come from this adapter.
        if (convertView == null) {
            holder = new PayRecordViewHolder();
            v = new PayRecordListItemView(context, intent, type);
            holder.itemView = (PayRecordListItemView) v;
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (PayRecordViewHolder) v.getTag();
        }

        // Expand or collapse is reapplied on every bind, because a recycled view may still show
        // another row's state.
        if (selectedPosition == position) {
            holder.itemView.expand(getRecord(position));

            expandedView = holder.itemView;
            final String logMsg = "mLastClickedView=" + expandedView + " pos=" + position;
            Logger.log();
        } else {
            holder.itemView.collapse();
        }

        // Binding happens after expand or collapse and is passed expandedItemId.
        holder.itemView.bindRecord(getRecord(position), expandedItemId);

        return v;
    }
}
