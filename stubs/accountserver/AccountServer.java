/*
 * Stand-in for the aggregator's account server (a sign-in service), on 127.0.0.1. A GET with
 * sessionid=SID is answered {"status":"0","uid":...,"token":...} when SID is the session that the
 * UC SDK stand-in issued, else {"status":"1"}. A session keeps its uid; each answer has a fresh
 * token.
 */
package accountserver;

import cn.uc.gamesdk.UCGameSdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
	private final Map<String, String> uids = new HashMap<>();
	/** The body of the last answer. */
	public volatile String lastAnswer;

	public AccountServer(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		String sid = null;
		for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
			if (pair.startsWith("sessionid=")) {
				sid = pair.substring("sessionid=".length());
			}
		}
		String body = "{\"status\":\"1\"}";
		if (UCGameSdk.defaultSdk().isSession(sid)) {
			String uid = uids.computeIfAbsent(sid, key -> String.valueOf(10001 + uids.size()));
			body = "{\"status\":\"0\",\"uid\":\"" + uid + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
		}
		lastAnswer = body;
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
