package com.garvotor.outsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.login.view.DropDownItemView;

import java.util.ArrayList;

public final class UserNameAdapter extends BaseAdapter
{
  private Context context;
  private ArrayList names;
  private String selectedName;
  private UserNameListener listener;
  private String appName;

  public UserNameAdapter(Context paramContext, String paramString, UserNameListener paramUserNameListener)
  {
    this.context = paramContext;
    this.names = new ArrayList();
    this.appName = paramString;
    this.listener = paramUserNameListener;
  }

  public final String getName(int paramInt)
  {
    return (String)this.names.get(paramInt);
  }

  public final void removeName(String paramString)
  {
    if (this.names.remove(paramString)) {
      if ((this.selectedName != null) && (this.selectedName.equals(paramString)) && 
        (this.names.size() > 0)) {
        this.selectedName = this.names.get(0).toString();
      }

    }

    notifyDataSetChanged();
  }

  public final void setNames(String[] paramArrayOfString, String paramString)
  {
    if ((paramArrayOfString == null) || (paramArrayOfString.length == 0)) {
      return;
    }
    this.names.clear();
    this.selectedName = paramString;
    for (String str1 : paramArrayOfString) {
      StringBuilder localStringBuilder = new StringBuilder("userName = ");
        String str2 = str1;
      Logger.log();
      this.names.add(str1);
    }

    notifyDataSetChanged();
  }

  public final void setSelectedName(String paramString) {
    this.selectedName = paramString;
    notifyDataSetChanged();
  }

  public final int getCount() {
    return this.names.size();
  }

  public final Object getItem(int paramInt) {
    return getName(paramInt);
  }

  public final long getItemId(int paramInt) {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    ViewHolder localViewHolder1;
    if (paramView == null) {
      localViewHolder1 = new ViewHolder();
      DropDownItemView localDropDownItemView = new DropDownItemView(this.context, this.appName);
      localViewHolder1.view = localDropDownItemView;
      localView = localDropDownItemView;
      localView.setTag(localViewHolder1);
    } else {
      localViewHolder1 = (ViewHolder)paramView.getTag();
      localView = paramView;
    }
    localViewHolder1.view.bind(this.names.get(paramInt).toString(), this.selectedName, this.listener);
    return localView;
  }
}
