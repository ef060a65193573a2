/*
 * 排行榜服务器的替身（stand-in）：游戏服务器不在此重建。
 * 回答 /hlmj_server/yidong/test.php?name=…&jifen=…：记下该玩家的积分，
 * 以 JSON 数组返回积分最高的五个（name、jifen），非 ASCII 字符写成 \\u 转义。
 * 单独启动：java -cp target/classes server.PaihangServer <端口>
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaihangServer implements HttpHandler {

	private final Map<String, Integer> jifen = new HashMap<String, Integer>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/hlmj_server/yidong/test.php", new PaihangServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String name = null;
		String score = null;
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
			if (kv[0].equals("name")) {
				name = value;
			} else if (kv[0].equals("jifen")) {
				score = value;
			}
		}
		byte[] body;
		synchronized (jifen) {
			jifen.put(name, Integer.parseInt(score));
			body = top5().getBytes("US-ASCII");
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private String top5() {
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(jifen.entrySet());
		Collections.sort(list, (a, b) -> b.getValue() - a.getValue());
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size() && i < 5; i++) {
			sb.append(i > 0 ? "," : "").append("{\"name\":\"");
			for (char c : list.get(i).getKey().toCharArray()) {
				sb.append(c < 0x20 || c > 0x7e || c == '"' || c == '\\'
						? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			sb.append("\",\"jifen\":").append(list.get(i).getValue()).append("}");
		}
		return sb.append("]").toString();
	}
}
