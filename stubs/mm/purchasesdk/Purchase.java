/*
 * 计费 SDK 的替身（stand-in）：真正的计费服务不在此重建。
 * 每个订单都回答未付款；只有测试自己调用 answerPaid(true) 才回答已付款。
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {

	private static Purchase instance = new Purchase();
	private boolean paid;

	public static Purchase getInstance() {
		return instance;
	}

	public void answerPaid(boolean paid) {
		this.paid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void setTimeout(int connectTimeout, int readTimeout) {
	}

	/**
	 * Calls onInitFinish at once on the caller's thread, unlike the real SDK, which initialises
	 * asynchronously.
	 */
	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish();
	}

	public void order(Context context, String paycode,
			OnPurchaseListener listener) {
		listener.onBillingFinish(paid ? OnPurchaseListener.PAID
				: OnPurchaseListener.UNPAID, paycode);
	}
}
