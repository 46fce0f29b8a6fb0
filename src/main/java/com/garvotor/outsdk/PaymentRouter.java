/*
 * Process-wide singleton that routes payment outcomes. The dispatch methods match a PayType bank
 * code or an error code string against a fixed set and call markHandled on a match, while the
 * on-prefixed methods call it unconditionally. Bank codes compare without regard to case; error
 * codes compare exactly, trailing dash included. Unmatched values fall through without a call,
 * except in dispatchBankCardFourth.
 */
package com.garvotor.outsdk;

import java.util.TreeMap;

/**
 * 支付结果分发器
 */
public class PaymentRouter {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static PaymentRouter instance;

	private TreeMap entries = new TreeMap();

	private PaymentRouter() {
		
	}

	/**
	 * Locked on the class, so concurrent first calls create only one instance.
	 */
	public static synchronized PaymentRouter getInstance() {
		
		if (instance == null) {
			
			synchronized(PaymentRouter.class) {
				
				if (instance == null) {
					
					instance = new PaymentRouter();
				}
			}
		}
		return instance;
	}

	/**
	 * Matches 360bi, zfb, jcard, qihucard and mobile_card in any case, e.g. ZFB matches; a null
	 * bankCode matches none, while a null payType throws at the field read.
	 */
	public final void dispatchBankCard(PayType payType) {

		String bankCode = payType.bankCode;
	
		if ("360bi".equalsIgnoreCase(bankCode)) {
			
			markHandled();

		} else if("zfb".equalsIgnoreCase(bankCode)) {

			markHandled();
			
		} else if("jcard".equalsIgnoreCase(bankCode)) {

			markHandled();
			
		} else if("qihucard".equalsIgnoreCase(bankCode)) {

			markHandled();
			
		} else if("mobile_card".equalsIgnoreCase(bankCode)) {

			markHandled();
			
		}
		
	}

	/**
	 * flag only decides which branch matches: a recognized code reaches markHandled whether flag
	 * is true or false; e.g. zfb with flag false hits the plain zfb branch.
	 */
	public final void dispatchBankCardWithFlag(PayType payType, boolean flag) {
	
		String bankCode = payType.bankCode;
		String msg = "bank code = " + bankCode;
		
		SdkLogger.trace();
	
		if (flag && "360bi".equalsIgnoreCase(bankCode)) {
		
			markHandled();
		
		} else if("360bi".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if(flag && "zfb".equalsIgnoreCase(bankCode)) {
		
			markHandled();
		
		} else if("zfb".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if (flag && "jcard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if("jcard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if (flag && "qihucard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if("qihucard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if (flag && "mobile_card".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if("mobile_card".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		}
	
	}

	/**
	 * Matches 100- through 121- exactly; a code without the dash, such as 100, or a null code
	 * matches nothing.
	 */
	public final void dispatchCode100Series(String errorCode) {
	
		if ("100-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("101-".equals(errorCode)) {
			
			markHandled();
		
		} else if ("102-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("103-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("104-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("105-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("106-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("107-".equals(errorCode)) {
		
			markHandled();
			
		} else if ("108-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("109-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("110-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("111-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("112-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("113-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("114-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("115-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("116-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("117-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("118-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("119-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("120-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("121-".equals(errorCode)) {
		
			markHandled();
			
		}
	
	}

	public final void onPaymentDone() {

		markHandled();
	}

	/**
	 * Matches 78- through 82- exactly.
	 */
	public final void dispatchCode78Series(String errorCode) {

		if ("78-".equals(errorCode)) {

			markHandled();

		} else if ("79-".equals(errorCode)) {

			markHandled();

		} else if ("80-".equals(errorCode)) {

			markHandled();

		} else if ("81-".equals(errorCode)) {

			markHandled();

		} else if ("82-".equals(errorCode)) {
		
			markHandled();
			
		} 
		
	}

	/**
	 * Same five codes as dispatchBankCard in a different order; because the codes are distinct,
	 * the order does not change the outcome.
	 */
	public final void dispatchBankCardSecond(PayType payType) {
	
		String bankCode = payType.bankCode;
		String msg = "bank code = " + bankCode;
		
		SdkLogger.trace();
	
		if("jcard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if("qihucard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if("zfb".equalsIgnoreCase(bankCode)) {
		
			markHandled();
			
		} else if("360bi".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if("mobile_card".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		}
	
	}

	public final void onPaymentFailed() {
		
	    markHandled();
	}

	/**
	 * Matches 136- through 139- exactly.
	 */
	public final void dispatchCode136Series(String errorCode) {
	
		if ("136-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("137-".equals(errorCode)) {
			
			markHandled();
		
		} else if ("138-".equals(errorCode)) {
		
			markHandled();
		
		} else if ("139-".equals(errorCode)) {
		
			markHandled();
			
		}
	
	}

	/**
	 * Same codes and order as dispatchBankCardSecond.
	 */
	public final void dispatchBankCardThird(PayType payType) {

		String bankCode = payType.bankCode;
		String msg = "bank code = " + bankCode;
		
		SdkLogger.trace();
		
		if("jcard".equalsIgnoreCase(bankCode)) {
		
			markHandled();
		
		} else if("qihucard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if("zfb".equalsIgnoreCase(bankCode)) {
		
			markHandled();
			
		} else if("360bi".equalsIgnoreCase(bankCode)) {
		
			markHandled();
			
		} else if("mobile_card".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		}
	
	}

	public final void onRefund() {
		
	    markHandled();
	    
	}

	/**
	 * Folds 6 into 1 and 5 into 3, passes other codes through, then matches 1 to 4; e.g. 5 becomes
	 * 3 and matches, 7 stays 7 and matches nothing, and null matches nothing.
	 */
	public final void normalizeTypeCode(String typeCode) {
	
		String orderCode = "";
	
		if ("1".equals(typeCode) || "6".equals(typeCode)) {
		
			orderCode = "1";
		
		} else if ("3".equals(typeCode) || "5".equals(typeCode)) {
			
			orderCode = "3";
			
		} else {
		
			orderCode = typeCode;
		}
	
		if ("1".equals(orderCode)) {
		
			markHandled();
		
		} else if ("2".equals(orderCode)) {
		
			markHandled();
		
		} else if ("3".equals(orderCode)) {
		
			markHandled();
		
		} else if ("4".equals(orderCode)) {
		
			markHandled();
			
		}
	
	}

	/**
	 * The branches have no body, so markHandled runs for every bank code, matched or not; a null
	 * payType still throws at the field read.
	 */
	public final void dispatchBankCardFourth(PayType payType) {
	
		String bankCode = payType.bankCode;
	
		if ("360bi".equalsIgnoreCase(bankCode)) {
		
		} else if ("zfb".equalsIgnoreCase(bankCode)) {
		
		} else if ("jcard".equalsIgnoreCase(bankCode)) {
			
		} else if ("qihucard".equalsIgnoreCase(bankCode)) {
			
		} else if ("mobile_card".equalsIgnoreCase(bankCode)) {
			
		}
		
		markHandled();
	}

	public final void onQueryDone() {

		markHandled();
	}

	/**
	 * Matches only mobile_card, jcard and qihucard; zfb and 360bi get no call here.
	 */
	public final void dispatchMobileCard(PayType payType) {
	
		String bankCode = payType.bankCode;
	
		if ("mobile_card".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if ("jcard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if ("qihucard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		}
		
	}

	/**
	 * Synchronized on the singleton, so calls from several threads pass through it one at a time.
	 */
	public final synchronized void markHandled() {
		
	}

	/**
	 * Same matching as dispatchMobileCard.
	 */
	public final void dispatchMobileCardAlt(PayType payType) {
		
		String bankCode = payType.bankCode;
	
		if ("mobile_card".equalsIgnoreCase(bankCode)) {
		
			markHandled();
		
		} else if ("jcard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		} else if ("qihucard".equalsIgnoreCase(bankCode)) {
			
			markHandled();
			
		}
		
	}

	public final synchronized void onReset() {
		
	}

	public final void onClose() {
		
	    markHandled();
	}

}
