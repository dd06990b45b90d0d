// Stands in for the app's server (FinalConstant.HOST, https://gateway-cn.example), which can't be had.
// It answers every call of shared/SERVER-API.md by its rule, computed from the seed data in
// stubs/server/data.json plus what changes while it runs (members, auth codes, tokens, complaints,
// uploads, vanished/activated codes, code sections). It also serves placeholder images for every
// /img/ URL, the uploaded files, and plain HTML pages for the web addresses the app opens.
// Run from the project root:
//   java -cp <gson-2.10.1.jar> stubs/server/StandInServer.java [port] [data.json] [tls-port keystore.p12]
// (port 80 by default, bound to 127.0.0.1). The app's calls (/proxy/rest/) are answered only over
// TLS, on tls-port with the keystore's key (password "stand-in"); plain HTTP serves the rest.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	static final String HOST = "http://gateway-cn.example";
	static final String REST = "/proxy/rest/external/";
	/** The key the app passes to DESUtil.decode for the e-mail registration code. */
	static final String DES_KEY = "DES_KEY_PLACEHOLDER";
	/** Seconds an auth code lives (FinalConstant.LOSE_EFFICACY_TIME). */
	static final long AUTH_CODE_SECONDS = 120;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	static JsonObject data;
	static final Map<String, JsonObject> members = new LinkedHashMap<>(); // vipCardNo -> member
	static final Map<String, AuthCode> authCodes = new HashMap<>(); // account or device UUID -> code
	static final Map<String, String> tokens = new HashMap<>(); // vipCardNo -> tokenId of the last login
	static final Map<String, String> vanishedOn = new HashMap<>(); // vanished ccNo -> date
	static final Map<String, JsonObject> bills = new HashMap<>(); // "vanishcode:billsNo" -> bill
	static final List<JsonObject> sections = new ArrayList<>(); // code sections, each with a change time
	static final List<JsonObject> complaints = new ArrayList<>();
	static final Map<String, byte[]> uploads = new HashMap<>(); // path -> bytes
	static final Map<String, byte[]> pngCache = new HashMap<>();
	static final Random random = new Random();
	static long lastChange;

	static class AuthCode {
		String code;
		long expires;
	}

	static class Fail extends Exception {
		final String code;

		Fail(String code, String text) {
			super(text);
			this.code = code;
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File file = dataFile(args.length > 1 ? args[1] : null);
		data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement m : data.getAsJsonArray("members")) {
			members.put(s(m.getAsJsonObject(), "vipCardNo"), m.getAsJsonObject().deepCopy());
		}
		lastChange = System.currentTimeMillis();
		for (JsonElement e : data.getAsJsonArray("ccSections")) {
			JsonObject sec = e.getAsJsonObject().deepCopy();
			sec.addProperty("time", lastChange);
			sections.add(sec);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StandInServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("Stand-in server on 127.0.0.1:" + port + " with " + file);
		if (args.length > 3) {
			char[] password = "stand-in".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(args[3])) {
				keys.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[2])), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			https.createContext("/", StandInServer::handle);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
			System.out.println("Stand-in server on 127.0.0.1:" + args[2] + " over TLS");
		}
	}

	/** The data file: the given path, beside this source file, or under stubs/server of the cwd. */
	static File dataFile(String given) {
		if (given != null) {
			return new File(given);
		}
		for (String t : System.getProperty("sun.java.command", "").split(" ")) {
			if (t.endsWith("StandInServer.java")) {
				File f = new File(new File(t).getAbsoluteFile().getParentFile(), "data.json");
				if (f.isFile()) {
					return f;
				}
			}
		}
		File f = new File("stubs/server/data.json");
		return f.isFile() ? f : new File("data.json");
	}

	// ------------------------------------------------------------------ HTTP

	static synchronized void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.length + " bytes");
			if (path.startsWith(REST) && !(ex instanceof HttpsExchange)) {
				// the app's calls carry members' credentials and data: plain HTTP is refused
				send(ex, 403, "text/plain; charset=UTF-8", "use https\n".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith(REST)) {
				JsonObject answer;
				try {
					if (!"mc".equals(query.get("identificateKey"))) {
						throw new Fail("0001", "identificateKey missing");
					}
					answer = ok(api(path.substring(REST.length()), body, ex.getRequestHeaders()));
				} catch (Fail f) {
					answer = new JsonObject();
					answer.add("resultMessage", message("1", f.code, f.getMessage()));
				}
				send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/proxy/templates/")) {
				String html = template(path.substring("/proxy/templates/".length()), query);
				send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8",
						(html == null ? page("Not found", "No such page.") : html).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path));
			} else if (uploads.containsKey(path)) {
				send(ex, 200, "application/octet-stream", uploads.get(path));
			} else if (path.startsWith("/news/") || path.startsWith("/special/")) {
				String html = path.startsWith("/news/") ? article(HOST + path) : special(HOST + path);
				send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8",
						(html == null ? page("Not found", "No such page.") : html).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/download/Cfts.apk")) {
				// The body is a few bytes of text naming the version, not an Android package, so a
				// downloaded update cannot be installed.
				send(ex, 200, "application/vnd.android.package-archive", ("APK " + s(data.getAsJsonObject("version"), "ver_no")).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/stand-in/")) {
				send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(standIn(path, query, body)).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/")) {
				send(ex, 200, "text/plain; charset=UTF-8", "stand-in server\n".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", "not found\n".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		// one request a connection: the app's httpclient 4.0 then never reuses one the server closed
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				q.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return q;
	}

	static JsonObject message(String status, String code, String text) {
		JsonObject m = new JsonObject();
		m.addProperty("status", status);
		m.addProperty("messageCode", code);
		m.addProperty("messageText", text);
		m.addProperty("servertime", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
		return m;
	}

	static JsonObject ok(JsonElement resultData) {
		JsonObject o = new JsonObject();
		o.add("resultMessage", message("0", "", "success"));
		o.add("resultData", resultData);
		return o;
	}

	// ------------------------------------------------------------------ the calls

	static JsonElement api(String call, byte[] body, Headers headers) throws Exception {
		String text = new String(body, StandardCharsets.UTF_8);
		switch (call) {
		case "cc/getCategoryIdByCcNo":
			return category(text.trim());
		case "goods/getGoodsTraceInfo":
			return goodsTrace(text.trim());
		case "complaint/submitImageFile":
			return upload(body, headers.getFirst("fileName"));
		case "vanishcode/sendVanishcodeDatas":
		case "activecode/sendActivecodeDatas":
			return vanishActivate(call.substring(0, call.indexOf('/')), text, headers);
		}
		JsonObject req = json(text);
		switch (call) {
		case "goods/getGoodsInfo":
			return goodsInfo(s(req, "ccNo"));
		case "company/getCompanyDetailInfo":
			return companyInfo(s(req, "id"));
		case "company/getUpstreamInfo":
			return upstreamInfo(s(req, "id"));
		case "cc/getBatchCcInfo":
			return batchInfo(s(req, "ccNo"));
		case "complaint/submitComplaintNative":
			return complaint(req);
		case "base/getLatestVersionInfo":
			JsonObject v = new JsonObject();
			v.add("appVersionInfo", data.get("version"));
			return v;
		case "points/getPointList":
			return pointList(req);
		case "points/getPointCarouselImg":
			return data.get("pointImages");
		case "news/getNewsList":
			return newsList(req);
		case "news/getSearchResultByKeyword":
			return newsSearch(req);
		case "member/getAuthCode":
			return authCode(req);
		case "member/insMember":
			return register(req);
		case "member/memberLogin":
			return login(req);
		case "member/findMemberPassword":
			return findPassword(req);
		case "member/updMemberPassword":
			return changePassword(req);
		case "member/updMember":
			return updateMember(req);
		case "company/getCompanyCcSectionListInfo":
			return codeSections(req);
		case "vanishcode/getSuccessCodeList":
		case "activecode/getSuccessCodeList":
			return billGoods(call.substring(0, call.indexOf('/')), s(req, "billsNo"));
		}
		throw new Fail("0001", "unknown call " + call);
	}

	static JsonObject json(String text) throws Fail {
		try {
			return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Fail("0001", "request is not a JSON object");
		}
	}

	/** Classifies a scanned code: special code, batch code or the category of its goods. */
	static JsonObject category(String cc) throws Fail {
		JsonObject r = new JsonObject();
		JsonObject special = find("specials", "ccNo", cc);
		if (special != null) {
			r.addProperty("specialFlag", s(special, "specialFlag"));
			r.addProperty("specialUrl", s(special, "specialUrl"));
			return r;
		}
		if (find("batches", "ccNo", cc) != null) {
			r.addProperty("specialFlag", "2");
			r.addProperty("specialUrl", "");
			return r;
		}
		JsonObject[] gc = goodsOf(cc);
		r.addProperty("specialFlag", "0");
		r.addProperty("specialUrl", "");
		r.addProperty("categoryId", s(gc[0], "categoryId"));
		r.addProperty("resultType", s(gc[0], "resultType"));
		return r;
	}

	/** The goods of a code and its chain of companies in trace order. */
	static JsonObject goodsTrace(String cc) throws Fail {
		JsonObject g = goodsOf(cc)[0];
		JsonObject goods = g.deepCopy();
		for (String k : new String[] { "goodsExt", "codes", "chain", "resultType" }) {
			goods.remove(k);
		}
		goods.addProperty("ccNo", cc);
		goods.addProperty("ccStatus", vanishedOn.containsKey(cc) ? "102" : "101");
		goods.addProperty("remainingDays", String.valueOf(
				ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s(g, "shelfLifeExpDate")))));
		JsonArray chain = new JsonArray();
		for (JsonElement e : g.getAsJsonArray("chain")) {
			JsonObject link = e.getAsJsonObject();
			JsonObject c = company(s(link, "companyId"));
			JsonObject co = new JsonObject();
			co.addProperty("id", s(c, "id"));
			co.addProperty("name", s(c, "name"));
			co.addProperty("levelNo", s(c, "levelNo"));
			co.addProperty("profile", s(c, "intro"));
			co.addProperty("purchaseDate", s(link, "purchaseDate"));
			co.addProperty("shippingDate", s(link, "shippingDate"));
			co.addProperty("ccStatus", "101");
			if (link.has("lstProcessesInfo")) {
				co.add("lstProcessesInfo", link.get("lstProcessesInfo"));
			}
			chain.add(co);
			if ("006".equals(s(c, "levelNo"))) {
				goods.addProperty("terminalId", s(c, "id"));
				goods.addProperty("terminalName", s(c, "name"));
				if (vanishedOn.containsKey(cc)) {
					// The sale: a "102" row of the retail terminal carrying the selling date.
					JsonObject sold = co.deepCopy();
					sold.addProperty("ccStatus", "102");
					sold.addProperty("shippingDate", vanishedOn.get(cc));
					chain.add(sold);
				}
			}
		}
		JsonObject r = new JsonObject();
		r.add("goods", goods);
		r.add("lstCompany", chain);
		return r;
	}

	static JsonObject goodsInfo(String cc) throws Fail {
		JsonObject g = goodsOf(cc)[0];
		JsonObject entity = new JsonObject();
		entity.addProperty("id", s(g, "id"));
		entity.addProperty("name", s(g, "name"));
		entity.add("goodsExt", g.get("goodsExt"));
		JsonObject r = new JsonObject();
		r.add("goodsEntity", entity);
		return r;
	}

	static JsonObject companyInfo(String id) throws Fail {
		JsonObject c = company(id);
		JsonObject r = new JsonObject();
		for (String k : new String[] { "id", "name", "imgCompressUrl", "imgFullUrl", "profile", "propertyInfoList", "lstQualification" }) {
			r.add(k, c.get(k));
		}
		return r;
	}

	static JsonObject upstreamInfo(String id) throws Fail {
		JsonObject c = company(id);
		if (!"000".equals(s(c, "levelNo"))) {
			throw new Fail("0041", "company " + id + " is not an upstream supplier");
		}
		JsonObject r = new JsonObject();
		for (String k : new String[] { "id", "name", "goodsType", "origin", "propertyInfoList", "lstQualification" }) {
			r.add(k, c.get(k));
		}
		return r;
	}

	static JsonObject batchInfo(String cc) throws Fail {
		JsonObject b = find("batches", "ccNo", cc);
		if (b == null) {
			throw new Fail("0030", "no batch for code " + cc);
		}
		JsonObject r = b.deepCopy();
		r.addProperty("insertDateByLong", lastChange);
		r.addProperty("updateDateByLong", lastChange);
		return r;
	}

	static JsonObject complaint(JsonObject req) throws Fail {
		for (String k : new String[] { "buyPlace", "complaintInfo", "mobileNo" }) {
			if (s(req, k).trim().isEmpty()) {
				throw new Fail("0001", k + " is required");
			}
		}
		if (!s(req, "complaintType").matches("[01]")) {
			throw new Fail("0001", "complaintType must be 0 or 1");
		}
		JsonObject stored = req.deepCopy();
		if (req.has("encoadImageStr")) {
			try {
				byte[] img = Base64.getMimeDecoder().decode(s(req, "encoadImageStr"));
				if (img.length == 0) {
					throw new IllegalArgumentException();
				}
				String path = "/upload/complaint-" + (complaints.size() + 1) + ".jpg";
				uploads.put(path, img);
				stored.remove("encoadImageStr");
				stored.addProperty("imageUrl", HOST + path);
			} catch (IllegalArgumentException e) {
				throw new Fail("0001", "encoadImageStr is not Base64");
			}
		}
		complaints.add(stored);
		JsonObject r = new JsonObject();
		r.addProperty("complaintId", String.valueOf(complaints.size()));
		return r;
	}

	static JsonElement upload(byte[] body, String fileName) throws Fail {
		if (body.length == 0) {
			throw new Fail("0001", "empty file");
		}
		String name = fileName == null ? "upload.jpg" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "/upload/" + (uploads.size() + 1) + "-" + name;
		uploads.put(path, body);
		return GSON.toJsonTree(HOST + path);
	}

	static JsonObject pointList(JsonObject req) throws Fail {
		String card = s(req, "vipCardNo");
		member(card);
		String requestTime = s(req, "requestTime").isEmpty() ? format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) : s(req, "requestTime");
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("points")) {
			JsonObject p = e.getAsJsonObject();
			if (card.equals(s(p, "vipCardNo")) && s(p, "buyTime").compareTo(requestTime) <= 0) {
				mine.add(p);
			}
		}
		mine.sort((a, b) -> s(b, "buyTime").compareTo(s(a, "buyTime")));
		JsonObject r = new JsonObject();
		r.addProperty("requestTime", requestTime);
		r.add("orderPointList", page(mine, req, r));
		return r;
	}

	/** One page of items (pageNo from 1, pageSize default 15); puts totalPage into r. */
	static JsonArray page(List<JsonObject> items, JsonObject req, JsonObject r) {
		int size = s(req, "pageSize").isEmpty() ? 15 : Math.max(1, Integer.parseInt(s(req, "pageSize")));
		int no = s(req, "pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(s(req, "pageNo")));
		JsonArray a = new JsonArray();
		for (int i = (no - 1) * size; i < Math.min(items.size(), no * size); i++) {
			a.add(items.get(i));
		}
		r.addProperty("totalPage", (items.size() + size - 1) / size);
		r.addProperty("currentPage", no);
		return a;
	}

	static JsonObject newsList(JsonObject req) throws Fail {
		JsonArray cats = data.getAsJsonArray("newsCategories");
		JsonObject r = new JsonObject();
		String categoryId = s(req, "categoryId");
		if (categoryId.isEmpty()) {
			// Home: the categories and the first one's first page.
			r.add("lstCategory", cats);
			categoryId = s(cats.get(0).getAsJsonObject(), "id");
		} else if (find("newsCategories", "id", categoryId) == null) {
			throw new Fail("0040", "no news category " + categoryId);
		}
		List<JsonObject> list = new ArrayList<>();
		JsonArray top = new JsonArray();
		for (JsonObject n : newsSorted()) {
			if (categoryId.equals(s(n, "newsCategoryEntity.id"))) {
				if ("1".equals(s(n, "topicFlg"))) {
					top.add(n);
				} else {
					list.add(n);
				}
			}
		}
		r.addProperty("categoryId", Long.parseLong(categoryId));
		r.add("lstDetail", page(list, req, r));
		r.add("topDetail", top);
		r.addProperty("requestTime", System.currentTimeMillis());
		return r;
	}

	static JsonObject newsSearch(JsonObject req) throws Fail {
		String keyword = s(req, "keyword").trim().toLowerCase();
		if (keyword.isEmpty()) {
			throw new Fail("0001", "keyword is required");
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject n : newsSorted()) {
			if (s(n, "title").toLowerCase().contains(keyword) || s(n, "summary").toLowerCase().contains(keyword)) {
				found.add(n);
			}
		}
		JsonObject r = new JsonObject();
		r.add("lstDetail", page(found, req, r));
		return r;
	}

	/** Every news item as a NewsEntity, newest first. */
	static List<JsonObject> newsSorted() throws Fail {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("news")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject n = new JsonObject();
			for (String k : new String[] { "id", "title", "summary", "content", "resouce", "topicFlg", "releaseDate", "commentNum" }) {
				n.add(k, d.get(k));
			}
			n.add("newsCategoryEntity", find("newsCategories", "id", s(d, "categoryId")));
			n.addProperty("url", HOST + "/news/" + s(d, "id") + ".html");
			n.addProperty("imgOriginPath", HOST + "/img/news-" + s(d, "id") + "-640x360.png");
			n.addProperty("imgCompressPath", HOST + "/img/news-" + s(d, "id") + "-small.png");
			n.addProperty("releaseDateByLong", LocalDate.parse(s(d, "releaseDate")).toEpochDay() * 86400000L);
			n.addProperty("state", "1");
			all.add(n);
		}
		all.sort((a, b) -> s(b, "releaseDate").compareTo(s(a, "releaseDate")));
		return all;
	}

	// ------------------------------------------------------------------ members

	static JsonObject authCode(JsonObject req) throws Exception {
		String account = s(req, "account"), type = s(req, "type"), flg = s(req, "mailResultFlg");
		if (account.isEmpty() || !type.matches("[01]") || !flg.matches("[01]")) {
			throw new Fail("0001", "account, type and mailResultFlg are required");
		}
		boolean phone = "0".equals(type);
		if ("0".equals(flg) && phone && byAccount(account, type) != null) {
			throw new Fail("0004", "mobile number already registered");
		}
		if ("1".equals(flg) && byAccount(account, type) == null) {
			throw phone ? new Fail("0012", "mobile number not registered") : new Fail("0009", "e-mail not registered");
		}
		AuthCode ac = new AuthCode();
		ac.code = String.format("%06d", random.nextInt(1000000));
		ac.expires = System.currentTimeMillis() + AUTH_CODE_SECONDS * 1000;
		authCodes.put(account, ac);
		JsonObject r = new JsonObject();
		// For e-mail registration the account is the device UUID and the code goes back DES-encoded
		// (the app shows DESUtil.decode(authCode, key)); otherwise it stands for the SMS or e-mail.
		r.addProperty("authCode", "0".equals(flg) && !phone ? des(ac.code) : ac.code);
		return r;
	}

	static void checkAuthCode(String key, String code) throws Fail {
		AuthCode ac = authCodes.get(key);
		if (ac == null || !ac.code.equals(code) || System.currentTimeMillis() > ac.expires) {
			throw new Fail("0007", "auth code wrong or expired");
		}
		authCodes.remove(key);
	}

	static JsonObject register(JsonObject req) throws Fail {
		String account = s(req, "account"), type = s(req, "type"), password = s(req, "password");
		if (account.isEmpty() || password.isEmpty() || !type.matches("[01]")) {
			throw new Fail("0001", "account, password and type are required");
		}
		boolean phone = "0".equals(type);
		if (byAccount(account, type) != null) {
			throw phone ? new Fail("0004", "mobile number already registered") : new Fail("0020", "e-mail already registered");
		}
		checkAuthCode(phone ? account : s(req, "verifyKey"), s(req, "authCode"));
		long max = 8600000000L;
		for (String card : members.keySet()) {
			max = Math.max(max, Long.parseLong(card));
		}
		String card = String.valueOf(max + 1);
		String now = format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
		JsonObject m = new JsonObject();
		String[][] fields = { { "vipCardNo", card }, { "codeId", "CD" + card }, { "userName", account }, { "nickName", account },
				{ "realName", "" }, { "vipType", "000" }, { "vipLevel", "001" }, { "status", "1" }, { "validity", "2099-12-31" },
				{ "sex", "0" }, { "birthdate", "" }, { "profession", "" }, { "mobileNo", phone ? account : "" }, { "telephone", "" },
				{ "email", phone ? "" : account }, { "emailStatus", phone ? "0" : "1" }, { "checkStatus", "1" }, { "identityType", "" },
				{ "identityCard", "" }, { "address", "" }, { "remark", "" }, { "codeImg", HOST + "/img/member-" + card + ".png" },
				{ "createTime", now }, { "regType", type }, { "nextVipLevel", "002" }, { "nextLevelPoint", "1000" }, { "sumPoint", "0" },
				{ "usePoint", "0" }, { "termUsePoint", "0" }, { "conPointRule", "1 point per yuan" }, { "password", password },
				{ "companyId", "" } };
		for (String[] f : fields) {
			m.addProperty(f[0], f[1]);
		}
		m.add("permissions", new JsonArray());
		members.put(card, m);
		JsonObject r = new JsonObject();
		r.add("member", memberOut(m));
		return r;
	}

	static JsonObject login(JsonObject req) throws Fail {
		JsonObject m = byAccount(s(req, "account"), null);
		if (m == null || !s(m, "password").equals(s(req, "password"))) {
			throw new Fail("0003", "wrong account or password");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(s(m, "vipCardNo"), token);
		JsonObject r = new JsonObject();
		r.add("member", memberOut(m));
		r.addProperty("tokenId", token);
		r.addProperty("companyId", s(m, "companyId"));
		r.add("permissions", m.get("permissions"));
		return r;
	}

	static JsonObject findPassword(JsonObject req) throws Fail {
		String account = s(req, "account"), type = s(req, "type");
		JsonObject m = byAccount(account, type);
		if (m == null) {
			throw "1".equals(type) ? new Fail("0009", "e-mail not registered") : new Fail("0012", "mobile number not registered");
		}
		checkAuthCode(account, s(req, "authCode"));
		if (s(req, "newPassword").isEmpty()) {
			throw new Fail("0001", "newPassword is required");
		}
		m.addProperty("password", s(req, "newPassword"));
		return new JsonObject();
	}

	static JsonObject changePassword(JsonObject req) throws Fail {
		JsonObject m = member(s(req, "vipCardNo"));
		if (!s(m, "password").equals(s(req, "oldPassword"))) {
			throw new Fail("0005", "old password is wrong");
		}
		if (s(req, "newPassword").isEmpty()) {
			throw new Fail("0001", "newPassword is required");
		}
		m.addProperty("password", s(req, "newPassword"));
		JsonObject r = new JsonObject();
		r.add("member", memberOut(m));
		return r;
	}

	static JsonObject updateMember(JsonObject req) throws Fail {
		JsonObject m = member(s(req, "vipCardNo"));
		for (String k : new String[] { "nickName", "birthdate", "sex" }) {
			if (req.has(k) && !req.get(k).isJsonNull()) {
				m.addProperty(k, s(req, k));
			}
		}
		JsonObject r = new JsonObject();
		r.add("member", memberOut(m));
		return r;
	}

	static JsonObject member(String vipCardNo) throws Fail {
		JsonObject m = members.get(vipCardNo);
		if (m == null) {
			throw new Fail("0006", "no member " + vipCardNo);
		}
		return m;
	}

	/** The member whose mobile number (type "0"), e-mail (type "1") or either (null) is the account. */
	static JsonObject byAccount(String account, String type) {
		for (JsonObject m : members.values()) {
			if ((!"1".equals(type) && account.equals(s(m, "mobileNo"))) || (!"0".equals(type) && account.equals(s(m, "email")))) {
				return m;
			}
		}
		return null;
	}

	static JsonObject memberOut(JsonObject m) {
		JsonObject o = m.deepCopy();
		for (String k : new String[] { "password", "companyId", "permissions", "collections", "comments" }) {
			o.remove(k);
		}
		return o;
	}

	// ------------------------------------------------------------------ codes

	static JsonObject codeSections(JsonObject req) throws Fail {
		String companyId = s(req, "companyId");
		company(companyId);
		long since = s(req, "requestTime").isEmpty() ? 0 : Long.parseLong(s(req, "requestTime"));
		JsonArray list = new JsonArray();
		for (JsonObject sec : sections) {
			if (companyId.equals(s(sec, "companyId")) && sec.get("time").getAsLong() > since) {
				JsonObject o = new JsonObject();
				o.add("ccNoFrom", sec.get("ccNoFrom"));
				o.add("ccNoTo", sec.get("ccNoTo"));
				o.add("deleteFlg", sec.get("deleteFlg"));
				list.add(o);
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("returnTime", Math.max(System.currentTimeMillis(), lastChange));
		r.add("ccSectionList", list);
		return r;
	}

	/** Vanish ("vanishcode") or activate ("activecode") the codes of the bills, all or nothing. */
	static JsonObject vanishActivate(String kind, String raw, Headers h) throws Exception {
		String card = h.getFirst("vipCardNo"), sign = h.getFirst("sign");
		String token = card == null ? null : tokens.get(card);
		if (token == null || sign == null || !sign.equals(md5(raw + md5(token).toUpperCase()).toUpperCase())) {
			throw new Fail("AUTH001", "sign does not match the login token");
		}
		JsonObject m = member(card);
		String companyId = s(m, "companyId");
		if (!m.getAsJsonArray("permissions").toString().contains("\"" + kind + "\"")) {
			throw new Fail("0034", "member may not " + kind);
		}
		JsonObject req = json(raw);
		JsonArray billses = req.has("billses") ? req.getAsJsonArray("billses") : new JsonArray();
		if (billses.size() == 0) {
			throw new Fail("0001", "no bills");
		}
		for (JsonElement e : billses) {
			JsonObject b = e.getAsJsonObject();
			if (!companyId.equals(s(b, "companyId")) || !companyId.equals(h.getFirst("companyId"))) {
				throw new Fail("0033", "bill " + s(b, "billsNo") + " is not for the member's company");
			}
			for (JsonElement cc : b.getAsJsonArray("ccNos")) {
				if (section(cc.getAsString(), companyId) == null) {
					throw new Fail("0031", "code " + cc.getAsString() + " is not the company's");
				}
			}
		}
		JsonArray result = new JsonArray();
		for (JsonElement e : billses) {
			JsonObject b = e.getAsJsonObject();
			String key = kind + ":" + s(b, "billsNo");
			if (!bills.containsKey(key)) { // a bill already done is not done again
				for (JsonElement cc : b.getAsJsonArray("ccNos")) {
					if ("vanishcode".equals(kind)) {
						vanishedOn.put(cc.getAsString(), format("yyyy-MM-dd", System.currentTimeMillis()));
					} else {
						vanishedOn.remove(cc.getAsString());
					}
				}
				bills.put(key, b);
			}
			JsonObject done = new JsonObject();
			done.addProperty("billsNo", s(b, "billsNo"));
			done.addProperty("status", "0");
			result.add(done);
		}
		JsonObject r = new JsonObject();
		r.add("billses", result);
		return r;
	}

	static JsonObject billGoods(String kind, String billsNo) throws Fail {
		JsonObject b = bills.get(kind + ":" + billsNo);
		if (b == null) {
			throw new Fail("0035", "no bill " + billsNo);
		}
		JsonArray list = new JsonArray();
		for (JsonElement cc : b.getAsJsonArray("ccNos")) {
			JsonObject[] gc = goodsOf(cc.getAsString());
			JsonObject o = new JsonObject();
			o.addProperty("ccNo", cc.getAsString());
			o.addProperty("goodsName", s(gc[0], "name"));
			o.addProperty("ccType", s(gc[1], "ccType"));
			o.addProperty("spec", s(gc[0], "spec"));
			o.addProperty("number", s(gc[1], "number").isEmpty() ? "1" : s(gc[1], "number"));
			list.add(o);
		}
		JsonObject r = new JsonObject();
		r.add("ccGoodsList", list);
		return r;
	}

	/** {goods, code entry} of a code: listed with the goods, or inside a live code section. */
	static JsonObject[] goodsOf(String cc) throws Fail {
		for (JsonElement e : data.getAsJsonArray("goods")) {
			for (JsonElement c : e.getAsJsonObject().getAsJsonArray("codes")) {
				if (cc.equals(s(c.getAsJsonObject(), "ccNo"))) {
					return new JsonObject[] { e.getAsJsonObject(), c.getAsJsonObject() };
				}
			}
		}
		JsonObject sec = section(cc, null);
		JsonObject g = sec == null ? null : find("goods", "id", s(sec, "goodsId"));
		if (g == null) {
			throw new Fail("0030", "unknown code " + cc);
		}
		return new JsonObject[] { g, sec };
	}

	/** The live section (of the company, or of any when null) holding the code. */
	static JsonObject section(String cc, String companyId) {
		for (JsonObject sec : sections) {
			String from = s(sec, "ccNoFrom"), to = s(sec, "ccNoTo");
			if ("0".equals(s(sec, "deleteFlg")) && (companyId == null || companyId.equals(s(sec, "companyId")))
					&& cc.length() == from.length() && cc.compareTo(from) >= 0 && cc.compareTo(to) <= 0) {
				return sec;
			}
		}
		return null;
	}

	static JsonObject company(String id) throws Fail {
		JsonObject c = find("companies", "id", id);
		if (c == null) {
			throw new Fail("0032", "no company " + id);
		}
		return c;
	}

	// ------------------------------------------------------------------ pages and images

	static String template(String name, Map<String, String> q) throws Fail {
		if ("newscont".equals(name)) {
			String url = q.getOrDefault("acticleUrl", "");
			return article(url.contains("&") ? url.substring(0, url.indexOf('&')) : url);
		}
		if ("rootType".equals(name)) {
			JsonObject cats = data.getAsJsonObject("goodsCategories");
			String root = q.getOrDefault("param.rootCode", ""), type = root + ":" + q.getOrDefault("param.typeCode", "");
			StringBuilder b = new StringBuilder("<p>" + esc(s(cats, root)) + " / <span id=\"category\">" + esc(s(cats, type)) + "</span></p><ul>");
			for (JsonElement e : data.getAsJsonArray("goods")) {
				JsonObject g = e.getAsJsonObject();
				if (type.equals(s(g, "categoryId"))) {
					b.append("<li>").append(esc(s(g, "name"))).append(" (").append(esc(s(g, "origin"))).append(")</li>");
				}
			}
			String cc = q.getOrDefault("param.ccno", "");
			try {
				b.append("</ul><p>Scanned code ").append(esc(cc)).append(": ").append(esc(s(goodsOf(cc)[0], "name"))).append("</p>");
			} catch (Fail f) {
				b.append("</ul>");
			}
			return page(s(cats, type), b.toString());
		}
		if ("com".equals(name)) {
			String type = q.getOrDefault("param.typeEngName", "");
			JsonObject p = data.getAsJsonObject("pages").getAsJsonObject(type);
			if (p != null) {
				return page(s(p, "title"), "<p>" + esc(s(p, "body")) + "</p>");
			}
			if ("store_my".equals(type) || "comment_my".equals(type)) {
				boolean store = "store_my".equals(type);
				JsonObject m = members.get(q.getOrDefault("param.memberNo", ""));
				if (m == null) {
					return page(store ? "My collections" : "My comments", "<p>Please log in.</p>");
				}
				StringBuilder b = new StringBuilder("<p>" + esc(s(m, "nickName")) + "</p><ul>");
				String listKey = store ? "collections" : "comments";
				for (JsonElement e : m.has(listKey) ? m.getAsJsonArray(listKey) : new JsonArray()) {
					JsonObject g = find("goods", "id", e.isJsonObject() ? s(e.getAsJsonObject(), "goodsId") : e.getAsString());
					b.append("<li>").append(esc(s(g, "name")));
					if (e.isJsonObject()) {
						b.append(": ").append(esc(s(e.getAsJsonObject(), "text")));
					}
					b.append("</li>");
				}
				return page(store ? "My collections" : "My comments", b + "</ul>");
			}
		}
		return null;
	}

	static String article(String url) throws Fail {
		for (JsonObject n : newsSorted()) {
			if (url.equals(s(n, "url"))) {
				return page(s(n, "title"), "<p>" + esc(s(n, "releaseDate")) + " " + esc(s(n, "resouce")) + "</p><p>" + esc(s(n, "content")) + "</p>");
			}
		}
		return null;
	}

	static String special(String url) {
		JsonObject sp = find("specials", "specialUrl", url);
		return sp == null ? null : page(s(sp, "title"), "<p>" + esc(s(sp, "text")) + "</p>");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A solid placeholder PNG; its size comes from a "-WxH" in the name (else 160x160). */
	static byte[] png(String path) throws Exception {
		byte[] b = pngCache.get(path);
		if (b == null) {
			java.util.regex.Matcher mt = java.util.regex.Pattern.compile("-(\\d{1,4})x(\\d{1,4})\\.png$").matcher(path);
			boolean sized = mt.find();
			int w = sized ? Integer.parseInt(mt.group(1)) : 160, h = sized ? Integer.parseInt(mt.group(2)) : 160;
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
			g.fillRect(0, 0, w, h);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			pngCache.put(path, b = out.toByteArray());
		}
		return b;
	}

	// ------------------------------------------------------------------ stand-in only

	/**
	 * Not the app's calls: GET /stand-in/authCode?account=A reads the code sent to A (the SMS or
	 * e-mail the real server would send); POST /stand-in/ccSection {companyId, ccNoFrom, ccNoTo,
	 * deleteFlg, goodsId, ccType, number} adds a code section or deletes one (deleteFlg "1").
	 */
	static JsonObject standIn(String path, Map<String, String> q, byte[] body) throws Fail {
		JsonObject r = new JsonObject();
		if (path.equals("/stand-in/authCode")) {
			AuthCode ac = authCodes.get(q.getOrDefault("account", ""));
			r.addProperty("authCode", ac == null || System.currentTimeMillis() > ac.expires ? null : ac.code);
		} else if (path.equals("/stand-in/ccSection")) {
			JsonObject sec = json(new String(body, StandardCharsets.UTF_8));
			lastChange = Math.max(System.currentTimeMillis(), lastChange + 1);
			for (JsonObject old : sections) {
				if (s(old, "companyId").equals(s(sec, "companyId")) && s(old, "ccNoFrom").equals(s(sec, "ccNoFrom")) && s(old, "ccNoTo").equals(s(sec, "ccNoTo"))) {
					old.addProperty("deleteFlg", "1");
					old.addProperty("time", lastChange);
				}
			}
			if (!"1".equals(s(sec, "deleteFlg"))) {
				sec.addProperty("deleteFlg", "0");
				sec.addProperty("time", lastChange);
				sections.add(sec);
			}
			r.addProperty("time", lastChange);
		}
		return r;
	}

	// ------------------------------------------------------------------ helpers

	/** A member of o as text ("" when absent); "a.b" reads a nested member. */
	static String s(JsonObject o, String key) {
		int dot = key.indexOf('.');
		if (dot > 0) {
			JsonElement inner = o == null ? null : o.get(key.substring(0, dot));
			return inner != null && inner.isJsonObject() ? s(inner.getAsJsonObject(), key.substring(dot + 1)) : "";
		}
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static JsonObject find(String list, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (value.equals(s(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	static String md5(String text) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}

	/** DES/ECB/PKCS5Padding with the app's key, Base64: what DESUtil.decode(text, key) reverses. */
	static String des(String text) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
		return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
