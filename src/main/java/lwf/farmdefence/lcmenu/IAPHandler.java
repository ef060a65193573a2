/*
 * Handles billing results on the thread of the looper this handler was created on. An init message
 * closes the shop's progress dialog. A paid bill message turns the paycode into a gold amount,
 * adds it to the current player's money and shows the result. An unpaid one only shows a failure
 * dialog.
 */
package lwf.farmdefence.lcmenu;

import android.os.Handler;
import android.os.Message;

import lwf.farmdefence.Player;

import mm.purchasesdk.OnPurchaseListener;

/**
 * @description 在主线程处理计费结果
 */
public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;

	private Shop context;

	public IAPHandler(Shop context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case INIT_FINISH:
			context.dismissProgressDialog();
			break;
		case BILL_FINISH:
			if (msg.arg1 == OnPurchaseListener.PAID) {
				// 计费代码 YOUR_PAYCODE_01 … _10 对应第 1 … 10 项
				String paycode = (String) msg.obj;
				// The last two characters of the paycode, minus one, index the gold list. For
				// example, a paycode ending in 03 picks strChongzhiGold[2], which is 120金币 in
				// ShopTest. Endings that are not 01 to 10 throw.
				String gold = context.strChongzhiGold[Integer.parseInt(paycode
						.substring(paycode.length() - 2)) - 1];
				// The 金币 suffix is removed before parsing, so 120金币 adds 120 to the money.
				Player.getInstance().money += Integer.parseInt(gold.replace(
						"金币", ""));
				context.showDialog("订购结果", "订购成功，获得" + gold);
			} else {
				context.showDialog("订购结果", "订购失败");
			}
			break;
		default:
			break;
		}
	}
}
