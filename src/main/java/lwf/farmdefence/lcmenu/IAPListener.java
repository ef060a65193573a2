/*
 * Turns the billing SDK's callbacks into messages for IAPHandler, so they are handled on that
 * handler's thread instead of the caller's. The result code travels in arg1 and the paycode in
 * obj.
 */
package lwf.farmdefence.lcmenu;

import mm.purchasesdk.OnPurchaseListener;

/**
 * @description 计费回调：交给 IAPHandler 在主线程处理
 */
public class IAPListener implements OnPurchaseListener {

	private IAPHandler iapHandler;

	public IAPListener(Shop context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish() {
		iapHandler.obtainMessage(IAPHandler.INIT_FINISH).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, String paycode) {
		iapHandler.obtainMessage(IAPHandler.BILL_FINISH, code, 0, paycode)
				.sendToTarget();
	}
}
