/*
 * Handles a click on the protocol link of the SMS registration screen by asking the screen's
 * operation listener to show the protocol page. The whole page travels in the call as one static
 * HTML string, so nothing is loaded from the network or resources here. The listener receives
 * three things: an action name, the markup, and the screen itself as the source.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class ProtocolClickListener
  implements View.OnClickListener
{
  /**
   * Screen whose operation listener is read at click time rather than captured here, so a listener
   * set or cleared after construction is the one that applies.
   */
  final RegisterSMS sms;

  public ProtocolClickListener(RegisterSMS paramRegisterSMS)
  {
    this.sms = paramRegisterSMS;
  }
  
  /**
   * The clicked view is ignored, so every click sends the same page.
   */
  @Override
  public final void onClick(View paramView)
  {
    // With no operation listener set, the click does nothing. The listener is fetched twice, once
    // for the check and once for the call. The markup is Chinese text in 9pt grey paragraphs with
    // bold section headings, describing the SDK's usage-statistics improvement plan. It says which
    // device details the plan gathers, that joining means ticking the option on the registration
    // screen, and that leaving means unticking it. Changing that wording means editing this
    // concatenated literal, keeping its quotes and tags balanced across the pieces.
    if (RegisterSMS.getOperationListener(this.sms) != null)
      RegisterSMS.getOperationListener(this.sms).operate("to_view_protocal", "<html xmlns=\"http://www.w3.org/TR/REC-html40\"><head><link rel=File-List href=\"Acme体验改进计划.files/filelist.xml\"></head><body lang=ZH-CN link=blue vlink=purple style='tab-interval:21.0pt;text-justify-trim:punctuation'> <div class=WordSection1 style='layout-grid:15.6pt'><p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>欢迎您加入“Acme登录支付SDK用户体验改进计划”，为了改善产品的用户体验，Acme会根据需要对产品的各功能使用情况进行统计，我们可以通过分析统计数据持续不断地提升产品操作体验、 运行性能，改善功能设计等。在统计时，我们只 对Acme产品相关的内容进行统计，绝不涉及用户的个人隐私数据。</span></p><strong><span"
      + " style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>产品使用效果统计</span></strong><p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>为最大化地满足大多数用户的主要需求，我们会持续改善产品功能，因此我们需要了解产品在不同类型手机、不同系统版本、不同网络环境下的使用效果和产品每个功能的使用量，以便我们能 够对产品质量、产品功能重要性等方面做出正确判断，进而指导我们调整产品研发的优先级。在 此过程中，需要用户提供手机的国际移动设备身份码（IMEI）、手机型号、手机系统版本号、系 统编号、系统ID号、屏幕分辨率、上网类型以及产品各功能的使用次数，其内容并不会涉及用户个人隐私数据。 例如通过统计，发现在某一类型手机中用户使 "
      + "用A功能的次数于少于其他类型手机，那么我们会针对这一情况进行分析，快速改进A功能与手机类型的适配，让用户有更好的使用体验。</span></p><strong><span "
      + "style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>用户体验改进计划范围</span></strong><p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>我们希望通过对这些信息分析，尽最大的努力提 升Acme登录支付SDK的易用性、稳定性、实用性。 具体包括：</span></p><p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>1) 提供给用户快速，稳定的登录、支付服务；</span></p><p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>2) 保证用户成功的安装、更新、使用登录支付SDK；</span></p><p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>3) 提升Acme登录支付SDK的易用性，使用户操作更简便流畅；</span></p><p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>4) 提供Acme登录支付SDK在不"
      + "同手机环境中的稳定性、兼容性、美观度和功能体验等。</span></p><strong><span style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>参加用户体验改进计划不会侵犯您的隐私</span></strong><p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>Acme公司严格遵守遵照国家有关的法律法规，本计划对相关数据信息的收集是完全匿名的，同时我们不会将收集的信息与其他任何个人信息进行匹配存储。我们仅为了提高软件对用户的服务质量和效率而收集相关信息，并将这些信息用于努力改善软件体验，绝不会据此向您推送任何与软件和服务无关的信息。我们将对这些信息严格保密，不会提供给任何第三方公司。</span></p><strong>"
      + "<span style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'"
      + ">确认加入“Acme登录支付SDK用户体验改进计划”</span></strong><p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>可以在注册协议界面通过勾选“加入用户体验改进计划”选项调整为“开启”，表示您选择参与了Acme登录支付SDK用户体验改进计划。</span></p><strong><span "
      + "style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>退出计划</span></strong><p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>根据您的意愿，自由设定是否加入“Acme登录支付SDK用户体验改进计划”，可以在注册协议界面通过取消勾选“加入用户体验改进计划”项的选择调整为“关闭”即可退出计划。</span></p><p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>根据产品的发展，Acme公司可能会对Acme登录支付SDK用户体验改进计划进行修改，我们会通过公告的方式告知，以便及时通知到用户。如果您选择继续使用我们的服务，即表示您同意接受这些修改。</span></p></div></body></html>", this.sms);
  }
}
