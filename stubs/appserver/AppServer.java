// Stand-in for the app's own server, which can't be had: a small working replacement in plain
// Java that keeps everything in memory. It answers the app's raw socket protocol (the command
// table is in README.md) and the activation page over HTTP. Its built-in catalogue, news, stock
// avatars and community categories come from the folder it is given:
//   backgrounds/<category>/<image>   built-in backgrounds (an icon.png beside them is the icon)
//   community/<category>/            community categories (their images come from uploads)
//   news/<title>.txt                 news posts
//   avatars/<name>.png               stock avatars
package appserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class AppServer {
	/** An image of the catalogue: built-in, or uploaded to a community category. */
	static class Background {
		int id, categoryId, uploaderId = -1, downloads, ratingCount;
		double ratingSum;
		String name, version;
		byte[] image;
		boolean followersOnly;

		String rating() {
			return ratingCount == 0 ? "0" : String.format("%.1f", ratingSum / ratingCount);
		}
	}

	static class Category {
		int id;
		String name;
		byte[] icon;
		List<Background> backgrounds = new ArrayList<>();
	}

	/** A news or feedback post. */
	static class Post {
		int id;
		String title, text;
		Date date;
	}

	/** An account; status 0 awaits activation, 1 is active. */
	static class Account {
		int id, avatarType = 1, status;
		String email, username, gender, location, avatarId, description;
		byte[] picture;

		String fields() {
			return String.join(",", email, username, gender, location, avatarId, Integer.toString(avatarType), description, Integer.toString(status));
		}
	}

	/** A message between two accounts. */
	static class Message {
		int id, from, to;
		String text;
		Date date;
		boolean viewed;
	}

	public final int port, httpPort;
	final List<Message> messages = new ArrayList<>();
	/** Who follows whom: follower id, followed id. */
	final List<int[]> follows = new ArrayList<>();
	final Map<Integer, Account> accounts = new LinkedHashMap<>();
	final Map<Integer, byte[]> avatars = new LinkedHashMap<>();
	final Map<Integer, String> avatarNames = new LinkedHashMap<>();
	final Map<Integer, Category> builtIn = new LinkedHashMap<>();
	final Map<Integer, Category> community = new LinkedHashMap<>();
	final Map<Integer, Background> backgrounds = new LinkedHashMap<>();
	final List<Post> news = new ArrayList<>();
	final List<Post> feedback = new ArrayList<>();
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
	int nextId = 1;
	private ServerSocket server, http;
	private final List<Thread> listeners = new ArrayList<>();

	/** Reads the catalogue from folder; port 0 takes a free port (see port and httpPort). */
	public AppServer(File folder, int port, int httpPort) throws IOException {
		System.setProperty("java.awt.headless", "true");
		for (File dir : sorted(new File(folder, "backgrounds"))) {
			if (!dir.isDirectory()) continue;
			Category c = category(builtIn, dir);
			for (File f : sorted(dir)) {
				if (f.getName().equals("icon.png")) continue;
				Background b = new Background();
				b.id = nextId++;
				b.categoryId = c.id;
				b.name = f.getName().replaceFirst("\\.[^.]*$", "");
				b.image = Files.readAllBytes(f.toPath());
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(b.image));
				if (img == null) continue;
				b.version = img.getWidth() + "x" + img.getHeight();
				c.backgrounds.add(b);
				backgrounds.put(b.id, b);
			}
		}
		for (File dir : sorted(new File(folder, "community")))
			if (dir.isDirectory()) category(community, dir);
		for (File f : sorted(new File(folder, "news"))) {
			Post p = new Post();
			p.id = nextId++;
			p.title = f.getName().replaceFirst("\\.txt$", "");
			p.text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
			p.date = new Date(f.lastModified());
			news.add(p);
		}
		for (File f : sorted(new File(folder, "avatars"))) {
			int id = nextId++;
			avatars.put(id, Files.readAllBytes(f.toPath()));
			avatarNames.put(id, f.getName().replaceFirst("\\.[^.]*$", ""));
		}
		InetAddress local = InetAddress.getLoopbackAddress();
		server = new ServerSocket(port, 50, local);
		http = new ServerSocket(httpPort, 50, local);
		this.port = server.getLocalPort();
		this.httpPort = http.getLocalPort();
		accept(server, false);
		accept(http, true);
	}

	private Category category(Map<Integer, Category> into, File dir) throws IOException {
		Category c = new Category();
		c.id = nextId++;
		c.name = dir.getName();
		File icon = new File(dir, "icon.png");
		if (icon.isFile()) c.icon = Files.readAllBytes(icon.toPath());
		into.put(c.id, c);
		return c;
	}

	private static File[] sorted(File dir) {
		File[] files = dir.listFiles();
		if (files == null) return new File[0];
		Arrays.sort(files, Comparator.comparing(File::getName));
		return files;
	}

	private void accept(ServerSocket socket, boolean isHttp) {
		Thread t = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket s = socket.accept();
					Thread c = new Thread(() -> serve(s, isHttp));
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					// closed
				}
			}
		});
		t.setDaemon(true);
		t.start();
		listeners.add(t);
	}

	/** Stops listening: a socket closed while its thread waits in accept() listens until that returns. */
	public void stop() throws IOException, InterruptedException {
		server.close();
		http.close();
		for (Thread t : listeners) t.join();
	}

	private void serve(Socket s, boolean isHttp) {
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			if (isHttp) {
				serveHttp(in, out);
				return;
			}
			while (true) {
				String command = readField(in);
				if (command == null) return;
				String count = readField(in);
				int n = count == null || count.isEmpty() ? 0 : Integer.parseInt(count);
				byte[] payload = in.readNBytes(n);
				if (command.equals("8")) return;
				byte[] answer;
				try {
					answer = answer(Integer.parseInt(command), payload);
				} catch (RuntimeException e) {
					answer = null;
				}
				if (answer == null) {
					out.write("-1?".getBytes(StandardCharsets.US_ASCII));
				} else {
					out.write((answer.length + "?").getBytes(StandardCharsets.US_ASCII));
					out.write(answer);
				}
				out.flush();
			}
		} catch (IOException e) {
			// the app went away
		}
	}

	/** The text up to the next '?', or null at the end of the stream. */
	static String readField(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != '?') {
			if (c < 0) return null;
			sb.append((char) c);
		}
		return sb.toString();
	}

	private static byte[] text(List<String> rows) {
		return String.join("\n", rows).getBytes(StandardCharsets.UTF_8);
	}

	/** The answer to one command, or null for an error. */
	synchronized byte[] answer(int command, byte[] payload) throws IOException {
		String[] f = new String(payload, StandardCharsets.UTF_8).split(",", -1);
		switch (command) {
		case 1: { // built-in categories: id,name,count,last post
			List<String> rows = new ArrayList<>();
			for (Category c : builtIn.values())
				rows.add(c.id + "," + c.name + "," + c.backgrounds.size() + ",");
			rows.add("-4,Most popular,-1,");
			int account = f[0].isEmpty() ? -1 : Integer.parseInt(f[0]);
			rows.add("-3,Messages," + unread(account) + "," + lastMessage(account));
			rows.add("-2,News," + news.size() + "," + (news.isEmpty() ? "" : last(news).title));
			rows.add("-1,Feedback," + feedback.size() + "," + (feedback.isEmpty() ? "" : dateFormat.format(last(feedback).date)));
			return text(rows);
		}
		case 2: { // a category's icon: its icon.png, else its first image made small
			Category c = builtIn.containsKey(Integer.parseInt(f[0])) ? builtIn.get(Integer.parseInt(f[0])) : community.get(Integer.parseInt(f[0]));
			if (c == null) return new byte[0];
			if (c.icon != null) return c.icon;
			return c.backgrounds.isEmpty() ? new byte[0] : scaled(c.backgrounds.get(0).image, 48);
		}
		case 3: // a category's list: id,name,version,row id,downloads,rating,user name,user id
			return text(List(Integer.parseInt(f[0])));
		case 4: // a background's small thumb; empty when there is none
		case 5: { // its large thumb
			Background b = backgrounds.get(Integer.parseInt(f[0]));
			return b == null ? new byte[0] : scaled(b.image, command == 4 ? 48 : 160);
		}
		case 6: { // the whole image; counts a download
			Background b = backgrounds.get(Integer.parseInt(f[0]));
			b.downloads++;
			return b.image;
		}
		case 7: { // rates a background from 0 to 5; answers its new average
			Background b = backgrounds.get(Integer.parseInt(f[0]));
			double rating = Double.parseDouble(f[1]);
			if (rating < 0 || rating > 5) return null;
			b.ratingSum += rating;
			b.ratingCount++;
			return b.rating().getBytes(StandardCharsets.UTF_8);
		}
		case 10: { // a news or feedback post: its title, a newline, its text
			for (Post p : all(news, feedback))
				if (p.id == Integer.parseInt(f[0])) return (p.title + "\n" + p.text).getBytes(StandardCharsets.UTF_8);
			return null;
		}
		case 11: { // a feedback post: account id, text
			if (f[1].trim().isEmpty()) return null;
			Post p = new Post();
			p.id = nextId++;
			p.title = p.text = f[1].trim();
			p.date = new Date();
			feedback.add(p);
			return Integer.toString(p.id).getBytes(StandardCharsets.UTF_8);
		}
		case 12: { // a background's details: name,version,downloads,rating,uploader,uploader id,follows
			Background b = backgrounds.get(Integer.parseInt(f[0]));
			Account up = accounts.get(b.uploaderId);
			return String.join(",", b.name, b.version, Integer.toString(b.downloads), b.rating(), up == null ? "" : up.username,
					Integer.toString(b.uploaderId), follows(Integer.parseInt(f[1]), b.uploaderId) ? "1" : "0")
					.getBytes(StandardCharsets.UTF_8);
		}
		case 13: // an account: email,username,gender,location,avatar id,avatar type,description,status
			return accounts.get(Integer.parseInt(f[0])).fields().getBytes(StandardCharsets.UTF_8);
		case 14: { // an account's avatar: its own picture, else its stock avatar; empty when none
			Account a = accounts.get(Integer.parseInt(f[0]));
			if (a == null) return new byte[0];
			if (a.avatarType == 0 && a.picture != null) return a.picture;
			byte[] stock = a.avatarId == null || !a.avatarId.matches("\\d+") ? null : avatars.get(Integer.parseInt(a.avatarId));
			return stock == null ? new byte[0] : stock;
		}
		case 15: { // creates (account id -1) or updates an account; answers id,status, or "taken"
			int id = Integer.parseInt(f[0]);
			for (Account other : accounts.values())
				if (other.id != id && other.username.equalsIgnoreCase(f[2].trim())) return "taken".getBytes(StandardCharsets.UTF_8);
			Account a = id == -1 ? new Account() : accounts.get(id);
			if (id == -1) {
				a.id = nextId++;
				a.email = f[1].trim();
				a.username = f[2].trim();
				accounts.put(a.id, a);
			}
			a.gender = f[3];
			a.location = f[4];
			a.avatarId = f[5];
			a.avatarType = Integer.parseInt(f[6]);
			a.description = f[7];
			return (a.id + "," + a.status).getBytes(StandardCharsets.UTF_8);
		}
		case 16: { // an account's own picture: account id, ',', the image bytes
			int comma = indexOf(payload, (byte) ',');
			Account a = accounts.get(Integer.parseInt(new String(payload, 0, comma, StandardCharsets.UTF_8)));
			a.picture = Arrays.copyOfRange(payload, comma + 1, payload.length);
			a.avatarType = 0;
			a.avatarId = Integer.toString(a.id);
			return "1".getBytes(StandardCharsets.UTF_8);
		}
		case 17: // deletes an account
			return accounts.remove(Integer.parseInt(f[0])) == null ? null : "1".getBytes(StandardCharsets.UTF_8);
		case 18: { // the stock avatars: id,name rows after a first row 0 for the user's own picture
			List<String> rows = new ArrayList<>();
			rows.add("0,Your own picture");
			for (Map.Entry<Integer, String> e : avatarNames.entrySet()) rows.add(e.getKey() + "," + e.getValue());
			return text(rows);
		}
		case 19: { // a stock avatar's image
			byte[] a = f[0].matches("\\d+") ? avatars.get(Integer.parseInt(f[0])) : null;
			return a == null ? new byte[0] : a;
		}
		case 20: { // users whose name holds the text: user rows
			List<String> rows = new ArrayList<>();
			for (Account a : accounts.values())
				if (a.status == 1 && a.username.toLowerCase().contains(f[0].trim().toLowerCase())) rows.add(userRow(a));
			return text(rows);
		}
		case 22: { // a user's uploads: id,name,version,row id,downloads,rating,uploader,uploader id
			int user = Integer.parseInt(f[0]), viewer = Integer.parseInt(f[1]);
			List<String> rows = new ArrayList<>();
			for (Background b : backgrounds.values())
				if (b.uploaderId == user && visible(b, viewer)) rows.add(commRow(b));
			return text(rows);
		}
		case 23: { // community categories: id,name,count,last post, then the special rows
			int account = Integer.parseInt(f[0]);
			List<String> rows = new ArrayList<>();
			for (Category c : community.values()) {
				int n = 0;
				for (Background b : c.backgrounds) if (visible(b, account)) n++;
				rows.add(c.id + "," + c.name + "," + n + ",");
			}
			rows.add("-5,Most popular,-1,");
			rows.add("-4,Recent messages," + unread(account) + "," + lastMessage(account));
			rows.add("-3,Upload an image,-1,");
			rows.add("-2,Users you follow," + users(account, true).size() + ",");
			rows.add("-1,Users following you," + users(account, false).size() + ",");
			return text(rows);
		}
		case 24: { // a community list: a category's uploads, or -5 the most popular; -2 and -1 users
			int category = Integer.parseInt(f[0]), viewer = Integer.parseInt(f[1]);
			List<String> rows = new ArrayList<>();
			if (category == -2 || category == -1) {
				for (Account a : users(viewer, category == -2)) rows.add(userRow(a));
				return text(rows);
			}
			List<Background> list = new ArrayList<>();
			if (category == -5) {
				for (Category c : community.values()) list.addAll(c.backgrounds);
				list.sort(Comparator.comparingInt((Background b) -> -b.downloads));
			} else {
				list.addAll(community.get(category).backgrounds);
			}
			for (Background b : list) if (visible(b, viewer)) rows.add(commRow(b));
			return text(rows);
		}
		case 25: { // messages to the account, newest first: message rows
			int account = Integer.parseInt(f[0]);
			List<String> rows = new ArrayList<>();
			for (int i = messages.size() - 1; i >= 0; i--)
				if (messages.get(i).to == account) rows.add(messageRow(messages.get(i)));
			return text(rows);
		}
		case 26: { // every community category, after a first row that asks to choose one
			List<String> rows = new ArrayList<>();
			rows.add("0,Choose a category");
			for (Category c : community.values()) rows.add(c.id + "," + c.name);
			return text(rows);
		}
		case 27: { // an upload: account id,category id,name,description,followers only (1/0),image bytes
			int at = 0;
			for (int i = 0; i < 5; i++) at = indexOf(payload, (byte) ',', at) + 1;
			String[] g = new String(payload, 0, at - 1, StandardCharsets.UTF_8).split(",", -1);
			Account a = accounts.get(Integer.parseInt(g[0]));
			Category c = community.get(Integer.parseInt(g[1]));
			Background b = new Background();
			b.image = Arrays.copyOfRange(payload, at, payload.length);
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(b.image));
			if (a == null || a.status != 1 || c == null || img == null || g[2].trim().isEmpty()) return null;
			b.id = nextId++;
			b.categoryId = c.id;
			b.uploaderId = a.id;
			b.name = g[2].trim();
			b.version = img.getWidth() + "x" + img.getHeight();
			b.followersOnly = g[4].equals("1");
			c.backgrounds.add(b);
			backgrounds.put(b.id, b);
			return Integer.toString(b.id).getBytes(StandardCharsets.UTF_8);
		}
		case 28: // follows: account id, user id; answers 2 done, 1 already following
		case 29: { // leaves: answers 2 done, 1 not following
			int follower = Integer.parseInt(f[0]), followed = Integer.parseInt(f[1]);
			if (!accounts.containsKey(follower) || !accounts.containsKey(followed) || follower == followed) return null;
			boolean was = follows(follower, followed);
			if (command == 28 && !was) follows.add(new int[] {follower, followed});
			if (command == 29 && was) follows.removeIf(x -> x[0] == follower && x[1] == followed);
			return ((command == 28) != was ? "2" : "1").getBytes(StandardCharsets.UTF_8);
		}
		case 32: { // a user's profile: username,gender,location,description
			Account a = accounts.get(Integer.parseInt(f[0]));
			return String.join(",", a.username, a.gender, a.location, a.description).getBytes(StandardCharsets.UTF_8);
		}
		case 33: { // the messages between the account and a user, newest first, after the rows -1
			// (write one) and 0 (clear them): message rows
			int user = Integer.parseInt(f[0]), account = Integer.parseInt(f[1]);
			List<String> rows = new ArrayList<>();
			rows.add("-1,-1,,,Write a message,-1,1,-1");
			rows.add("0,0,,,Clear your messages,-1,1,0");
			for (int i = messages.size() - 1; i >= 0; i--) {
				Message m = messages.get(i);
				if ((m.from == account && m.to == user) || (m.from == user && m.to == account)) rows.add(messageRow(m));
			}
			return text(rows);
		}
		case 34: { // sends a message: account id, user id (-1: every follower), text
			int from = Integer.parseInt(f[0]), to = Integer.parseInt(f[1]);
			if (!accounts.containsKey(from) || f[2].trim().isEmpty()) return null;
			List<Integer> to_ = new ArrayList<>();
			if (to == -1) for (Account a : users(from, false)) to_.add(a.id);
			else if (accounts.containsKey(to)) to_.add(to);
			else return null;
			for (int id : to_) {
				Message m = new Message();
				m.id = nextId++;
				m.from = from;
				m.to = id;
				m.text = f[2].trim();
				m.date = new Date();
				messages.add(m);
			}
			return Integer.toString(to_.size()).getBytes(StandardCharsets.UTF_8);
		}
		case 35: { // marks a message to the account read: message id, account id
			for (Message m : messages)
				if (m.id == Integer.parseInt(f[0]) && m.to == Integer.parseInt(f[1])) m.viewed = true;
			return "1".getBytes(StandardCharsets.UTF_8);
		}
		case 36: { // clears the account's messages, sent and received
			int account = Integer.parseInt(f[0]);
			messages.removeIf(m -> m.from == account || m.to == account);
			return "1".getBytes(StandardCharsets.UTF_8);
		}
		case 37: { // deletes an own upload: account id, background id
			Background b = backgrounds.get(Integer.parseInt(f[1]));
			if (b == null || b.uploaderId != Integer.parseInt(f[0])) return null;
			backgrounds.remove(b.id);
			community.get(b.categoryId).backgrounds.remove(b);
			return "1".getBytes(StandardCharsets.UTF_8);
		}
		default:
			return null;
		}
	}

	boolean follows(int follower, int followed) {
		for (int[] f : follows) if (f[0] == follower && f[1] == followed) return true;
		return false;
	}

	/** The users account follows (following), or those following it. */
	List<Account> users(int account, boolean following) {
		List<Account> users = new ArrayList<>();
		for (int[] f : follows) {
			Account a = accounts.get(following ? f[1] : f[0]);
			if ((following ? f[0] : f[1]) == account && a != null) users.add(a);
		}
		return users;
	}

	int unread(int account) {
		int n = 0;
		for (Message m : messages) if (m.to == account && !m.viewed) n++;
		return n;
	}

	String lastMessage(int account) {
		String last = "";
		for (Message m : messages) if (m.to == account) last = dateFormat.format(m.date);
		return last;
	}

	/** id,to user id,from name,to name,text,date,viewed (1/0),from user id. */
	String messageRow(Message m) {
		Account from = accounts.get(m.from), to = accounts.get(m.to);
		return String.join(",", Integer.toString(m.id), Integer.toString(m.to), from == null ? "" : from.username, to == null ? "" : to.username,
				m.text, dateFormat.format(m.date), m.viewed ? "1" : "0", Integer.toString(m.from));
	}

	private static int indexOf(byte[] data, byte b) {
		return indexOf(data, b, 0);
	}

	private static int indexOf(byte[] data, byte b, int from) {
		for (int i = from; i < data.length; i++)
			if (data[i] == b) return i;
		return -1;
	}

	/** Whether viewer may see b: not followers-only, or viewer is its uploader or follows them. */
	boolean visible(Background b, int viewer) {
		return !b.followersOnly || b.uploaderId == viewer || follows(viewer, b.uploaderId);
	}

	String commRow(Background b) {
		Account a = accounts.get(b.uploaderId);
		return String.join(",", Integer.toString(b.id), b.name, b.version, Integer.toString(b.id), Integer.toString(b.downloads), b.rating(),
				a == null ? "" : a.username, Integer.toString(b.uploaderId));
	}

	/** A user row: avatar id,last upload,,,last message,custom,username,user id. */
	String userRow(Account a) {
		String lastUpload = "", lastMessage = "";
		for (Background b : backgrounds.values())
			if (b.uploaderId == a.id) lastUpload = b.name;
		for (Message m : messages)
			if (m.from == a.id) lastMessage = m.text;
		return String.join(",", a.avatarId == null ? "" : a.avatarId, lastUpload, "", "", lastMessage, a.location, a.username, Integer.toString(a.id));
	}

	@SafeVarargs
	private static <T> List<T> all(List<T>... lists) {
		List<T> all = new ArrayList<>();
		for (List<T> l : lists) all.addAll(l);
		return all;
	}

	private String row(Background b) {
		return String.join(",", Integer.toString(b.id), b.name, b.version, Integer.toString(b.id), Integer.toString(b.downloads), b.rating(), "", "");
	}

	/** The rows of a list: a built-in category, or the special -4 most popular, -2 news, -1 feedback. */
	List<String> List(int category) {
		List<String> rows = new ArrayList<>();
		if (category == -4) {
			List<Background> all = new ArrayList<>();
			for (Category c : builtIn.values()) all.addAll(c.backgrounds);
			all.sort(Comparator.comparingInt((Background b) -> -b.downloads));
			for (Background b : all) rows.add(row(b));
		} else if (category == -2 || category == -1) {
			List<Post> posts = category == -2 ? news : feedback;
			if (category == -1) rows.add("-1,Send us your feedback," + dateFormat.format(new Date()) + ",-1,0,0,,");
			for (int i = 0; i < posts.size(); i++) {
				Post p = posts.get(i);
				rows.add(p.id + "," + p.title + "," + dateFormat.format(p.date) + "," + (-2 - i) + ",0,0,,");
			}
		} else if (builtIn.containsKey(category)) {
			for (Background b : builtIn.get(category).backgrounds) rows.add(row(b));
		} else {
			return null;
		}
		return rows;
	}

	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}

	/** image as a PNG whose longer side is size pixels. */
	static byte[] scaled(byte[] image, int size) throws IOException {
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
		double k = (double) size / Math.max(src.getWidth(), src.getHeight());
		int w = Math.max(1, (int) Math.round(src.getWidth() * k)), h = Math.max(1, (int) Math.round(src.getHeight() * k));
		BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(dst, "png", out);
		return out.toByteArray();
	}

	private void serveHttp(InputStream in, OutputStream out) throws IOException {
		String line = readLine(in);
		while (true) {
			String header = readLine(in);
			if (header == null || header.isEmpty()) break;
		}
		String body = "Not found";
		int code = 404;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("GET /activate\\?id=(\\d+)").matcher(line == null ? "" : line);
		if (m.find()) {
			synchronized (this) {
				Account a = accounts.get(Integer.parseInt(m.group(1)));
				if (a != null) {
					a.status = 1;
					code = 200;
					body = "The account " + a.username + " is activated.";
				}
			}
		}
		out.write(("HTTP/1.0 " + code + " " + (code == 200 ? "OK" : "Not Found") + "\r\nContent-Type: text/plain\r\nContent-Length: "
				+ body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0) return sb.length() == 0 ? null : sb.toString();
			if (c != '\r') sb.append((char) c);
		}
		return sb.toString();
	}

	/** Starts the server: AppServer FOLDER [PORT [HTTP_PORT]]. */
	public static void main(String[] args) throws Exception {
		AppServer s = new AppServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 49999,
				args.length > 2 ? Integer.parseInt(args[2]) : 8081);
		System.out.println("AppServer on 127.0.0.1:" + s.port + ", activation page on port " + s.httpPort);
		Thread.currentThread().join();
	}
}
