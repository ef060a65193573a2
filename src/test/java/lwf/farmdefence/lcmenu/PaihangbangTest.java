package lwf.farmdefence.lcmenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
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
		ZhuceTest.register("新玩家", "1");
		ZhuceTest.gold().edit().putString("server", "127.0.0.1:" + port).commit();
		return Robolectric.setupActivity(Paihangbang.class);
	}

	static String[] rows(Paihangbang paihangbang) {
		ListAdapter adapter = ((ListView) paihangbang.findViewById(R.id.paihangbang_nr_listView)).getAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
			rows[i] = row.get("msg1") + " " + row.get("msg2") + " " + row.get("msg3");
		}
		return rows;
	}

	@Test
	public void listsServerTopScoresWithThePlayersOwn() throws Exception {
		HttpServer server = PaihangServer.start(0);
		int port = server.getAddress().getPort();
		try {
			String url = "http://127.0.0.1:" + port + "/hlmj_server/yidong/test.php?name=";
			new URL(url + "aaa&jifen=300").openStream().close();
			new URL(url + "%E5%BC%A0%E4%B8%89&jifen=20").openStream().close();
			assertArrayEquals(new String[] { "1 aaa 300金币", "2 新玩家 50金币", "3 张三 20金币",
					"4 dodo 0金币", "5 tianhe 0金币" }, rows(open(port)));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void opensWithDefaultRowsWhenServerUnreachable() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		Paihangbang paihangbang = open(socket.getLocalPort());
		assertArrayEquals(new String[] { "1 蓝色海豚 0金币", "2 QWER 0金币", "3 阿杰 0金币",
				"4 dodo 0金币", "5 tianhe 0金币" }, rows(paihangbang));
		paihangbang.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(paihangbang.isFinishing());
	}
}
