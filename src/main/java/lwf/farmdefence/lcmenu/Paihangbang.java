/*
 * Shows a five-row leaderboard. A background thread sends the player's name and money to the
 * server named by the "server" preference, then reads the JSON reply into the name and gold
 * arrays. It then posts to the UI thread to bind those arrays to the list. Rows the reply doesn't
 * supply keep their defaults: the built-in names and 0 gold. getListData runs only after getshuju
 * has returned, because the thread calls them in that order.
 */
package lwf.farmdefence.lcmenu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lwf.farmdefence.Player;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 排行榜
 */
public class Paihangbang extends Activity {

	ListView listView_Paihangbang;
	/**
	 * Zero until the server reply fills it; index i pairs with name[i] and is shown as rank i+1.
	 */
	int [] gold=new int[5]; 
	String [] name={"蓝色海豚","QWER","阿杰","dodo","tianhe"};
	SharedPreferences userinfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paihangbang);
		// Must be set before the thread starts, because getshuju reads the server address from it.
		userinfo = getSharedPreferences("GOLD", MODE_PRIVATE);
		new Thread() {
			public void run() {
				getshuju();//在后台线程从服务器上获得数据并解析，不阻塞界面
				// Views may only be touched on the UI thread, so list binding is posted back once
				// the network call has returned.
				runOnUiThread(new Runnable() {
					public void run() {
						listView_Paihangbang=(ListView) findViewById(R.id.paihangbang_nr_listView);
						
						List<HashMap<String, Object>> mListData = getListData();
						SimpleAdapter adapter = new SimpleAdapter(Paihangbang.this,mListData,
								R.layout.list_item_paihanbang, new String[] { "msg1", "msg2", "msg3" },
								new int[] { R.id.list1, R.id.list2, R.id.list3 });
						
						listView_Paihangbang.setAdapter(adapter);
					}
				});
			}
		}.start();
	}

	/**
	 * 从服务器获得排行榜数据
	 * 
	 */
	public void getshuju() {
		String result = "[]";
		InputStream is = null;
		// http get
		try {
			HttpClient httpclient = new DefaultHttpClient();
			// The name is URL-encoded as UTF-8; money is an int and goes into the query as plain
			// digits.
			String url = "http://" + userinfo.getString("server", "203.0.113.10:11002") + "/hlmj_server/yidong/test.php?name="
					+ URLEncoder.encode(String.valueOf(Player.getInstance().m_name), "UTF-8")
					+ "&jifen="
					+ Player.getInstance().money;
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection" + e.toString());
		}
		// convert response to string
		try {
			// If the request failed, is is still null and building the reader throws; the catch
			// leaves result as "[]", which parses to an empty array.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			// String.valueOf turns a null first line from an empty reply into the text "null",
			// which then fails JSON parsing and leaves the defaults.
			String line = String.valueOf(reader.readLine());
			sb.append(line + "\n");
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			result = sb.toString();
		} catch (Exception e) {
			Log.e("log_tag", "Error converting result " + e.toString());
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
		try {
			JSONArray jArray = new JSONArray(result);
			// Exactly five objects are read. A shorter array throws JSONException at the first
			// missing index, so with three entries rows 0–2 are updated and rows 3–4 keep their
			// defaults.
			for (int i = 0; i < 5; i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				gold[i]=json_data.getInt("jifen");
				name[i]=json_data.getString("name");
			}
		} catch (JSONException e) {
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
	}
	
	public List<HashMap<String, Object>> getListData () {

		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("msg1", (i+1));
			map.put("msg2", name[i]);
			// Appends the coin suffix to the number, e.g. 250 becomes "250金币".
			map.put("msg3", gold[i]+"金币");
			list.add(map);
		}
		return list;
	}
	/*
	 * 按下返回键关闭当前界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning true marks the back key as handled after closing the screen.
			finish();
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}
	
}
