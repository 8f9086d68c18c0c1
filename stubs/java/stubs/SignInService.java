// Stands in for the app's sign-in and SMS-code service (account.UserManager.loginWithPassword /
// loginWithPhoneCode / checkSession, sms.SmsApi.sendVerifyCode), which can't be had here. Served by CatalogueServer.
package stubs;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Password login: any non-empty name and password log in. SMS login: /api/login/sms/send texts a
 * 6-digit code to a phone (kept here, readable with {@link #codeSentTo}) and answers a token; a
 * login with that phone, token and code logs in once. Anything else answers the failure message
 * the client shows. The uid is derived from the name or phone; the nickname is the name or the
 * phone with its middle digits hidden. Each login opens a new session of its uid, replacing the
 * one before: /api/login/check answers valid false for a replaced session.
 */
public final class SignInService {
    private final SecureRandom random = new SecureRandom();
    /** token -> phone + ":" + code */
    private final Map<String, String> sent = new ConcurrentHashMap<>();
    private final Map<String, String> lastCode = new ConcurrentHashMap<>();
    /** uid -> its newest session */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    JSONObject password(Map<String, String> q) throws JSONException {
        String name = q.getOrDefault("name", "");
        if (name.isEmpty() || q.getOrDefault("password", "").isEmpty()) {
            return fail(401, "用户名或密码错误");
        }
        return user(name, name);
    }

    JSONObject sendCode(Map<String, String> q) throws JSONException {
        String phone = q.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return fail(400, "请输入符合规范的中国大陆手机号码");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        String token = Long.toHexString(random.nextLong());
        sent.put(token, phone + ":" + code);
        lastCode.put(phone, code);
        return new JSONObject().put("code", 200).put("msg", "").put("data", token);
    }

    JSONObject smsLogin(Map<String, String> q) throws JSONException {
        String phone = q.getOrDefault("phone", "");
        String expected = sent.get(q.getOrDefault("token", ""));
        if (expected == null || !expected.equals(phone + ":" + q.getOrDefault("code", ""))) {
            return fail(401, "验证码错误");
        }
        sent.remove(q.get("token"));
        return user(phone, phone.substring(0, 3) + "****" + phone.substring(7));
    }

    /** The last code texted to the phone (the user reading their SMS), or null. */
    public String codeSentTo(String phone) {
        return lastCode.get(phone);
    }

    JSONObject check(Map<String, String> q) throws JSONException {
        String newest = sessions.get(q.getOrDefault("uid", ""));
        boolean valid = newest == null || newest.equals(q.getOrDefault("session", ""));
        return new JSONObject().put("code", 200).put("msg", "").put("data", new JSONObject().put("valid", valid));
    }

    private JSONObject user(String key, String nickname) throws JSONException {
        long uid = (key.hashCode() & 0x7fffffffL) + 1;
        String session = Long.toHexString(random.nextLong());
        sessions.put(String.valueOf(uid), session);
        JSONObject user = new JSONObject().put("uid", uid).put("nickname", nickname).put("session", session);
        return new JSONObject().put("code", 200).put("msg", "").put("data", user);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", JSONObject.NULL);
    }
}
