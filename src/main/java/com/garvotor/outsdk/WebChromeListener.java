package com.garvotor.outsdk;

public interface WebChromeListener {

  /**
   * 当弹窗的时候触发
   *
   * @return true=表示已经截断，不再执行super方法
   */
  public boolean onAlert();

  /**
   * 当确认的时候触发
   *
   * @return true=表示已经截断，不再执行super方法
   */
  public boolean onConfirm();

  /**
   * 当提示的时候触发
   *
   * @return true=表示已经截断，不再执行super方法
   */
  public boolean onPrompt();
}
