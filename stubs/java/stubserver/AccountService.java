/*
 * Stands in for the app maker's sign-in (account) service, which can't be had: the
 * /oauth2/access_token grants and the /v1/user/... calls of com.melsavio.account, answered with
 * the fields the app reads. Users, codes and tokens are kept in memory for the life of the server.
 * There is no SMS or mail: a verification code is printed on System.out, so a user can type it.
 * client_secret and the X-Client-Secret-Encrypt header are not checked.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AccountService implements HttpHandler {
    private static final int EXPIRES_IN = 7200;
    private static final int RATE_LIMIT = 60;
    private static final String COUNTRIES = "{\"countries\":["
            + "{\"country_name\":\"中国\",\"country_en\":\"China\",\"country_code\":\"CN\",\"phone_code\":\"86\"},"
            + "{\"country_name\":\"美国\",\"country_en\":\"United States\",\"country_code\":\"US\",\"phone_code\":\"1\"},"
            + "{\"country_name\":\"英国\",\"country_en\":\"United Kingdom\",\"country_code\":\"GB\",\"phone_code\":\"44\"},"
            + "{\"country_name\":\"德国\",\"country_en\":\"Germany\",\"country_code\":\"DE\",\"phone_code\":\"49\"},"
            + "{\"country_name\":\"日本\",\"country_en\":\"Japan\",\"country_code\":\"JP\",\"phone_code\":\"81\"}]}";

    /** The service of the server started last; read by lastCode. */
    private static volatile AccountService current;

    private final List<User> users = new ArrayList<User>();
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final Map<String, Session> tokens = new HashMap<String, Session>();
    private final Map<String, Session> refreshTokens = new HashMap<String, Session>();
    private final SecureRandom random = new SecureRandom();

    private static final class User {
        String id, name = "", password = "", mobile = "", countryCode = "", countryIso = "", email = "";
        byte[] avatar;
        int avatarVersion;
    }

    private static final class Code {
        String code, countryCode, countryIso;
        long sentAt;
    }

    /** Who a token speaks for: a user, or (register) the account its code proved, with no user yet. */
    private static final class Session {
        User user;
        String account, scenario, countryCode, countryIso;
        long expiresAt;
    }

    /** Registers the account calls on the server (StubServer's constructor calls it). */
    static void register(HttpServer server) {
        AccountService service = new AccountService();
        server.createContext("/oauth2/access_token", service);
        server.createContext("/v1/user/", service);
        current = service;
    }

    /** The code last sent to a phone or email. For tests only, standing in for reading the printout. */
    public static String lastCode(String account) {
        for (Map.Entry<String, Code> e : current.codes.entrySet()) {
            if (e.getKey().endsWith(":" + account)) {
                return e.getValue().code;
            }
        }
        return null;
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        String type = "application/json";
        try {
            synchronized (this) {
                if (path.startsWith("/v1/user/avatar/")) {
                    User user = find(path.substring("/v1/user/avatar/".length()).split("_")[0]);
                    out = user == null || user.avatar == null ? new byte[0] : user.avatar;
                    status = out.length == 0 ? 404 : 200;
                    type = "image/png";
                } else {
                    String body = new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                    out = answer(ex, path, body).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Failure f) {
            status = "oauth.access_denied".equals(f.code) ? 401 : 400;
            out = error(f.getMessage(), f.code);
        } catch (RuntimeException e) {
            status = 500;
            out = error(String.valueOf(e), "server_error");
        }
        StubServer.send(ex, status, out, type);
    }

    private static byte[] error(String message, String code) {
        return ("{\"error\":" + StubServer.quote(message) + ",\"error_code\":" + StubServer.quote(code) + "}")
                .getBytes(StandardCharsets.UTF_8);
    }

    private String answer(HttpExchange ex, String path, String body) throws Failure {
        if (path.equals("/oauth2/access_token")) {
            return grant(form(body));
        } else if (path.equals("/v1/user/countries")) {
            return COUNTRIES;
        } else if (path.equals("/v1/user/mobile_token") || path.equals("/v1/user/email_token")) {
            return sendCode(path.contains("mobile"), body);
        }
        Session session = session(ex);
        User user = session.user;
        if (path.equals("/v1/user/password")) {
            // Only a token a register or recover code gave may set a password this way.
            if (session.scenario == null) {
                throw new Failure("Please sign in again", "oauth.access_denied");
            } else if (user == null) {
                user = newUser(session, field(body, "name"));
            }
            user.password = field(body, "password");
            return tokens(user, session.account);
        } else if (user == null) {
            throw new Failure("Please sign in again", "oauth.access_denied");
        } else if (path.equals("/v1/user/mobile") || path.equals("/v1/user/email")) {
            boolean phone = path.endsWith("mobile");
            String account = field(body, phone ? "mobile" : "email");
            Code code = takeCode("bind", account, field(body, "token"));
            checkFree(phone, account, user);
            if (phone) {
                user.mobile = account;
                user.countryCode = code.countryCode;
                user.countryIso = code.countryIso;
            } else {
                user.email = account;
            }
            return profile(ex, user, session.account);
        } else if (path.equals("/v1/user/new_password")) {
            if (!user.password.equals(field(body, "old_password"))) {
                throw new Failure("The old password is wrong", "user.wrong_password");
            }
            user.password = field(body, "new_password");
            return "{\"success\":true}";
        } else if (path.equals("/v1/user/profile/update")) {
            if (body.contains("\"name\"")) {
                user.name = field(body, "name");
            }
            if (body.contains("\"profile_image\"")) {
                user.avatar = Base64.getDecoder().decode(field(body, "profile_image"));
                user.avatarVersion++;
            }
            return profile(ex, user, session.account);
        } else if (path.equals("/v1/user/profile")) {
            return profile(ex, user, session.account);
        }
        throw new Failure("Unknown call " + path, "not_found");
    }

    /** Password, code (mobile_token / email_token) and refresh grants. */
    private String grant(Map<String, String> form) throws Failure {
        String grant = String.valueOf(form.get("grant_type"));
        if (grant.equals("password")) {
            User user = findByAccount(form.get("username"));
            if (user == null || !user.password.equals(form.get("password"))) {
                throw new Failure("Wrong account or password", "oauth.invalid_grant");
            }
            return tokens(user, form.get("username"));
        } else if (grant.equals("mobile_token") || grant.equals("email_token")) {
            Session session = new Session();
            session.account = form.get("account");
            session.scenario = form.get("scenario");
            Code code = takeCode(session.scenario, session.account, form.get("token"));
            session.countryCode = code.countryCode;
            session.countryIso = code.countryIso;
            session.user = findByAccount(session.account);
            return issue(session);
        } else if (grant.equals("refresh_token") && refreshTokens.containsKey(form.get("refresh_token"))) {
            Session old = refreshTokens.remove(form.get("refresh_token"));
            return tokens(old.user, old.account);
        }
        throw new Failure("Sign-in refused", "oauth.access_denied");
    }

    /** Sends (prints) a code for register, recover or bind; the reply says how long to wait. */
    private String sendCode(boolean phone, String body) throws Failure {
        String account = field(body, phone ? "mobile" : "email");
        String scenario = field(body, "scenario");
        User owner = findByAccount(account);
        if (owner != null && !scenario.equals("recover")) {
            throw phone ? new Failure("This phone number is already registered", "user.mobile_registered")
                    : new Failure("This email is already registered", "user.email_registered");
        } else if (owner == null && scenario.equals("recover")) {
            throw new Failure("This account is not registered", "user.not_registered");
        }
        Code last = codes.get(scenario + ":" + account);
        if (last != null && System.currentTimeMillis() - last.sentAt < RATE_LIMIT * 1000L) {
            throw new Failure("Please wait a minute before asking for another code", "user.rate_limited");
        }
        Code code = new Code();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.countryCode = field(body, "country_code");
        code.countryIso = field(body, "country_iso_code");
        code.sentAt = System.currentTimeMillis();
        codes.put(scenario + ":" + account, code);
        System.out.println("[account] " + scenario + " code for " + account + ": " + code.code);
        return "{\"rate_limit\":" + RATE_LIMIT + "}";
    }

    private Code takeCode(String scenario, String account, String value) throws Failure {
        Code code = codes.get(scenario + ":" + account);
        if (code == null || !code.code.equals(value == null ? null : value.trim())) {
            throw new Failure("The verification code is wrong", "user.invalid_code");
        }
        codes.remove(scenario + ":" + account);
        return code;
    }

    /** Registers the account a register code proved. */
    private User newUser(Session session, String name) throws Failure {
        boolean phone = !session.account.contains("@");
        if (!"register".equals(session.scenario)) {
            throw new Failure("Please sign in again", "oauth.access_denied");
        }
        checkFree(phone, session.account, null);
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.name = name.isEmpty() ? session.account : name;
        if (phone) {
            user.mobile = session.account;
            user.countryCode = session.countryCode;
            user.countryIso = session.countryIso;
        } else {
            user.email = session.account;
        }
        users.add(user);
        session.user = user;
        return user;
    }

    private void checkFree(boolean phone, String account, User self) throws Failure {
        User owner = findByAccount(account);
        if (owner != null && owner != self) {
            throw phone ? new Failure("This phone number is already registered", "user.mobile_registered")
                    : new Failure("This email is already registered", "user.email_registered");
        }
    }

    private String tokens(User user, String account) {
        Session session = new Session();
        session.user = user;
        session.account = account;
        return issue(session);
    }

    private String issue(Session session) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        session.expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        tokens.put(access, session);
        refreshTokens.put(refresh, session);
        return "{\"access_token\":\"" + access + "\",\"expires_in\":" + EXPIRES_IN + ",\"refresh_token\":\"" + refresh + "\"}";
    }

    private Session session(HttpExchange ex) throws Failure {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Session session = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (session == null || System.currentTimeMillis() > session.expiresAt) {
            throw new Failure("Please sign in again", "oauth.access_denied");
        }
        return session;
    }

    /** The profile the app keeps as its UserInfo; login_type says how this session signed in. */
    private String profile(HttpExchange ex, User u, String account) {
        String image = u.avatar == null ? ""
                : "http://" + ex.getRequestHeaders().getFirst("Host") + "/v1/user/avatar/" + u.id + "_" + u.avatarVersion + ".png";
        return "{\"user_id\":" + StubServer.quote(u.id) + ",\"account\":" + StubServer.quote(account)
                + ",\"name\":" + StubServer.quote(u.name) + ",\"email\":" + StubServer.quote(u.email)
                + ",\"mobile\":" + StubServer.quote(u.mobile) + ",\"country_code\":" + StubServer.quote(u.countryCode)
                + ",\"country_iso_code\":" + StubServer.quote(u.countryIso) + ",\"profile_image\":" + StubServer.quote(image)
                + ",\"login_type\":" + StubServer.quote(account.contains("@") ? "email" : "mobile") + "}";
    }

    private User find(String id) {
        for (User u : users) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    private User findByAccount(String account) {
        for (User u : users) {
            if (account != null && !account.isEmpty() && (account.equals(u.mobile) || account.equals(u.email))) return u;
        }
        return null;
    }

    /** A string field of a JSON body ("" when absent), with its escapes undone. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"").matcher(json);
        StringBuilder out = new StringBuilder();
        for (int i = m.find() ? m.end() : json.length(); i < json.length() && json.charAt(i) != '"'; i++) {
            char c = json.charAt(i);
            if (c == '\\') {
                c = json.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                    i += 4;
                } else {
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    // UTF-8 is always there
                }
            }
        }
        return map;
    }

    /** An error reply {error, error_code}. */
    private static final class Failure extends Exception {
        final String code;

        Failure(String message, String code) {
            super(message);
            this.code = code;
        }
    }
}
