// Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's com.sun.net.httpserver
// behind a small front, see relay(), and Gson) that answers the app's paths with real behaviour over an in-memory store seeded from
// stubs/data/store.json. One server answers every address of the app once the app runs with
// -Djrfxs.server=http://127.0.0.1:PORT (Constant.url keeps path and query, so backend paths arrive as
// /jrfxs/mobi/...). Run it: java -cp <classes>:<gson.jar> backend.Backend PORT
//
// Adding an area: write backend/XxxApi.java with `static void install(Backend b)` that registers its paths with
// b.route(Code path, handler) (answers in the {repCode, repMsg, data} envelope) or b.feed(full path, handler)
// (answers the handler's value as it is), put its seed rows under a new table name in stubs/data/store.json,
// and add one line `XxxApi.install(this);` to the constructor below (seed rows may also go in a file of their own,
// stubs/data/<area>.json: every JSON file there is read, and a table named in several files is joined). A handler gets a Req (the form/query
// parameters, r.user() for the user of the token) and returns the data, or throws fail(code, msg).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend {

	public static final String OK = "000000", ERROR = "999999", NO_DATA = "111111";
	/** Backend paths (Constant.Code) live under the app's context path. */
	public static final String BASE = "/jrfxs";
	public static final String STORE_FILE = "stubs/data/store.json";
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	/** What a path does: gets the request, returns the data (or a Body), or throws fail(...). */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A non-JSON answer (images, pages). */
	public static class Body {
		final String type;
		final byte[] bytes;

		public Body(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	/** Thrown by a handler to answer repCode/repMsg without data (or an HTTP status for feeds). */
	public static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public static Fail fail(String code, String msg) {
		return new Fail(code, msg);
	}

	/** One request: the parameters (query string, form body, or the fields of a JSON body) and the token's user. */
	public class Req {
		public final String path;
		public final Map<String, String> params;
		final JsonObject user;

		Req(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
			JsonObject session = row("sessions", "token", params.get("token"));
			this.user = session == null ? null : row("users", "usersId", str(session, "usersId"));
		}

		public String p(String name) {
			return params.get(name);
		}

		public String p(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		/** The user of the token; a token the store does not know (or none) answers 999999. */
		public JsonObject user() {
			if (user == null)
				throw fail(ERROR, "登录已失效，请重新登录");
			return user;
		}

		/** The user of the token, or null for a visitor. */
		public JsonObject optUser() {
			return user;
		}

		/** The rows of page `page` (from 1) with `size` rows a page (default 10). */
		public <T> List<T> page(List<T> all) {
			int size = Integer.parseInt(p("size", "10")), page = Integer.parseInt(p("page", "1"));
			int from = Math.min(all.size(), (page - 1) * size);
			return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
		}

		/** {"rows": the rows of this page}, the payload of the app's list paths. */
		public JsonObject rows(List<JsonObject> all) {
			JsonObject o = new JsonObject();
			o.add("rows", GSON.toJsonTree(page(all)));
			return o;
		}
	}

	private final HttpServer server;
	private final ServerSocket front;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Map<String, Boolean> enveloped = new HashMap<String, Boolean>();
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private JsonObject store;

	private Backend(int port) throws IOException {
		front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.setExecutor(pool);
		reset();
		AccountApi.install(this);
		HomeApi.install(this);
		FeedApi.install(this);
		QuoteApi.install(this);
		NewsApi.install(this);
		CalendarApi.install(this);
		KindApi.install(this);
		ForumApi.install(this);
		ExpertApi.install(this);
		QaApi.install(this);
		StrategyApi.install(this);
		PersonalApi.install(this);
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port). */
	public static Backend start(int port) throws IOException {
		Backend b = new Backend(port);
		b.server.start();
		b.pool.execute(b::accept);
		return b;
	}

	public int port() {
		return front.getLocalPort();
	}

	/** http://127.0.0.1:PORT, the value for -Djrfxs.server. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		try {
			front.close();
		} catch (IOException e) {
		}
		server.stop(0);
		pool.shutdownNow();
	}

	/** Reseeds the store from the data files (every stubs/data/*.json; a table named in several is joined) (sessions and issued codes are tables of the store, so they go too). */
	public synchronized void reset() throws IOException {
		store = new JsonObject();
		List<Path> files = new ArrayList<Path>();
		try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get(STORE_FILE).getParent(), "*.json")) {
			dir.forEach(files::add);
		}
		Collections.sort(files);
		for (Path file : files) {
			String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
			JsonObject part = JsonParser.parseString(dates(text).replace("@host", url())).getAsJsonObject();
			for (Map.Entry<String, JsonElement> table : part.entrySet()) {
				if (store.has(table.getKey()) && table.getValue().isJsonArray()) {
					store.getAsJsonArray(table.getKey()).addAll(table.getValue().getAsJsonArray());
				} else {
					store.add(table.getKey(), table.getValue());
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		Backend b = start(Integer.parseInt(args[0]));
		System.out.println("backend stand-in on " + b.url() + " (run the app with -Djrfxs.server=" + b.url() + ")");
	}

	// ---- registry

	/** A backend path of Constant.Code (e.g. "/mobi/user/LoginAction/login.mobi"), answered in the envelope. */
	public void route(String codePath, Handler h) {
		routes.put(BASE + codePath, h);
		enveloped.put(BASE + codePath, true);
	}

	/** Any other full path, answered with the handler's value as it is; a path ending in "/" takes the files below it. */
	public void feed(String path, Handler h) {
		routes.put(path, h);
		enveloped.put(path, false);
	}

	// ---- store

	/** A table of store.json (created empty when absent); its rows are the JsonObjects the handlers change in place. */
	public JsonArray table(String name) {
		if (!store.has(name))
			store.add(name, new JsonArray());
		return store.getAsJsonArray(name);
	}

	public List<JsonObject> rows(String table, Predicate<JsonObject> which) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : table(table))
			if (which.test(e.getAsJsonObject()))
				list.add(e.getAsJsonObject());
		return list;
	}

	/** The first row whose field `key` is `value`, or null. */
	public JsonObject row(String table, String key, String value) {
		List<JsonObject> list = rows(table, o -> value != null && value.equals(str(o, key)));
		return list.isEmpty() ? null : list.get(0);
	}

	/** A fresh numeric id for `key` in `table` (the highest one + 1). */
	public String nextId(String table, String key) {
		long max = 0;
		for (JsonObject o : rows(table, o -> true))
			max = Math.max(max, Long.parseLong(str(o, key)));
		return String.valueOf(max + 1);
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A copy of the row with only the named fields (e.g. a user without the password). */
	public static JsonObject pick(JsonObject o, String... keys) {
		JsonObject c = new JsonObject();
		for (String k : keys)
			c.add(k, o.has(k) ? o.get(k) : null);
		return c;
	}

	/** The row copied, plus the author's nickName, userIcon, expertImg, userImg and identity (from its usersId). */
	public JsonObject withAuthor(JsonObject o) {
		JsonObject c = o.deepCopy(), u = row("users", "usersId", str(o, "usersId"));
		if (u != null) {
			for (String k : new String[] { "nickName", "userIcon", "expertImg", "identity" })
				c.add(k, u.get(k));
			c.add("userImg", u.get("userIcon"));
		}
		return c;
	}

	/** The time of a new row, as the store writes times. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * In store.json, "@today" / "@today-3" / "@today+1" stand for that day's date (yyyy-MM-dd), and "@host" for
	 * this server's address (the app loads the pictures and links of the data as given).
	 */
	private static String dates(String text) {
		Matcher m = Pattern.compile("@today([+-]\\d+)?").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
			m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
		}
		return m.appendTail(sb).toString();
	}

	// ---- transport

	/*
	 * The app puts raw UTF-8 and '|' in its query strings (MainActivity's poll "?token=<id>|<secret>",
	 * Fragment_Home's "?category=头条"), which the JDK server refuses (400) before any handler runs. So the public
	 * port is a front that escapes those bytes in the request line and passes the connection on to the JDK
	 * server, one request per connection.
	 */
	private void accept() {
		while (!front.isClosed()) {
			try {
				Socket client = front.accept();
				pool.execute(() -> relay(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void relay(Socket client) {
		try (Socket c = client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			OutputStream out = inner.getOutputStream();
			StringBuilder line = new StringBuilder();
			for (int b; (b = in.read()) != -1 && b != '\n';)
				line.append(b >= 0x80 || "|{}^`\\<>\"".indexOf(b) >= 0 ? String.format("%%%02X", b) : String.valueOf((char) b));
			out.write((line + "\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
			pool.execute(() -> {
				try {
					in.transferTo(out);
				} catch (IOException e) {
				}
			});
			inner.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Handler h = routes.get(path);
		String key = path;
		if (h == null) {
			key = path.substring(0, path.lastIndexOf('/') + 1);
			h = key.length() > 1 ? routes.get(key) : null;
		}
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		if (h == null) {
			status = 404;
			out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
		} else {
			boolean env = enveloped.get(key);
			JsonObject answer = new JsonObject();
			Object value = null;
			try {
				Map<String, String> params = params(ex);
				synchronized (this) {
					value = h.handle(new Req(path, params));
				}
				answer.addProperty("repCode", OK);
				answer.addProperty("repMsg", "成功");
			} catch (Fail f) {
				answer.addProperty("repCode", f.code);
				answer.addProperty("repMsg", f.getMessage());
				if (!env)
					status = 404;
			} catch (Exception e) {
				e.printStackTrace();
				answer.addProperty("repCode", ERROR);
				answer.addProperty("repMsg", "服务器错误：" + e);
				status = env ? 200 : 500;
			}
			if (value instanceof Body) {
				type = ((Body) value).type;
				out = ((Body) value).bytes;
			} else {
				if (env)
					answer.add("data", GSON.toJsonTree(value));
				JsonElement json = env || status != 200 ? answer : GSON.toJsonTree(value);
				out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Query parameters ('+' kept, as the quote codes carry it) and the body's form fields or JSON fields. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			fields(p, query.replace("+", "%2B"));
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
				p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
		} else if (!body.isEmpty()) {
			fields(p, body);
		}
		return p;
	}

	private static void fields(Map<String, String> p, String form) {
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	// ---- images

	/** A w×h PNG of one colour (rgb), for the pictures the store names. */
	public static byte[] png(int w, int h, int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int4(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		int4(out, crc.getValue());
	}

	private static void int4(ByteArrayOutputStream out, long v) {
		out.writeBytes(new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v });
	}
}
