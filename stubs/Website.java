// Stand-in for the Battle Jump website's sign-in service (login.php and connect.php), which is not part of this project.
// Run as: java stubs/Website.java PORT LOGIN:PASSWORD ...  The launcher reaches it as its HTTPS proxy
// (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT), so the addresses in its code stay as they are: it answers
// CONNECT, then speaks TLS with a certificate for the website's name that it makes at its first start in
// stubs/website.p12 (password battlejump), which the launcher is told to trust
// (-Djavax.net.ssl.trustStore=stubs/website.p12 -Djavax.net.ssl.trustStorePassword=battlejump).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Website {

	private static String[] logins, passwords;

	public static void main(String[] args) throws Exception {
		logins = new String[args.length - 1];
		passwords = new String[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			logins[i - 1] = args[i].substring(0, args[i].indexOf(':'));
			passwords[i - 1] = md5(args[i].substring(args[i].indexOf(':') + 1));
		}
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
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
		ServerSocket proxy = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("Website stand-in listening on 127.0.0.1:" + args[0]);
		while (true) {
			Socket client = proxy.accept();
			new Thread(() -> tunnel(client, server.getAddress().getPort())).start();
		}
	}

	/** The TLS keys of the website's name, made with keytool at the first start */
	private static SSLContext tls() throws Exception {
		File store = new File(new File(Website.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "website.p12");
		char[] password = "battlejump".toCharArray();
		if (!store.exists()) {
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "website",
				"-dname", "CN=www.author-site.example", "-ext", "san=dns:www.author-site.example", "-validity", "3650",
				"-keystore", store.getPath(), "-storepass", new String(password)).inheritIO().start().waitFor();
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, password);
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(managers.getKeyManagers(), null, null);
		return context;
	}

	/** Answers a proxy's CONNECT, then joins the client to the HTTPS server; a plain HTTP request is refused */
	private static void tunnel(Socket client, int port) {
		try (client; Socket site = new Socket("127.0.0.1", port)) {
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) {
				head.append((char) c);
			}
			if (!head.toString().startsWith("CONNECT ")) {
				if (head.length() > 0) {
					System.out.println("refused, not over HTTPS: " + head.toString().split("\r\n")[0]);
					client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				}
				return;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread back = new Thread(() -> {
				try {
					site.getInputStream().transferTo(client.getOutputStream());
					client.shutdownOutput();
				} catch (java.io.IOException e) {
				}
			});
			back.start();
			in.transferTo(site.getOutputStream());
			site.shutdownOutput();
			back.join();
		} catch (Exception e) {
		}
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
