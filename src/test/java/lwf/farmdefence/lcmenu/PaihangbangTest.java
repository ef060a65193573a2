package lwf.farmdefence.lcmenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PaihangServer;

@RunWith(RobolectricTestRunner.class)
public class PaihangbangTest {

	static Paihangbang open(int port) {
		// Registering first gives Player.getInstance() a player with 100 money and fills the GOLD
		// preferences the activity reads.
		ZhuceTest.register("新玩家", "1");
		// commit writes synchronously, so the address is stored before the activity is created on
		// the next line.
		ZhuceTest.gold().edit().putString("server", "127.0.0.1:" + port).commit();
		return Robolectric.setupActivity(Paihangbang.class);
	}

	static String[] rows(Paihangbang paihangbang) throws InterruptedException {
		ListView list = (ListView) paihangbang.findViewById(R.id.paihangbang_nr_listView);
		// The adapter arrives after a background fetch, so this polls up to 100 times, 100 ms
		// apart (about 10 s). Each pass idles the main looper so posted results can run.
		for (int i = 0; list.getAdapter() == null && i < 100; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter adapter = list.getAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
			// Each row becomes rank, name and score, e.g. "1 aaa 300金币".
			rows[i] = row.get("msg1") + " " + row.get("msg2") + " " + row.get("msg3");
		}
		return rows;
	}

	@Test
	public void listsServerTopScoresWithThePlayersOwn() throws Exception {
		// Port 0 lets the system pick a free port, read back on the next line.
		HttpServer server = PaihangServer.start(0);
		int port = server.getAddress().getPort();
		try {
			String url = "http://127.0.0.1:" + port + "/hlmj_server/yidong/test.php?name=";
			// These two requests seed the server with scores 300 and 20 before the activity sends
			// its own.
			new URL(url + "aaa&jifen=300").openStream().close();
			new URL(url + "%E5%BC%A0%E4%B8%89&jifen=20").openStream().close();
			// 新玩家 at 100 is the registered player's starting money, sent by the activity. The
			// server knows only three names, so dodo and tianhe with 0 fill the last two rows.
			assertArrayEquals(new String[] { "1 aaa 300金币", "2 新玩家 100金币", "3 张三 20金币",
					"4 dodo 0金币", "5 tianhe 0金币" }, rows(open(port)));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void opensWithDefaultRowsWhenServerUnreachable() throws Exception {
		// Binding and then closing yields a loopback port nothing listens on, so the activity's
		// connection is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		Paihangbang paihangbang = open(socket.getLocalPort());
		assertArrayEquals(new String[] { "1 蓝色海豚 0金币", "2 QWER 0金币", "3 阿杰 0金币",
				"4 dodo 0金币", "5 tianhe 0金币" }, rows(paihangbang));
		paihangbang.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(paihangbang.isFinishing());
	}

	@Test
	public void opensWithoutWaitingForASlowServer() throws Exception {
		// The thread accepts the connection but holds it for 3 s before closing, so the request
		// hangs instead of failing fast.
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread() {
			public void run() {
				try {
					Socket answer = socket.accept();
					Thread.sleep(3000);
					answer.close();
					socket.close();
				} catch (Exception e) {
				}
			}
		}.start();
		long start = System.currentTimeMillis();
		Paihangbang paihangbang = open(socket.getLocalPort());
		// Finishing in under 2 s while the server stalls for 3 s shows the fetch does not block
		// activity setup.
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertArrayEquals(new String[] { "1 蓝色海豚 0金币", "2 QWER 0金币", "3 阿杰 0金币",
				"4 dodo 0金币", "5 tianhe 0金币" }, rows(paihangbang));
	}
}
