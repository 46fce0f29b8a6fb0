/*
 * Builds a payment-record screen with a three-tab bar above a list that loads records page by
 * page, plus empty and loading placeholders that share the list's space. Tapping a tab or calling
 * refresh leads to loadRecords(0), which clears the list and requests the first page. Scrolling to
 * the footer while idle requests the next page, offset by the number of records already loaded.
 * The loading flag blocks overlapping requests until hideLoading or clearLoading resets it, and
 * reachedEnd stops further paging until a reload. Several static accessors expose private state to
 * the listener and callback classes that receive this view.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PayHistoryTask;
import com.garvotor.outsdk.PayRecordAdapter;
import com.garvotor.outsdk.PayRecordCallback;
import com.garvotor.outsdk.PayRecordItemClickListener;
import com.garvotor.outsdk.PayRecordTabClickListener;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ToastUtils;

import java.util.ArrayList;

public class PayRecordView extends LinearLayout implements OnScrollListener {

	/** 上下文 */
	private Context context;
	/** 订单参数 */
	private String orderParam;
	/** 启动参数 */
	private Intent intent;
	/** 加载资源类 */
	private DrawableLoader resourceLoader;
	/** 判断是否正在加载数据 */
	private boolean loading = false;
	/** 为true时滑动到底部不再加载更多 */
	private boolean reachedEnd = false;
	/** 当前处理的状态 */
	private String status = "succ";
	/** 全部的记录TextView */
	private TextView allTab;
	/** 充值成功记录TextView */
	private TextView successTab;
	/** 充值失败记录TextView */
	private TextView failTab;
	/** 充值信息管理类 */
	private PaymentRouter payManager;
	/** ListView */
	private ListView listView;
	/** 空的TextView */
	private TextView emptyView;
	/** loading的空视图 */
	private TextView loadingView;
	/** 加载提示的TextView */
	private TextView loadingTip;
	/** 上一次加载Records的时间 */
	private long lastRequestTime = 0;
	/** 记录Record的集合 */
	private ArrayList recordList;
	/** 用户充值记录Adapter */
	private PayRecordAdapter adapter;
	/** 屏幕方向标志，决定选项卡宽度 */
	private boolean landscape;

	/** 记录tab点击事件处理 */
	private OnClickListener tabClickListener = new PayRecordTabClickListener(
			this);
	/** 记录列表点击事件处理 */
	private PayRecordItemClickListener itemClickListener = new PayRecordItemClickListener(
			this, (byte) 0);

	/**
	 * Leaves the context, intent, views and adapter unset, so loadRecords, refresh and the scroll
	 * handlers would hit null fields; only the four-argument constructor builds a usable screen.
	 */
	public PayRecordView(Context context) {
		super(context);
	}

	/**
	 * 构造函数,判断是横竖屏，构建充值记录界面
	 * 
	 * @param context
	 * @param intent
	 * @param orderParam
	 * @param handler
	 */
	public PayRecordView(Context context, Intent intent, String orderParam,
			Handler handler) {
		super(context);
		this.context = context;
		this.orderParam = orderParam;
		this.intent = intent;
		resourceLoader = DrawableLoader.getInstance(context);
		payManager = PaymentRouter.getInstance();
		// A missing extra counts as landscape, which picks the narrower 68dp tab width below.
		landscape = intent.getBooleanExtra("screen_orientation", true);
		recordList = new ArrayList();
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		LayoutParams params = null;
		// Tab bar row: full width, 36dp high, with a 10dp gap above the record area.
		params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				DisplayUtil.dpToPx(this.context, 36));
		params.bottomMargin = DisplayUtil.dpToPx(this.context, 10);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		/** 选项卡布局 */
		LinearLayout ll_tab = new LinearLayout(this.context);
		ll_tab.setId(PayViewId.MY_PAY_RECORD_ID.ordinal());
		ll_tab.setLayoutParams(params);
		ll_tab.setGravity(Gravity.CENTER);
		ll_tab.setOrientation(LinearLayout.HORIZONTAL);
		/** 加载选项卡背景 */
		resourceLoader.setBackgroundImage(ll_tab, "tab_bg_v.9.png", orderParam);
		addView(ll_tab);

		// Landscape tabs are 68x24dp and portrait tabs are 76x24dp; with 10dp on each side, the
		// three portrait tabs need 3*(76+20)=288dp of the bar.
		if (landscape) {
			params = new LayoutParams(DisplayUtil.dpToPx(this.context, 68),
					DisplayUtil.dpToPx(this.context, 24));
		} else {
			params = new LayoutParams(DisplayUtil.dpToPx(this.context, 76),
					DisplayUtil.dpToPx(this.context, 24));
		}
		// One params object is shared by all three tabs, so any later change to it affects every
		// tab.
		params.leftMargin = DisplayUtil.dpToPx(this.context, 10);
		params.rightMargin = DisplayUtil.dpToPx(this.context, 10);

		/** 全部切换项 */
		allTab = new TextView(this.context);
		allTab.setLayoutParams(params);
		// Unselected look: a transparent background and this text color, the same pair
		// setTabSelected applies when a tab is cleared.
		allTab.setTextColor(-11909573);
		allTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		allTab.setText(StringResolver.getString(ResourceKey.pay_all_record));
		allTab.setGravity(Gravity.CENTER);
		allTab.setBackgroundColor(0);
		allTab.setOnClickListener(tabClickListener);
		// Each tag holds the status string for its tab; "succ" equals status's initial value.
		allTab.setTag("all");
		ll_tab.addView(allTab);

		/** 成功切换项 */
		successTab = new TextView(this.context);
		successTab.setLayoutParams(params);
		// The success tab starts out styled as selected (selected drawable and text color -1) to
		// match the initial status "succ".
		successTab.setTextColor(-1);
		successTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		successTab.setText(StringResolver.getString(ResourceKey.pay_success_record));
		successTab.setGravity(Gravity.CENTER);
		successTab.setBackgroundDrawable(resourceLoader.loadDrawable(
				"pay_record_tab_selected.9.png", orderParam));
		successTab.setOnClickListener(tabClickListener);
		successTab.setTag("succ");
		ll_tab.addView(successTab);

		/** 失败切换项 */
		failTab = new TextView(this.context);
		failTab.setLayoutParams(params);
		failTab.setTextColor(-11909573);
		failTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		failTab.setText(StringResolver.getString(ResourceKey.pay_fail_record));
		failTab.setGravity(Gravity.CENTER);
		failTab.setBackgroundColor(0);
		failTab.setOnClickListener(tabClickListener);
		failTab.setTag("fail");
		ll_tab.addView(failTab);

		// Height 0 with weight 1 gives this row all the height left under the tab bar; the list,
		// empty view and loading view sit in it, and their visibility decides which one shows.
		LinearLayout pay_record_ll = new LinearLayout(this.context);
		// 设置相应的布局参数
		pay_record_ll.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 0, (float) 1.0));
		pay_record_ll.setOrientation(LinearLayout.HORIZONTAL);
		pay_record_ll.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(pay_record_ll);

		/** 充值记录list */
		params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		params.leftMargin = DisplayUtil.dpToPx(this.context, 10);
		params.rightMargin = DisplayUtil.dpToPx(this.context, 10);
		params.bottomMargin = DisplayUtil.dpToPx(this.context, 10);
		listView = new ListView(this.context);
		listView.setLayoutParams(params);
		listView.setScrollingCacheEnabled(false);
		listView.setFadingEdgeLength(2);
		// A transparent cache hint keeps the list background visible while scrolling.
		listView.setCacheColorHint(0);
		listView.setBackgroundColor(0);
		listView.setDividerHeight(0);
		// Hidden until records arrive, while loadingView starts visible, so the screen shows the
		// loading text before the first result.
		listView.setVisibility(View.GONE);
		resourceLoader.setBackgroundImage(listView, "qihoo_listitem_bg_v.9.png",
				orderParam);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(itemClickListener);
		LinearLayout layout = new LinearLayout(this.context);
		loadingTip = new TextView(this.context);
		loadingTip.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.dpToPx(
						this.context, 35)));
		loadingTip.setGravity(Gravity.CENTER);
		loadingTip.setText(StringResolver.getString(ResourceKey.loading_tip));
		loadingTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		loadingTip.setTextColor(-11842745);
		layout.addView(loadingTip);
		// The footer is added before setAdapter, which older Android versions require; it counts
		// in listView.getCount() but not in adapter.getCount().
		listView.addFooterView(layout);
		adapter = new PayRecordAdapter(this.context, this.intent, orderParam);
		listView.setAdapter(adapter);
		pay_record_ll.addView(listView);

		params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		emptyView = new TextView(this.context);
		emptyView.setLayoutParams(params);
		emptyView.setCompoundDrawablePadding(DisplayUtil
				.dpToPx(this.context, 15));
		// 如果当前屏幕是中等清晰度屏幕
		if (DisplayUtil.isMdpiDisplay(this.context)) {
			resourceLoader.setCompoundDrawableImages(emptyView, null,
					"Mdpi/qihoo_inficon.png", null, orderParam);
		} 
		else {
			resourceLoader.setCompoundDrawableImages(emptyView, null,
					"qihoo_inficon.png", null, orderParam);
		}
		emptyView.setText(StringResolver.getString(ResourceKey.no_recharge_record));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
		emptyView.setTextColor(-3429035);
		emptyView.setGravity(Gravity.CENTER);
		// Shown by loadRecords only when the device is offline and no records are loaded.
		emptyView.setVisibility(View.GONE);
		pay_record_ll.addView(emptyView);

		params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				DisplayUtil.dpToPx(this.context, 35));
		params.gravity = Gravity.CENTER;
		loadingView = new TextView(this.context);
		loadingView.setLayoutParams(params);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setText(StringResolver.getString(ResourceKey.loading_tip));
		loadingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		loadingView.setTextColor(-11842745);
		pay_record_ll.addView(loadingView);
	}

	/**
	 * 加载记录数据
	 * 
	 * @param page
	 *            0表示重新加载，否则为已加载的条数
	 */
	private void loadRecords(int page) {
		// A request already in flight makes every later call, reloads included, do nothing until
		// the loading flag is cleared.
		if (!loading) {
			// Page 0 is a reload: the list is emptied in place, the adapter is given the same list
			// object, and paging is allowed again.
			if (page == 0) {
				showLoading(true);
				recordList.clear();
				adapter.setData(recordList);
				reachedEnd = false;
			} 
			else {
				// Later pages keep the list on screen and show the footer tip instead.
				showLoading(false);
			}

			// Offline: the flag is reset at once, so a later scroll or tab tap can retry.
			if (!DisplayUtil.isNetworkAvailable(context)) {
				clearLoading();
				if (recordList.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				ToastUtils.showToast(
						context,
						orderParam,
						StringResolver
								.getString(ResourceKey.network_not_connected),
						Toast.LENGTH_SHORT, Gravity.BOTTOM);
			} else {
				// The selected tab's status is written into the shared intent, so the query
				// filters by the current tab. The newest record time saved before this list was
				// started is the highlight threshold for all of its pages.
				if (page == 0) {
					lastRequestTime = DisplayUtil.loadBiggestPayRecordTime(context);
				}
				intent.putExtra("Type", status);
				PayHistoryTask queryTask = new PayHistoryTask(context, page,
						intent);
				// The loading flag stays true here; it is reset only through clearLoading, which
				// other classes reach via hideLoading.
				queryTask.executeWith(new PayRecordCallback(this, (byte) 0));
			}
		}
	}

	/**
	 * 滚动处理
	 * 
	 * @param view
	 * @param firstVisibleItem
	 *            第一显示Item序号
	 * @param visibleItemCount
	 *            显示的Item数目
	 * @param totalItemCount
	 *            Item总数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 滚动状态改变时处理
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging runs only when scrolling stops and the end has not been reached.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !reachedEnd) {
			// Example: with 20 records plus the footer, getCount() is 21, so only last visible
			// position 20 (the footer) continues.
			if (view.getLastVisiblePosition() != view.getCount() - 1)
				return;
			// The offset is the number of records loaded so far, 20 in the example above.
			loadRecords(adapter.getCount());
		}
	}

	/**
	 * 重新加载第一页记录
	 */
	public final void refresh() {
		loadRecords(0);
	}

	/**
	 * 设置选项卡的选中状态
	 * 
	 * @param textView
	 *            选项卡TextView
	 * @param selected
	 *            是否选中
	 */
	public static void setTabSelected(PayRecordView view,
			TextView textView, boolean selected) {
		// Uses the given view's loader and orderParam to load the selected drawable; a cleared tab
		// gets a transparent background.
		if (selected) {
			textView.setBackgroundDrawable(view.resourceLoader.loadDrawable(
					"pay_record_tab_selected.9.png", view.orderParam));
			textView.setTextColor(-1);
		} else {
			textView.setBackgroundColor(0);
			textView.setTextColor(-11909573);
		}
	}

	/**
	 * 显示加载信息
	 * 
	 * @param full
	 *            是否是全屏加载
	 */
	private void showLoading(boolean full) {
		// Sets the flag that loadRecords checks, before any request starts.
		loading = true;
		if (full) {
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		} else {
			loadingTip.setVisibility(View.VISIBLE);
			// Selecting past the last row scrolls to the bottom so the footer tip is visible.
			listView.setSelection(listView.getCount());
		}
	}

	/**
	 * 清空加载信息
	 */
	private void clearLoading() {
		// Hides both indicators but leaves the list and empty view as they are; the caller decides
		// which of them to show.
		loading = false;
		loadingTip.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 滚动移动视图处理
	 * @param view 当前显示视图
	 * @param w 无法平滑滚动时选中的列表位置
	 */
	public final void scrollIntoView(View view, int w) {
		// Example: row bottom 400, row height 60 and list bottom 420 give 460 > 420, so the list
		// scrolls by 40px to leave room for one more row below.
		if (view.getBottom() + view.getHeight() > listView.getBottom()) {
			// smoothScrollBy exists from API 8; it is called through reflection with a 500 ms
			// duration, and any failure is printed and ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				int distance = view.getBottom() + view.getHeight()
						- listView.getBottom();
				try {
					listView.getClass()
							.getMethod("smoothScrollBy",
									new Class[] { Integer.TYPE, Integer.TYPE })
							.invoke(listView,
									new Object[] {
											distance,
											Integer.valueOf(500) });
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Older versions jump straight to position w.
				listView.setSelection(w);
			}
		}
	}

	/**
	 * 供外部类访问的静态方法
	 */
	public static ArrayList getRecordList(PayRecordView view) {
		// Returns the live list that loadRecords clears, so callers see and change the same data.
		return view.recordList;
	}

	public static String getOrderParam(PayRecordView view) {
		return view.orderParam;
	}

	/**
	 * Stops scroll paging until loadRecords(0) clears the flag; it always returns true.
	 */
	public static boolean markReachedEnd(PayRecordView view) {
		view.reachedEnd = true;
		return true;
	}

	public static long getLastRequestTime(PayRecordView view) {
		return view.lastRequestTime;
	}

	public static TextView getEmptyView(PayRecordView view) {
		return view.emptyView;
	}

	public static PayRecordAdapter getAdapter(PayRecordView view) {
		return view.adapter;
	}

	public static String getStatus(PayRecordView view) {
		return view.status;
	}

	public static TextView getAllTab(PayRecordView view) {
		return view.allTab;
	}

	public static TextView getSuccessTab(PayRecordView view) {
		return view.successTab;
	}

	public static TextView getFailTab(PayRecordView view) {
		return view.failTab;
	}

	public static ListView getListView(PayRecordView view) {
		return view.listView;
	}

	/**
	 * Stores the new tab status for the next loadRecords call and returns it.
	 */
	public static String setStatus(PayRecordView view, String status) {
		view.status = status;
		return status;
	}

	public static void hideLoading(PayRecordView view) {
		view.clearLoading();
	}

	public static boolean isLoading(PayRecordView view) {
		return view.loading;
	}

	public static PaymentRouter getPayManager(PayRecordView view) {
		return view.payManager;
	}

	public static Context getContext(PayRecordView view) {
		return view.context;
	}


}
