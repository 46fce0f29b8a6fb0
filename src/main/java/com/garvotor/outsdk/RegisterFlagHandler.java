/*
 * Carries out register-screen actions for RegisterMainLayout. operate dispatches on a string flag,
 * and the type of obj depends on the flag: a String message or protocol, or a List of login
 * fields. Any flag not matched here does nothing. register shows progress and starts a
 * RegisterTask, which reads this handler's layout field from the background.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;

import java.util.List;

public final class RegisterFlagHandler
    implements RegisterOperationListener
{
    final RegisterMainLayout layout;

    public RegisterFlagHandler(RegisterMainLayout registermainlayout)
    {
        layout = registermainlayout;
    }

    @Override
    public final void operate(String s, Object obj, CheckedCallback checkedcallback)
    {
        (new StringBuilder("operationByFlag ========================= ")).append(s).toString();
        Logger.debug();
        // The message is trimmed and padded with four spaces on each side; this call passes true
        // as showProgress's last argument, while register passes false.
        if ("to_show_progress".equals(s))
        {
            DisplayUtil.hideKeyboard(RegisterMainLayout.getActivity(layout));
            String message = (String)obj;
            layout.showProgress((new StringBuilder("    ")).append(message.trim()).append("    ").toString(), RegisterMainLayout.getInsdkVersion(layout), true);
            return;
        }
        if ("to_name_register".equals(s))
        {
            // This flag carries no payload, so obj is ignored and tab index 1 is selected.
            RegisterMainLayout.getTabView(layout).selectTab(1, false);
            return;
        }
        if ("to_view_protocal".equals(s))
        {
            DisplayUtil.hideKeyboard(RegisterMainLayout.getActivity(layout));
            String protocol = (String)obj;
            RegisterMainLayout.showAgreement(layout, protocol, checkedcallback);
            return;
        }
        if ("to_start_game".equals(s))
        {
            DisplayUtil.hideKeyboard(RegisterMainLayout.getActivity(layout));
            // obj must be a non-null List of at least four Strings in the order name, password,
            // type, user id; a shorter list throws IndexOutOfBoundsException.
            List list = (List)obj;
            String loginName = (String)list.get(0);
            String loginPwd = (String)list.get(1);
            String loginType = (String)list.get(2);
            String userId = (String)list.get(3);
            // The stored trial account for this user id is deleted before the credentials go back
            // to the calling activity with result code 102.
            TryAccountHelper.deleteTryAccount(RegisterMainLayout.getHostContext(layout), userId);
            Intent intent = new Intent();
            intent.putExtra("login_name", loginName);
            intent.putExtra("login_pwd", loginPwd);
            intent.putExtra("login_type", loginType);
            intent.putExtra("qihoo_user_id", userId);
            RegisterMainLayout.getActivity(layout).setResult(102, intent);
            RegisterMainLayout.getActivity(layout).finish();
            return;
        }
        if ("to_back_by_titlebar".equals(s))
        {
            DisplayUtil.hideKeyboard(RegisterMainLayout.getActivity(layout));
            // When a web view is showing, back removes it and any experience layout, restores the
            // tabs, clears the web view and resets the title; only when no web view is present
            // does back close the activity.
            if (RegisterMainLayout.getWebView(layout) != null)
            {
                RegisterMainLayout.getContentLayout(layout).removeView(RegisterMainLayout.getWebView(layout));
                if (RegisterMainLayout.getExperienceLayout(layout) != null)
                {
                    RegisterMainLayout.getContentLayout(layout).removeView(RegisterMainLayout.getExperienceLayout(layout));
                }
                RegisterMainLayout.getTabView(layout).setVisibility(View.VISIBLE);
                RegisterMainLayout.clearWebView(layout);
                RegisterMainLayout.getTitleBar(layout).setTitle(StringResolver.getString(ResourceKey.page_title_reg));
                return;
            } else
            {
                RegisterMainLayout.getActivity(layout).finish();
                return;
            }
        }
        if ("to_real_name_register".equals(s))
        {
            DisplayUtil.hideKeyboard(RegisterMainLayout.getActivity(layout));
            Intent intent = new Intent();
            List list = (List)obj;
            // A null list still finishes the activity with result code 102, but the intent then
            // carries no login extras.
            if (list != null)
            {
                String loginName = (String)list.get(0);
                String loginPwd = (String)list.get(1);
                String loginType = (String)list.get(2);
                String userId = (String)list.get(3);
                TryAccountHelper.deleteTryAccount(RegisterMainLayout.getHostContext(layout), userId);
                intent.putExtra("login_name", loginName);
                intent.putExtra("login_pwd", loginPwd);
                intent.putExtra("login_type", loginType);
                intent.putExtra("qihoo_user_id", userId);
            }
            RegisterMainLayout.getActivity(layout).setResult(102, intent);
            RegisterMainLayout.getActivity(layout).finish();
        }
    }

    @Override
    public final void register(String account, String password, String mobile, String token, RegisterResultCallback registerresultcallback)
    {
        DisplayUtil.hideKeyboard(RegisterMainLayout.getActivity(layout));
        // Progress is shown before the task starts, and RegisterTask hides it again in
        // onPostExecute.
        layout.showProgress(StringResolver.getString(ResourceKey.reg_account_process), RegisterMainLayout.getInsdkVersion(layout), false);
        (new RegisterTask(this, account, password, mobile, token, registerresultcallback, System.currentTimeMillis())).execute(new Void[0]);
    }
}
