/*
 * Caches the row view that PayRecordAdapter.getView keeps in each row's tag.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.view.PayRecordListItemView;

final class PayRecordViewHolder {

    PayRecordListItemView itemView;
}
