/*
 * 计费 SDK 的替身（stand-in）：真正的计费服务不在此重建，只有商店调用的回调。
 */
package mm.purchasesdk;

public interface OnPurchaseListener {

	int PAID = 0;
	int UNPAID = 1;

	void onInitFinish();

	void onBillingFinish(int code, String paycode);
}
