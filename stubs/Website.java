// Stand-in for the Battle Jump website's sign-in service (login.php and connect.php), which is not part of this project.
// Run as: java stubs/Website.java PORT LOGIN:PASSWORD ...  The launcher reaches it as its HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the addresses in its code stay as they are.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class Website {

	private static String[] logins, passwords;

	public static void main(String[] args) throws Exception {
		logins = new String[args.length - 1];
		passwords = new String[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			logins[i - 1] = args[i].substring(0, args[i].indexOf(':'));
			passwords[i - 1] = md5(args[i].substring(args[i].indexOf(':') + 1));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/BattleJump/Game/login.php", exchange -> {
			Map<String, String> form = form(exchange);
			String answer = "ERROR";
			for (int i = 0; i < logins.length; i++) {
				if (logins[i].equals(form.get("id")) && passwords[i].equals(form.get("password"))) {
					answer = (i + 1) + "\n" + hash(i);
				}
			}
			answer(exchange, answer);
		});
		server.createContext("/BattleJump/Game/connect.php", exchange -> {
			Map<String, String> form = form(exchange);
			String answer = "";
			for (int i = 0; i < logins.length; i++) {
				if (String.valueOf(i + 1).equals(form.get("id")) && hash(i).equals(form.get("hash"))) {
					answer = "CONNECTE";
				}
			}
			answer(exchange, answer);
		});
		server.start();
		System.out.println("Website stand-in listening on 127.0.0.1:" + args[0]);
	}

	/** The hash that login.php gives out for an account, and connect.php checks */
	private static String hash(int account) {
		return md5(logins[account] + ":" + passwords[account]);
	}

	private static Map<String, String> form(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		System.out.println(exchange.getRequestURI().getPath() + " id=" + form.get("id"));
		return form;
	}

	private static void answer(HttpExchange exchange, String answer) throws java.io.IOException {
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
