/*
 * Tests Shop with the stub billing SDK, which answers synchronously. Each test registers a player
 * with 100 money, builds the shop, taps list items and reads the latest alert dialog. It also
 * checks that leaving the shop writes the money to the GOLD preferences.
 */
package lwf.farmdefence.lcmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import lwf.farmdefence.Player;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	ActivityController<Shop> controller;
	Shop shop;

	@Before
	public void setUp() {
		ZhuceTest.register("小明", "123");
		// setup() runs create through resume, including the stub's immediate onInitFinish.
		controller = Robolectric.buildActivity(Shop.class).setup();
		shop = controller.get();
	}

	@After
	public void tearDown() {
		// The Purchase stub is a shared singleton, so its paid flag is reset here; otherwise it
		// would leak into later tests.
		Purchase.getInstance().answerPaid(false);
	}

	String tap(int position) {
		((ListView) shop.findViewById(R.id.internal_webview)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void opensWithTenItemsAndDismissesProgressOnInit() {
		assertEquals("充        值", ((TextView) shop.findViewById(R.id.head_title_textview)).getText().toString());
		assertEquals(10, ((ListView) shop.findViewById(R.id.internal_webview)).getAdapter().getCount());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The progress dialog is already closed because the stub's init callback posts INIT_FINISH
		// right away.
		assertFalse(progress.isShowing());
	}

	@Test
	public void unpaidOrderCreditsNothingAndClosingSavesMoney() {
		assertEquals("订购失败", tap(0));
		assertEquals(100, Player.getInstance().money);

		// Removing money first proves the 100 read below was written when the shop closed, not
		// left over from registration.
		ZhuceTest.gold().edit().remove("money").commit();
		shop.findViewById(R.id.head_left_btn).performClick();
		assertTrue(shop.isFinishing());
		// Destroying the activity runs its teardown, after which the saved money is checked.
		controller.destroy();
		assertEquals(100, ZhuceTest.gold().getInt("money", 0));
	}

	@Test
	public void paidOrderCreditsItsGoldAndBackKeySavesIt() {
		Purchase.getInstance().answerPaid(true);
		// Item 2 grants 120, so money goes from 100 to 220.
		assertEquals("订购成功，获得120金币", tap(2));
		assertEquals(220, Player.getInstance().money);

		shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(220, ZhuceTest.gold().getInt("money", 0));
		// The back key saves the money and also starts MainMenu.
		assertEquals(MainMenu.class.getName(), ZhuceTest.nextStarted(shop));
	}
}
