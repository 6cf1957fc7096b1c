/*
 * Stand-in for the publisher's promotion server, an ad service that is not rebuilt. It answers the
 * POSTs of the cross-promotion code (banner, icon, smart banner, interstitial and the back-press
 * list) on 127.0.0.1, plain HTTP on port 80 and HTTPS on port 443 with the key of a keystore, and
 * serves the images its replies name. Each reply gives the entry after the posted "id" in a list
 * of three. The code's URLs stay as they are: the run points their host names at this machine
 * (the JVM's jdk.net.hosts.file) and trusts the keystore. See README.md.
 */
package promotion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PromotionServer {
	/** The promoted apps: package name, name, image colour (RGB) and timer in seconds. */
	public static final String[] PACKAGES = { "com.example.promo.sun", "com.example.promo.leaf", "com.example.promo.sea" };
	public static final String[] NAMES = { "Sun", "Leaf", "Sea" };
	public static final int[] COLORS = { 0xE53935, 0x43A047, 0x1E88E5 };
	public static final int[] TIMERS = { 30, 45, 60 };
	/** Where the images are served. */
	public static final String IMAGES = "http://www.promoapps.example/promo/";

	private final String keystore;
	private HttpServer http;
	private HttpsServer https;

	public PromotionServer(String keystore) {
		this.keystore = keystore;
	}

	public void start() throws Exception {
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystore)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/mypromotion/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					reply(exchange);
				}
			});
			server.createContext("/promo/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					image(exchange);
				}
			});
			server.start();
		}
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	/** The entry after the posted id, whose image is at IMAGES + index + ".png". */
	static int next(String form) {
		int id = 0;
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("id")) {
				try {
					id = Integer.parseInt(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				} catch (NumberFormatException e) {
				}
			}
		}
		return Math.floorMod(id + 1, PACKAGES.length);
	}

	private void reply(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int i = next(form);
		String json;
		if (path.endsWith("/instan_index.php")) {
			json = String.format("{\"index\":\"%d\",\"packageName\":\"%s\",\"thumbnail\":\"%s%d.png\"}", i, PACKAGES[i], IMAGES, i);
		} else if (path.endsWith("/icon_intertials2.php")) {
			StringBuilder list = new StringBuilder("[");
			for (int k = 0; k < PACKAGES.length; k++) {
				list.append(k == 0 ? "" : ",").append(String.format("{\"pkgName\":\"%s\",\"name\":\"%s\",\"icon\":\"%s%d.png\"}",
						PACKAGES[k], NAMES[k], IMAGES, k));
			}
			json = list.append("]").toString();
		} else if (path.endsWith("/banner_web_services.php") || path.endsWith("/icon_web_services.php")
				|| path.endsWith("/smart_banner.php")) {
			json = String.format("{\"index\":\"%d\",\"pkgName\":\"%s\",\"timer\":\"%d\",\"url\":\"%s%d.png\"}", i, PACKAGES[i],
					TIMERS[i], IMAGES, i);
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	/** A 64 x 64 PNG of the entry's colour. */
	private void image(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/promo/".length());
		int i;
		try {
			i = Integer.parseInt(name.replace(".png", ""));
		} catch (NumberFormatException e) {
			i = -1;
		}
		if (i < 0 || i >= COLORS.length) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				picture.setRGB(x, y, COLORS[i]);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
