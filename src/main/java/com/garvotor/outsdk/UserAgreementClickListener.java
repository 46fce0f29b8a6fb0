package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

/**
 * Click handler of the name page's contract link: asks the operation listener to show the user
 * contract. Twin of ProtocolLinkClickListener; no callback is passed, so the page shows no
 * experience-plan box.
 */
public final class UserAgreementClickListener implements View.OnClickListener {
	/** The user contract page, shared with ServiceAgreementListener of the phone page. */
	static final String CONTRACT = "<html><body><div style='font-size:9.0pt;color:#666666;line-height:18.0pt'>"
			+ "<p>欢迎您注册Acme账号。请您在注册前仔细阅读本协议，点击“立即注册”即表示您已阅读并同意本协议的全部内容。</p>"
			+ "<p><strong>一、账号</strong><br>您注册的账号仅限您本人使用，请妥善保管账号和密码。因您保管不善造成的损失由您自行承担。</p>"
			+ "<p><strong>二、使用规范</strong><br>您不得利用账号从事违反法律法规或损害他人合法权益的行为，否则Acme有权停止向该账号提供服务。</p>"
			+ "<p><strong>三、个人信息</strong><br>Acme仅为提供登录、支付等服务收集必要的信息，并依法予以保护，不会向任何第三方提供。</p>"
			+ "<p><strong>四、协议修改</strong><br>Acme可能根据需要修改本协议，修改后的协议以公告方式发布。您继续使用服务即表示接受修改后的协议。</p>"
			+ "</div></body></html>";

	final RegisterName registerName;

	public UserAgreementClickListener(RegisterName registerName) {
		this.registerName = registerName;
	}

	@Override
	public final void onClick(View view) {
		if (RegisterName.getOperationListener(this.registerName) != null) {
			RegisterName.getOperationListener(this.registerName).operate("to_view_protocal", CONTRACT, null);
		}
	}
}
