/*
 * Tests Zhuce registration and the main menu's navigation, and provides helpers the other tests
 * reuse. register fills the name and password fields and clicks the register button. gold opens
 * the GOLD preferences. nextStarted pops the class name of the next started activity.
 */
package lwf.farmdefence.lcmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import lwf.farmdefence.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuceTest {

	static Zhuce register(String name, String pass) {
		// Each call builds a fresh Zhuce activity, so repeated calls in one test do not share
		// field contents.
		Zhuce zhuce = Robolectric.setupActivity(Zhuce.class);
		((EditText) zhuce.findViewById(R.id.editText_MenuLogin_Juzi_Zhanghao)).setText(name);
		((EditText) zhuce.findViewById(R.id.editText_MenuLogin_Juzi_Mima)).setText(pass);
		zhuce.findViewById(R.id.zhuce).performClick();
		return zhuce;
	}

	static SharedPreferences gold() {
		// The same GOLD preferences file the app writes, in private mode.
		return RuntimeEnvironment.getApplication().getSharedPreferences("GOLD", Context.MODE_PRIVATE);
	}

	static String nextStarted(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// one, or null.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void registerSavesPlayerAndOpensMainMenu() {
		Zhuce zhuce = register("小明", "123");
		assertEquals("小明", gold().getString("name", null));
		assertEquals("123", gold().getString("pass", null));
		assertEquals(1, gold().getInt("difficulty", 0));
		assertEquals(60, gold().getInt("health", 0));
		// Registration stores fixed starting values: difficulty 1, health 60, money 100 and 10
		// between levels.
		assertEquals(100, gold().getInt("money", 0));
		assertEquals(10, gold().getInt("timeBetweenLevels", 0));
		assertEquals("小明", Player.getInstance().m_name);
		assertEquals(MainMenu.class.getName(), nextStarted(zhuce));
		assertTrue(zhuce.isFinishing());
	}

	@Test
	public void emptyFieldOrTakenNameSavesNothing() {
		// Popping the first registration's MainMenu intent leaves the queue empty, so the
		// assertNull checks below test only the later attempts.
		nextStarted(register("小明", "123"));
		// A password of a single space is rejected as empty, so surrounding spaces do not count as
		// input.
		Zhuce zhuce = register("小红", " ");
		assertEquals("用户名或密码不能为空，请填写正确。", ShadowToast.getTextOfLatestToast());
		assertEquals("小明", gold().getString("name", null));
		assertNull(shadowOf(zhuce).getNextStartedActivity());

		// A name already stored is refused, and the stored password stays 123.
		zhuce = register("小明", "456");
		assertEquals("该用户名已存在，请更改。", ShadowToast.getTextOfLatestToast());
		assertEquals("123", gold().getString("pass", null));
		assertNull(shadowOf(zhuce).getNextStartedActivity());

		assertFalse(zhuce.isFinishing());
		// Only the back key finishes a Zhuce screen after a refused attempt.
		zhuce.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(zhuce.isFinishing());
	}

	@Test
	public void mainMenuOpensShopAndPaihangbang() {
		// The menu needs no registered player to open either screen.
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		menu.findViewById(R.id.shangdian).performClick();
		assertEquals(Shop.class.getName(), nextStarted(menu));
		menu.findViewById(R.id.paihangbang).performClick();
		assertEquals(Paihangbang.class.getName(), nextStarted(menu));
	}
}
