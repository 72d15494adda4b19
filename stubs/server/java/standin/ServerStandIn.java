// Server stand-in: replaces the estate's business server, which can't be had here. One program:
// HTTP (/iHomePlatform/Business, /ParkingQueryService/Business, /images/real/<folder>/<name>,
// /state), FTP (Apache FtpServer; folders notice/, repair/, share/, icon/ are what /images/real
// serves) and an SMS outbox that is printed and kept. Its records are loaded from seed.json beside
// it and changed by each write. The app reaches it through the JVM's HTTP proxy setting.
// Usage: java -cp <test class path> standin.ServerStandIn [httpPort] [ftpPort] [dataDir]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.util.StringCodec;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class ServerStandIn {

	private final JsonObject db;
	private final File root;

	public ServerStandIn(JsonObject db, File root) {
		this.db = db;
		this.root = root;
	}

	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int ftpPort = args.length > 1 ? Integer.parseInt(args[1]) : 2121;
		Path data = Paths.get(args.length > 2 ? args[2] : "stubs/server/data");
		JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(data.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement r : db.getAsJsonArray("records")) {
			JsonObject record = r.getAsJsonObject();
			if (record.has("daysAgo")) {
				long day = System.currentTimeMillis() - record.get("daysAgo").getAsLong() * 86400000L;
				record.addProperty("atTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)) + " " + record.get("time").getAsString());
			}
		}
		File root = Files.createTempDirectory("standin-ftp").toFile();
		try (Stream<Path> files = Files.walk(data.resolve("images"))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = root.toPath().resolve(data.resolve("images").relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		for (String folder : new String[]{"notice", "repair", "share", "icon"}) {
			new File(root, folder).mkdirs();
		}
		new ServerStandIn(db, root).start(httpPort, ftpPort);
		System.out.println("stand-in ready: http 127.0.0.1:" + httpPort + " ftp 127.0.0.1:" + ftpPort);
	}

	void start(int httpPort, int ftpPort) throws Exception {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(ftpPort);
		serverFactory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(System.getProperty("ftp.user", "property"));
		user.setPassword(System.getProperty("ftp.password", "property"));
		user.setHomeDirectory(root.getPath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		serverFactory.createServer().start();

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			String type = "application/json; charset=utf-8";
			int status = 200;
			if (path.startsWith("/images/real/")) {
				File file = new File(root, path.substring("/images/real/".length()));
				boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath());
				status = inside && file.isFile() ? 200 : 404;
				body = status == 200 ? Files.readAllBytes(file.toPath()) : new byte[0];
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (path.equals("/state")) {
				synchronized (db) {
					body = db.toString().getBytes(StandardCharsets.UTF_8);
				}
			} else if (path.endsWith("/Business")) {
				Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
				JsonObject reply;
				synchronized (db) {
					reply = business(params);
				}
				System.out.println("rid " + params.get("rid") + " " + params + " -> " + reply);
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				body = new byte[0];
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	/** Query parameters joined by "&&", each value encrypted; "null" stays null. */
	static Map<String, String> params(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				params.put(pair.substring(0, eq), value.isEmpty() || "null".equals(value) ? null : StringCodec.aes_decrypt(value));
			}
		}
		return params;
	}

	private JsonArray list(String name) {
		return db.getAsJsonArray(name);
	}

	private static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (v != null && value != null && v.getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static List<JsonObject> filter(JsonArray list, String field, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (v != null && v.getAsString().equals(value)) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	private static List<JsonObject> page(List<JsonObject> items, Map<String, String> p) {
		int count = Integer.parseInt(p.get("page_count"));
		int from = Integer.parseInt(p.get("page_index")) * count;
		return items.subList(Math.min(from, items.size()), Math.min(from + count, items.size()));
	}

	private static JsonObject reply(int kind, Object data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("kind", kind);
		reply.addProperty("data", data == null ? "" : data instanceof String ? (String) data : new Gson().toJson(data));
		return reply;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	private int nextId(JsonArray list) {
		int id = 0;
		for (JsonElement e : list) {
			JsonElement v = e.getAsJsonObject().get("id");
			id = Math.max(id, v == null ? 0 : v.getAsInt());
		}
		return id + 1;
	}

	private JsonObject add(String listName, Map<String, String> p, String... fields) {
		JsonObject item = new JsonObject();
		item.addProperty("id", nextId(list(listName)));
		for (String field : fields) {
			item.addProperty(field, p.get(field));
		}
		list(listName).add(item);
		return item;
	}

	private void sms(String phone, String text) {
		JsonObject message = new JsonObject();
		message.addProperty("phone", phone);
		message.addProperty("text", text);
		list("outbox").add(message);
		System.out.println("SMS to " + phone + ": " + text);
	}

	/** An owner as OwnerInfo, one per room. */
	private List<JsonObject> ownerRooms(JsonObject owner) {
		List<JsonObject> rooms = new ArrayList<JsonObject>();
		for (JsonElement roomId : owner.getAsJsonArray("rooms")) {
			JsonObject room = find(list("rooms"), "id", roomId.getAsString());
			JsonObject info = owner.deepCopy();
			info.remove("rooms");
			info.addProperty("roomNumber", room.get("name").getAsString());
			info.addProperty("building", find(list("buildings"), "id", room.get("buildingId").getAsString()).get("name").getAsString());
			rooms.add(info);
		}
		return rooms;
	}

	/** Staff or owner by id, as LoginRespondBO. */
	private JsonObject user(String id) {
		JsonObject user = find(list("staff"), "id", id);
		return user != null ? user : find(list("owners"), "id", id);
	}

	private JsonObject business(Map<String, String> p) {
		String rid = p.get("rid");
		switch (rid == null ? "" : rid) {
			case "1195":
				sms(p.get("phone_number"), "【" + p.get("company") + "】您的验证码是" + p.get("verification"));
				return reply(7253, "");
			case "1225": {
				JsonObject account = find(list("accounts"), "account", p.get("account"));
				if (account == null || !account.get("password").getAsString().equals(p.get("password"))) {
					return reply(7305, "");
				}
				return reply(7306, account);
			}
			case "1224":
				return reply(7304, find(list("staff"), "phone", p.get("phone")));
			case "1220": {
				if (find(list("staff"), "id", p.get("personnel_id")) == null || p.get("code") == null) {
					return reply(7296, "");
				}
				if (find(list("accounts"), "personnelId", p.get("personnel_id")) != null) {
					return reply(7298, "");
				}
				JsonObject account = new JsonObject();
				account.addProperty("personnelId", Integer.parseInt(p.get("personnel_id")));
				account.addProperty("account", p.get("account"));
				account.addProperty("password", p.get("password"));
				account.addProperty("code", p.get("code"));
				list("accounts").add(account);
				return reply(7297, "");
			}
			case "1219": {
				JsonObject record = add("records", p, "longitude", "latitude", "radius", "address");
				record.addProperty("personnelId", Integer.parseInt(p.get("personnel_id")));
				record.addProperty("kind", Integer.parseInt(p.get("kind")));
				record.addProperty("atTime", now());
				return reply(7295, "");
			}
			case "1226": {
				List<JsonObject> records = new ArrayList<JsonObject>();
				for (JsonObject r : filter(list("records"), "personnelId", p.get("personnel_id"))) {
					String day = r.get("atTime").getAsString().substring(0, 10);
					if (day.compareTo(p.get("start_time")) >= 0 && day.compareTo(p.get("end_time")) <= 0) {
						records.add(r);
					}
				}
				records.sort((a, b) -> b.get("atTime").getAsString().compareTo(a.get("atTime").getAsString()));
				return reply(7307, page(records, p));
			}
			case "1240":
				return reply(7332, find(list("departments"), "id", p.get("id")));
			case "1241":
				return reply(7333, find(list("jobs"), "id", p.get("id")));
			case "1242":
				return reply(7334, String.valueOf(System.currentTimeMillis()));
			case "1250":
				sms(p.get("phone_number"), p.get("content"));
				return reply(7253, "");
			case "1229":
				return reply(7310, filter(list("buildings"), "areaId", p.get("area_id")));
			case "1232":
				return reply(7313, filter(list("rooms"), "buildingId", p.get("building_id")));
			case "1261": {
				List<JsonObject> owners = new ArrayList<JsonObject>();
				for (JsonElement o : list("owners")) {
					for (JsonObject room : ownerRooms(o.getAsJsonObject())) {
						JsonObject r = find(list("rooms"), "id", p.get("room_number_id"));
						if (r != null && room.get("roomNumber").getAsString().equals(r.get("name").getAsString())) {
							owners.add(room);
						}
					}
				}
				return reply(7352, owners);
			}
			case "1259":
				add("visitors", p, "name", "phone", "room", "owner_name", "owner_phone", "at_time", "status", "account_id");
				return reply(7350, "");
			case "1130":
				add("notices", p, "title", "content", "area_id", "kind", "account_id", "image_filename_1", "image_filename_2", "image_filename_3");
				return reply(7142, "");
			case "1129": {
				List<JsonObject> repairs = new ArrayList<JsonObject>();
				for (JsonObject r : filter(list("repairs"), "areaId", p.get("area_id"))) {
					String day = r.get("releaseTime").getAsString().substring(0, 10);
					if (r.get("type").getAsString().equals(p.get("type"))
							&& day.compareTo(p.get("start_date")) >= 0 && day.compareTo(p.get("end_date")) <= 0) {
						repairs.add(r);
					}
				}
				return reply(7140, page(repairs, p));
			}
			case "1145":
				return reply(7168, user(p.get("id")));
			case "1244":
				return reply(7336, user(p.get("id")));
			case "1166":
				return reply(7201, page(filter(list("progress"), "demandRepairId", p.get("demand_repair_id")), p));
			case "1154":
			case "1155": {
				JsonObject entry = find(list("progress"), "id", p.get("id"));
				if (entry == null) {
					return reply(0, "");
				}
				String field = "1154".equals(rid) ? "praiseCount" : "criticismCount";
				entry.addProperty(field, entry.get(field).getAsInt() + 1);
				return reply("1154".equals(rid) ? 7174 : 7176, "");
			}
			case "1162": {
				JsonObject entry = add("progress", p, "feedback");
				entry.addProperty("demandRepairId", Integer.parseInt(p.get("demand_repair_id")));
				entry.addProperty("accountId", Integer.parseInt(p.get("account_id")));
				entry.addProperty("atTime", now());
				entry.addProperty("praiseCount", 0);
				entry.addProperty("criticismCount", 0);
				for (int i = 1; i <= 3; i++) {
					entry.addProperty("imageFileName" + i, p.get("image_filename_" + i));
				}
				return reply(7195, "");
			}
			case "1128": {
				JsonObject repair = find(list("repairs"), "id", p.get("id"));
				if (repair == null) {
					return reply(7138, "");
				}
				repair.addProperty("status", Integer.parseInt(p.get("status")));
				return reply(7139, "");
			}
			case "1104": {
				List<JsonObject> owners = new ArrayList<JsonObject>();
				for (JsonObject o : filter(list("owners"), "areaId", p.get("area_id"))) {
					if (o.get("acnt").getAsString().contains(p.get("value") == null ? "" : p.get("value"))) {
						owners.addAll(ownerRooms(o));
					}
				}
				return reply(7130, page(owners, p));
			}
			case "9113":
				return reply(9915, filter(list("arrears"), "paymentKind", p.get("payment_kind")));
			case "1252": {
				JsonObject owner = find(list("owners"), "id", p.get("id"));
				return reply(7344, owner == null ? new ArrayList<JsonObject>() : ownerRooms(owner));
			}
			case "1251":
				sms(p.get("phone_number"), "尊敬的" + p.get("room_name") + "业主，您尚欠" + p.get("money") + "，请及时缴纳。");
				return reply(7253, "");
			case "1254":
				return reply(7347, find(list("ratings"), "demandRepairId", p.get("demand_repair_id")));
			case "9114":
				add("parcels", p, "account_id", "at_time", "personnel_id", "content");
				return reply(9917, "");
			case "32001": {
				List<JsonObject> cards = filter(list("parkingCards"), "licencePlate", p.get("licence_plate"));
				return reply(32501, cards);
			}
			default:
				return reply(0, "unknown rid " + rid);
		}
	}
}
