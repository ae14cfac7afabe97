/*
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver, JSON through org.json) on a loopback port: it takes the JSON object that
 * each screen posts to Constants.MainUrl + a path, keeps its state in memory, reads its settings
 * and content from data.json beside it, and serves GET of the files in files/ (under
 * Constants.ImageMainUrl). Its SMS stand-in keeps the last SMS sent to each number and prints it.
 * Used by the start command (src/test/java/com/alnefen/Launcher.java) and the tests.
 */
package com.alnefen.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {

    private static final Path FOLDER = Paths.get("stubs", "backend");
    private static final String[] KEYS = {"key1", "key2", "key3", "key4", "key5", "key6"};
    private static final String[] CREDITS = {"income", "referral", "download_app", "impression"};
    private static final String[] DEBITS = {"recharge", "bank_withdrawal", "wallet_withdrawal"};

    /** The data file as read, with the users and their events added since. */
    public final JSONObject data;
    private final HttpServer server;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts on the given loopback port, 0 for a free one. */
    public BackendServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(FOLDER.resolve("data.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < users().length(); i++) {
            users().getJSONObject(i).put("join_date", now()).put("events", new JSONArray());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public JSONObject settings() throws JSONException {
        return data.getJSONObject("settings");
    }

    /** The last SMS sent to that number, or null. */
    public synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = "Not found".getBytes(StandardCharsets.UTF_8);
        int status = 404;
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                Path file = FOLDER.resolve(path).normalize();
                if (file.startsWith(FOLDER.resolve("files")) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    status = 200;
                }
            } else {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject reply = answer(path, new JSONObject(text.isEmpty() ? "{}" : text));
                if (reply != null) {
                    body = reply.toString().getBytes(StandardCharsets.UTF_8);
                    status = 200;
                }
            }
        } catch (JSONException e) {
            body = ("Bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
            status = 400;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, JSONObject req) throws JSONException {
        JSONObject user = find("unique_id", req.optString("user_unique_id"));
        switch (path) {
            case "Registration/get_detail":
                return new JSONObject(settings().toString()).put("flag", "true").put("message", "Settings");
            case "Registration/generate_otp":
            case "Registration/user_registration":
                return register(path, req);
            case "Registration/check_login":
                user = find("mobile_no", req.optString("mobile_no"));
                if (user == null || !user.getString("user_password").equals(req.optString("user_password"))) {
                    return reply(false, "Mobile number or password is wrong.");
                }
                return userReply(user, "Welcome back, " + user.getString("name") + ".");
            case "Registration/Skip_registration":
                return copy(settings(), reply(true, "Welcome."), KEYS);
            case "Wallet/Wallet_Name_List":
                return reply(true, "Wallets").put("data", data.getJSONArray("wallets"));
            case "News/select":
                return reply(true, "Notices").put("data", data.getJSONArray("notices"));
            case "DashBoard/GetEntertainment":
            case "Entertainment/Entertainment_List":
                return entertainment(req.optString("type"));
        }
        if (!path.matches("Registration/(get_main_balance|Today_Task|check_network)|Credit/\\w+|Bank/\\w+|Wallet/\\w+"
                + "|Debit/(Recharge|History)|News/selectPersonalMsg|Application/AppDownloadListAndroid"
                + "|Help_Support/add|Impression/impression_view")) {
            return null;
        }
        if (user == null) {
            return reply(false, "Unknown user.");
        }
        switch (path) {
            case "Registration/get_main_balance":
                return copy(settings(), reply(true, "Balance"), KEYS).put("main_balance", money(balance(user)));
            case "Registration/Today_Task":
                long joinDate = user.getLong("join_date");
                return reply(true, "Today's task").put("diff_days", String.valueOf((now() - joinDate) / 86400000L))
                        .put("click", String.valueOf(countToday(user, "income")))
                        .put("impression", String.valueOf(countToday(user, "impression")))
                        .put("download", String.valueOf(countToday(user, "download_app")))
                        .put("join_date", String.valueOf(joinDate));
            case "Credit/Earned_Histry":
                JSONObject totals = new JSONObject();
                for (String type : CREDITS) {
                    totals.put(type, money(total(user, type)));
                }
                for (String type : DEBITS) {
                    totals.put(type, money(total(user, type)));
                }
                return reply(true, "Earnings").put("data", totals);
            case "Credit/advertise_fack_view":
                return credit(user, "income", data.getString("click_amount"), "Ad click credited.");
            case "Impression/impression_view":
                return credit(user, "impression", data.getString("impression_amount"), "Impression credited.");
            case "Bank/withdrawal":
                return debit(user, "bank_withdrawal", req.optString("amount"), "Pending", "Withdrawal request sent.",
                        copy(req, new JSONObject(), "bank", "account", "ifsc_code"), "transaction_amount");
            case "Wallet/wallet_request":
                JSONArray wallets = data.getJSONArray("wallets");
                boolean isWallet = false;
                for (int i = 0; i < wallets.length(); i++) {
                    isWallet |= wallets.getJSONObject(i).getString("name").equals(req.optString("wallet_name"));
                }
                if (!isWallet) {
                    return reply(false, "Unknown wallet.");
                }
                return debit(user, "wallet_withdrawal", req.optString("amount"), "Pending", "Wallet request sent.",
                        copy(req, new JSONObject(), "wallet_name").put("transaction_mobile", req.optString("mobile_no")),
                        "transaction_amount");
            case "Debit/Recharge":
                return debit(user, "recharge", req.optString("amount"), "Success", "Recharge done.",
                        copy(req, new JSONObject(), "mobile_number", "operator_name", "recharge_type"), "amount");
            case "Bank/withdrawal_History":
                return list(events(user, "bank_withdrawal"), "No withdrawal yet.");
            case "Wallet/Pending_History_Wallet":
                return list(events(user, "wallet_withdrawal"), "No wallet request yet.");
            case "Debit/History":
                return list(events(user, "recharge"), "No recharge yet.");
            case "Application/AppDownloadListAndroid":
                return list(events(user, "download_app"), "No app download yet.");
            case "News/selectPersonalMsg":
                return list(events(user, "message"), "No message yet.");
            case "Registration/check_network":
                JSONArray group = new JSONArray();
                for (int i = 0; i < users().length(); i++) {
                    JSONObject member = users().getJSONObject(i);
                    if (member.getString("refrell_code").equals(user.getString("mobile_no"))) {
                        group.put(copy(member, new JSONObject(), "name", "mobile_no", "join_date"));
                    }
                }
                return list(group, "Nobody has joined with your code yet.");
            case "Help_Support/add":
                if (req.optString("description").trim().isEmpty()) {
                    return reply(false, "Please write your query.");
                }
                if (!data.has("queries")) {
                    data.put("queries", new JSONArray());
                }
                data.getJSONArray("queries").put(copy(req, new JSONObject().put("date", today()), "user_unique_id", "description"));
                return reply(true, "Your query has been sent.");
        }
        return null;
    }

    /** generate_otp sends an OTP; user_registration checks it and creates the user. */
    private JSONObject register(String path, JSONObject req) throws JSONException {
        String mobile = req.optString("mobile_no");
        if (find("mobile_no", mobile) != null) {
            return reply(false, "This mobile number is already registered.").put("code", "1");
        }
        JSONObject sponsor = find("mobile_no", req.optString("refrell_code"));
        if (sponsor == null) {
            return reply(false, "This referral code is not valid.").put("code", "2");
        }
        if (path.endsWith("generate_otp")) {
            String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
            otps.put(mobile, otp);
            String text = "Your " + data.getString("app_name") + " Verification Code is " + otp + ".";
            sms.put(mobile, text);
            System.out.println("SMS to " + mobile + ": " + text);
            return reply(false, "An OTP has been sent to " + mobile + ".").put("code", "3");
        }
        if (otps.get(mobile) == null || !otps.get(mobile).equals(req.optString("otp"))) {
            return reply(false, "The OTP does not match.").put("code", "4");
        }
        if (req.optString("gcm_id").isEmpty()) {
            return reply(false, "The device is not registered yet, please try again.").put("code", "10");
        }
        otps.remove(mobile);
        JSONObject user = copy(req, new JSONObject(), "name", "user_name", "mobile_no", "user_password", "mob_imei", "gcm_id", "refrell_code")
                .put("unique_id", "U" + (users().length() + 1)).put("join_date", now())
                .put("events", new JSONArray());
        users().put(user);
        message(user, "Welcome", "You have joined " + data.getString("app_name") + ".");
        credit(sponsor, "referral", data.getString("referral_amount"), user.getString("name") + " joined with your code.");
        return userReply(user, "Registration successful.");
    }

    private JSONObject userReply(JSONObject user, String message) throws JSONException {
        return copy(settings(), reply(true, message), KEYS)
                .put("data", copy(user, new JSONObject(), "unique_id", "name", "user_name", "mobile_no", "mob_imei", "gcm_id"))
                .put("balance", money(balance(user)))
                .put("Maximum_Fake_Click", settings().getString("Maximum_Fake_Click"));
    }

    private JSONObject entertainment(String type) throws JSONException {
        JSONArray items = data.getJSONObject("entertainment").optJSONArray(type);
        if (items == null) {
            return reply(false, "Nothing of that type.");
        }
        JSONArray sent = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            if (item.has("video_url")) {
                item.put("video_url", url() + item.getString("video_url"));
            }
            sent.put(item);
        }
        return reply(true, "Items").put("data", sent);
    }

    private JSONObject credit(JSONObject user, String type, String amount, String message) throws JSONException {
        user.getJSONArray("events").put(event(type, Double.parseDouble(amount)));
        message(user, "Credit", message);
        return reply(true, message);
    }

    /** Records a debit of a positive amount within the balance, with its details. */
    private JSONObject debit(JSONObject user, String type, String amount, String status, String message,
                             JSONObject details, String amountKey) throws JSONException {
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (!(value > 0)) {
            return reply(false, "Please enter a valid amount.");
        }
        if (value > balance(user) + 0.001) {
            return reply(false, "Your balance of " + money(balance(user)) + " is too low.");
        }
        JSONObject event = event(type, value);
        for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
            String key = keys.next();
            event.put(key, details.get(key));
        }
        event.put(amountKey, money(value)).put("status", status);
        user.getJSONArray("events").put(event);
        message(user, "Request", message + " " + money(value));
        return reply(true, message);
    }

    private JSONObject event(String type, double amount) throws JSONException {
        return new JSONObject().put("type", type).put("value", amount).put("amount", money(amount))
                .put("date", today()).put("day", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now())));
    }

    private void message(JSONObject user, String title, String description) throws JSONException {
        user.getJSONArray("events").put(new JSONObject().put("type", "message").put("title", title).put("description", description).put("date", today()));
    }

    /** The user's events of that type, newest first. */
    private JSONArray events(JSONObject user, String type) throws JSONException {
        JSONArray all = user.getJSONArray("events"), found = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).getString("type").equals(type)) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    private double total(JSONObject user, String type) throws JSONException {
        JSONArray found = events(user, type);
        double sum = 0;
        for (int i = 0; i < found.length(); i++) {
            sum += found.getJSONObject(i).getDouble("value");
        }
        return sum;
    }

    // income + referral + download_app + impression - recharge - bank_withdrawal - wallet_withdrawal
    private double balance(JSONObject user) throws JSONException {
        double sum = 0;
        for (String type : CREDITS) {
            sum += total(user, type);
        }
        for (String type : DEBITS) {
            sum -= total(user, type);
        }
        return sum;
    }

    private int countToday(JSONObject user, String type) throws JSONException {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now()));
        JSONArray found = events(user, type);
        int count = 0;
        for (int i = 0; i < found.length(); i++) {
            count += found.getJSONObject(i).getString("day").equals(day) ? 1 : 0;
        }
        return count;
    }

    private JSONObject list(JSONArray rows, String emptyMessage) throws JSONException {
        return rows.length() == 0 ? reply(false, emptyMessage) : reply(true, "List").put("data", rows);
    }

    private JSONArray users() throws JSONException {
        return data.getJSONArray("users");
    }

    private JSONObject find(String key, String value) throws JSONException {
        for (int i = 0; i < users().length(); i++) {
            if (!value.isEmpty() && users().getJSONObject(i).getString(key).equals(value)) {
                return users().getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject reply(boolean flag, String message) throws JSONException {
        return new JSONObject().put("flag", String.valueOf(flag)).put("message", message);
    }

    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String key : keys) {
            to.put(key, from.opt(key) == null ? "" : from.opt(key));
        }
        return to;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date(now()));
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
