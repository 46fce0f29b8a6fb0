/*
 * Adapter for a drop-down list of user names, where each row is a DropDownItemView bound to its
 * name, the selected name and the listener. setNames replaces the list. removeName drops one name
 * and moves the selection to the first remaining name when the removed one was selected. Each
 * change calls notifyDataSetChanged so the list redraws.
 */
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

  public UserNameAdapter(Context context, String appName, UserNameListener listener)
  {
    this.context = context;
    this.names = new ArrayList();
    this.appName = appName;
    this.listener = listener;
  }

  /**
   * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
   */
  public final String getName(int position)
  {
    return (String)this.names.get(position);
  }

  /**
   * When the list becomes empty the selection keeps the removed name; notifyDataSetChanged runs
   * even if the name was not present.
   */
  public final void removeName(String name)
  {
    if (this.names.remove(name)) {
      if ((this.selectedName != null) && (this.selectedName.equals(name)) && 
        (this.names.size() > 0)) {
        this.selectedName = this.names.get(0).toString();
      }

    }

    notifyDataSetChanged();
  }

  /**
   * A null or empty array leaves both the names and the selection unchanged.
   */
  public final void setNames(String[] newNames, String selected)
  {
    if ((newNames == null) || (newNames.length == 0)) {
      return;
    }
    this.names.clear();
    this.selectedName = selected;
    for (String name : newNames) {
      StringBuilder logBuilder = new StringBuilder("userName = ");
        String loggedName = name;
      Logger.log();
      this.names.add(name);
    }

    notifyDataSetChanged();
  }

  public final void setSelectedName(String name) {
    this.selectedName = name;
    notifyDataSetChanged();
  }

  public final int getCount() {
    return this.names.size();
  }

  public final Object getItem(int position) {
    return getName(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  /**
   * Rows are reused: a new DropDownItemView is built only when convertView is null, and its holder
   * is kept in the tag so later calls can rebind it directly.
   */
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      DropDownItemView dropDownView = new DropDownItemView(this.context, this.appName);
      holder.view = dropDownView;
      itemView = dropDownView;
      itemView.setTag(holder);
    } else {
      holder = (ViewHolder)convertView.getTag();
      itemView = convertView;
    }
    holder.view.bind(this.names.get(position).toString(), this.selectedName, this.listener);
    return itemView;
  }
}
