// Stand-in for the recharge API server that the Firestore document Users/Url points the app at: a small HTTP
// server on this machine (the JDK's com.sun.net.httpserver). Users are kept in users.txt of its folder and
// recharges in memory; each page answers <data><status>…</status><message>…</message>…</data>, and what it
// would send to a user's email it prints. Start: java server.ApiServer [folder], port -Dport (8085 by default).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Answers the app's recharge pages over HTTP on the loopback address; its state is the users map,
 * mirrored to users.txt by save, and the in-memory recharge list, both read and changed from the
 * HTTP handler.
 */
public class ApiServer {
    // The columns of users.txt
    static final int NAME = 0, USERNAME = 1, PASSWORD = 2, PIN = 3, PIN_SECURITY = 4, EMAIL = 5, USER_TYPE = 6, BALANCE = 7, BALANCE2 = 8;
    /**
     * Written back as the first line of users.txt on each save; lines starting with # are skipped
     * on load, so it survives a round trip.
     */
    static final String HEADER = "# name,username,password,pin,pinsecurity,email,usertype,balance,balance2";

    private final File folder;
    /**
     * Every key of settings.properties becomes a tag, with its value, in each successful login
     * answer.
     */
    private final Properties settings = new Properties();
    /**
     * Keyed by the USERNAME column; insertion order keeps save writing users in file order, with
     * new registrations at the end, and a later row with the same username replaces the earlier
     * one's value but keeps its place.
     */
    private final Map<String, String[]> users = new LinkedHashMap<>();
    // username, date, status, amount of each recharge
    private final List<String[]> recharges = new ArrayList<>();
    /**
     * Draws both the Opref number of a recharge and the four-digit PIN of a new user.
     */
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    /**
     * Reads both files before binding, so a missing or unreadable file throws IOException and no
     * port is opened; port 0 takes any free port, which getPort then reports.
     */
    public ApiServer(File folder, int port) throws IOException {
        this.folder = folder;
        try (Reader reader = new FileReader(new File(folder, "settings.properties"))) {
            settings.load(reader);
        }
        for (String line : Files.readAllLines(new File(folder, "users.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                // Limit -1 keeps trailing empty columns, so "a,b,,,,,,," still gives nine columns;
                // a line with no comma has no USERNAME column and makes the constructor throw.
                String[] user = line.split(",", -1);
                users.put(user[USERNAME], user);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One handler serves every path; answer chooses the page by path.
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        // Pairs with no '=' or with an empty name are dropped and a repeated name keeps its last
        // value; for example "UserName=a%40b&x&=1" gives only UserName -> a@b.
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        // Drops the leading slash, so "/login.aspx" becomes "login.aspx".
        String page = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        if (page.equals("googleplay.png")) {
            // Read from the folder on each request; a missing image throws IOException out of the
            // handler.
            body = Files.readAllBytes(new File(folder, page).toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            // The Host header is used to build the absolute image link in a recharge answer.
            String answer = answer(page, query, exchange.getRequestHeaders().getFirst("Host"));
            if (answer == null) {
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        }
        // The body is complete before the headers, so its exact length is sent up front.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String page, Map<String, String> query, String host) throws IOException {
        // user is null for an unknown or absent UserName; signedIn also needs the password to
        // match exactly.
        String[] user = users.get(query.get("UserName"));
        boolean signedIn = user != null && user[PASSWORD].equals(query.get("Password"));
        switch (page) {
            case "login.aspx": {
                if (!signedIn) {
                    return data("Failure", "Invalid username or password");
                }
                // now() starts with dd-MM-yyyy, so its first ten characters are today's date,
                // which recharge dates are matched against by prefix.
                String today = now().substring(0, 10);
                // Sums today's recharges of this user per status; two Success recharges of 10 and
                // 2.50 give Success -> 12.50, and a status with no recharge reports 0.
                Map<String, BigDecimal> day = new HashMap<>();
                for (String[] recharge : recharges) {
                    if (recharge[0].equals(user[USERNAME]) && recharge[1].startsWith(today)) {
                        day.merge(recharge[2], new BigDecimal(recharge[3]), BigDecimal::add);
                    }
                }
                List<String> tags = new ArrayList<>();
                // The order of these keys is not fixed, so their tags may come in any order.
                for (String name : settings.stringPropertyNames()) {
                    tags.add(name);
                    tags.add(settings.getProperty(name));
                }
                String[] figures = {"s", "Success", "p", "Pending", "f", "Failure", "r", "Refund"};
                for (int i = 0; i < figures.length; i += 2) {
                    tags.add(figures[i]);
                    tags.add(day.getOrDefault(figures[i + 1], BigDecimal.ZERO).toPlainString());
                }
                // Tags are name and value in turn, the pairing data expects.
                tags.addAll(Arrays.asList("name", user[NAME], "usertype", user[USER_TYPE], "email", user[EMAIL],
                        "balance", user[BALANCE], "balance2", user[BALANCE2], "PINStatus", user[PIN_SECURITY]));
                return data("Success", "Welcome " + user[NAME], tags.toArray(new String[0]));
            }
            case "MobRecharge.aspx": {
                if (!signedIn) {
                    return data("Failure", "Invalid username or password");
                }
                // The PIN is checked only when the user's PIN security column is exactly "on".
                if (user[PIN_SECURITY].equals("on") && !user[PIN].equals(query.get("PIN"))) {
                    return data("Failure", "Invalid PIN");
                }
                BigDecimal amount;
                // A missing or non-numeric amount becomes zero and so fails the next check.
                try {
                    amount = new BigDecimal(query.get("amount"));
                } catch (RuntimeException ex) {
                    amount = BigDecimal.ZERO;
                }
                // More than two decimals is rejected: "10.50" passes, "10.505" fails.
                if (amount.signum() <= 0 || amount.scale() > 2) {
                    return data("Failure", "Invalid amount");
                }
                BigDecimal balance = new BigDecimal(user[BALANCE]);
                // An amount equal to the balance is allowed; balance "5.00" less "5" leaves
                // "0.00".
                if (amount.compareTo(balance) > 0) {
                    return data("Failure", "Insufficient balance: " + user[BALANCE]);
                }
                user[BALANCE] = balance.subtract(amount).toPlainString();
                // The new balance is written to users.txt before the recharge is recorded and
                // answered.
                save();
                String date = now();
                recharges.add(new String[]{user[USERNAME], date, "Success", amount.toPlainString()});
                String service = query.get("rechargeType");
                // Opref is zero-padded to ten digits and txnid comes from the current
                // milliseconds.
                return data("Success", service + " recharge of " + amount.toPlainString() + " to " + query.get("number") + " is successful",
                        "balance", user[BALANCE], "number", query.get("number"), "amount", amount.toPlainString(), "date", date,
                        "opname", service, "service", service, "txnid", "TXN" + System.currentTimeMillis(),
                        "Opref", String.format("%010d", random.nextInt(Integer.MAX_VALUE)), "cashback", "0.00",
                        "closingBal", user[BALANCE], "image", "http://" + host + "/googleplay.png");
            }
            // Needs only a known username, not the password, unlike the other pages.
            case "forgot.aspx":
                if (user == null) {
                    return data("Failure", "No user is registered as " + query.get("UserName"));
                }
                sendEmail(user, "Your password is " + user[PASSWORD]);
                return data("Success", "Your password has been sent to " + user[EMAIL]);
            case "forgotpin.aspx":
                if (!signedIn) {
                    return data("Failure", "Invalid username or password");
                }
                sendEmail(user, "Your PIN is " + user[PIN]);
                return data("Success", "Your PIN has been sent to " + user[EMAIL]);
            case "register.aspx": {
                if (user != null) {
                    return data("Failure", query.get("UserName") + " is already registered");
                }
                // New users start with PIN security on, type Retailer and zero balances; the PIN
                // is zero-padded, so 42 gives "0042".
                String[] newUser = {query.get("Name"), query.get("UserName"), query.get("Password"), String.format("%04d", random.nextInt(10000)),
                        "on", query.get("Email"), "Retailer", "0.00", "0.00"};
                for (String value : newUser) {
                    // A comma would shift the columns of users.txt on the next load, so any value
                    // with one is refused along with null or empty ones.
                    if (value == null || value.isEmpty() || value.contains(",")) {
                        return data("Failure", "Please give a name, mobile number, email and password without commas");
                    }
                }
                users.put(newUser[USERNAME], newUser);
                save();
                sendEmail(newUser, "Your PIN is " + newUser[PIN]);
                return data("Success", "Registration successful: your PIN has been sent to " + newUser[EMAIL]);
            }
            default:
                return null;
        }
    }

    /**
     * Tags are read in name/value pairs, so an odd count throws; only the message and values are
     * escaped, not the status or tag names.
     */
    private static String data(String status, String message, String... tags) {
        StringBuilder xml = new StringBuilder("<data><status>").append(status).append("</status><message>")
                .append(escape(message)).append("</message>");
        for (int i = 0; i < tags.length; i += 2) {
            xml.append('<').append(tags[i]).append('>').append(escape(tags[i + 1])).append("</").append(tags[i]).append('>');
        }
        return xml.append("</data>").toString();
    }

    private static String escape(String text) {
        // Only & and < are replaced; a null value prints as "null".
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String now() {
        // A new formatter each call, in the machine's default time zone.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
    }

    private void sendEmail(String[] user, String text) {
        // Prints the message instead of sending it anywhere.
        System.out.println("Email to " + user[EMAIL] + " for " + user[USERNAME] + ": " + text);
    }

    /**
     * Rewrites the whole file, header first, from the users map.
     */
    private void save() throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add(HEADER);
        for (String[] user : users.values()) {
            lines.add(String.join(",", user));
        }
        Files.write(new File(folder, "users.txt").toPath(), lines, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        // The folder defaults to stubs/server and the port comes from the port system property,
        // 8085 if unset.
        ApiServer server = new ApiServer(new File(args.length > 0 ? args[0] : "stubs/server"), Integer.getInteger("port", 8085));
        System.out.println("Recharge API server on port " + server.getPort());
    }
}
