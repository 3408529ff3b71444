// Stand-in for the app's backend: verification codes, sign-up, log-in, tokens, phone/WeChat binding; and WeChat's
// sns/oauth2/access_token (code -> access_token/openid) and sns/userinfo.
package com.velteria.stub;

import com.velteria.stub.StubServer.Fail;
import com.velteria.stub.StubServer.Handler;
import com.velteria.stub.StubServer.Raw;
import com.velteria.stub.StubServer.Req;
import com.velteria.stub.Store.User;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import static com.velteria.stub.StubServer.m;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes(Map<String, Handler> r) {
        r.put("/common/sendAuthCode", Accounts::sendAuthCode);
        r.put("/common/register", Accounts::register);
        r.put("/common/userLogin", Accounts::userLogin);
        r.put("/common/authLogin", Accounts::authLogin);
        r.put("/common/wechatLogin", Accounts::wechatLogin);
        r.put("/common/wechatBind", Accounts::wechatBind);
        r.put("/common/resetPwd", Accounts::resetPwd);
        r.put("/handler/refreshToken", Accounts::refreshToken);
        r.put("/handler/sendBind", Accounts::sendBind);
        r.put("/handler/bindMobile", Accounts::bindMobile);
        r.put("/handler/bindWechat", Accounts::bindWechat);
    }

    static Object sendAuthCode(Req r) {
        String phone = r.need("phone"), type = r.need("type"), code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Store.db.codes.put(phone + " " + type, code);
        System.out.println("authCode " + phone + " " + type + " " + code);
        return null;
    }

    static Object register(Req r) {
        Store s = Store.db;
        String phone = r.need("phone");
        s.checkCode(phone, "REGISTER", r.get("authCode"));
        if (s.byPhone(phone) != null) throw new Fail("R0001", "该手机号已注册");
        User u = newUser(phone, r.need("password"));
        return m("accessToken", s.issue(u)[0], "userType", u.userType);
    }

    static Object userLogin(Req r) {
        User u = Store.db.byPhone(r.get("phone"));
        if (u == null || !u.password.equals(r.get("password"))) throw new Fail("L0002", "账号或密码错误");
        return login(u);
    }

    static Object authLogin(Req r) {
        String phone = r.need("phone");
        Store.db.checkCode(phone, "LOGIN", r.get("authCode"));
        return login(existing(phone));
    }

    static Object wechatLogin(Req r) {
        Store s = Store.db;
        String openId = r.need("openId");
        s.wxNicks.put(openId, r.get("wxNick"));
        User u = s.users.stream().filter(x -> x.openId.equals(openId)).findFirst()
                .orElseThrow(() -> new Fail("L0001", "该微信未绑定手机号"));
        u.wxData = r.get("wxData");
        u.wechatNick = r.get("wxNick");
        return login(u);
    }

    static Object wechatBind(Req r) {
        Store s = Store.db;
        String phone = r.need("phone"), openId = r.need("openId");
        s.checkCode(phone, "REGISTER", r.get("authCode"));
        User u = s.byPhone(phone);
        if (u == null) u = newUser(phone, r.need("password"));
        u.openId = openId;
        u.wechatNick = s.wxNicks.getOrDefault(openId, "");
        return null;
    }

    static Object resetPwd(Req r) {
        String phone = r.need("phone");
        Store.db.checkCode(phone, "MODIFYPWD", r.get("authCode"));
        existing(phone).password = r.need("password");
        return null;
    }

    static Object refreshToken(Req r) {
        Store s = Store.db;
        Integer id = s.refreshTokens.get(r.get("refreshToken"));
        if (id == null || !id.equals(s.tokens.get(r.get("token")))) throw new Fail("E0004", "请重新登录");
        s.tokens.remove(r.get("token"));
        s.refreshTokens.remove(r.get("refreshToken"));
        String[] t = s.issue(s.byId(id));
        return m("accessToken", t[0], "refreshToken", t[1]);
    }

    static Object sendBind(Req r) {
        Store.db.user(r);
        return sendAuthCode(r);
    }

    static Object bindMobile(Req r) {
        Store s = Store.db;
        User u = s.user(r), other = s.byPhone(r.need("phone"));
        s.checkCode(r.get("phone"), "REGISTER", r.get("authCode"));
        if (other != null && other != u) throw new Fail("B0001", "该手机号已被绑定");
        u.phone = r.get("phone");
        return null;
    }

    static Object bindWechat(Req r) {
        User u = Store.db.user(r);
        u.openId = r.need("openId");
        u.wxData = r.get("wxData");
        u.wechatNick = r.get("wxNick");
        return null;
    }

    /** WeChat's consent on the device for its user openId: the one-time code WeChat hands the app (SendAuth.Resp.code). */
    static String wxAuthorize(String openId) {
        String code = UUID.randomUUID().toString().replace("-", "");
        Store.db.wxCodes.put(code, openId);
        return code;
    }

    /** GET https://api.weixin.qq.com/sns/oauth2/access_token?appid=..&secret=..&code=..&grant_type=authorization_code */
    static Raw wxAccessToken(Req r) {
        Store s = Store.db;
        String openId = s.wxCodes.remove(r.get("code"));
        Object body;
        // The appid and secret are never checked in this stub, unlike WeChat, which rejects a
        // request with a wrong appid or secret.
        if (openId == null || !r.get("grant_type").equals("authorization_code")) body = m("errcode", 40029, "errmsg", "invalid code");
        else {
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens stored here never lapse, although expires_in reports 7200 seconds; WeChat's
            // access tokens stop working after that time.
            s.wxTokens.put(token, openId);
            body = m("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                    "openid", openId, "scope", "snsapi_userinfo", "unionid", "union-" + openId);
        }
        return new Raw(200, "application/json;charset=utf-8", StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** GET https://api.weixin.qq.com/sns/userinfo?access_token=..&openid=.. */
    static Raw wxUserInfo(Req r) {
        String openId = r.get("openid"), owner = Store.db.wxTokens.get(r.get("access_token"));
        // The answer carries a nickname built from the last four characters of the openId and a
        // fixed sex, country and avatar, where WeChat returns the user's own profile.
        Object body = owner == null ? m("errcode", 40001, "errmsg", "invalid credential, access_token is invalid")
                : !owner.equals(openId) ? m("errcode", 40003, "errmsg", "invalid openid")
                : m("openid", openId, "nickname", "微信用户" + openId.substring(Math.max(0, openId.length() - 4)), "sex", 1,
                "language", "zh_CN", "province", "", "city", "", "country", "CN", "headimgurl", Store.BASE + "/files/avatar.jpg",
                "privilege", new String[0], "unionid", "union-" + openId);
        return new Raw(200, "application/json;charset=utf-8", StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static User existing(String phone) {
        User u = Store.db.byPhone(phone);
        if (u == null) throw new Fail("L0002", "账号不存在");
        return u;
    }

    private static User newUser(String phone, String password) {
        User u = new User();
        u.id = Store.db.nextId++;
        u.phone = phone;
        u.password = password;
        Store.db.users.add(u);
        return u;
    }

    /** LoginData: every field non-null; followList as FollowData with numeric-string ids. */
    private static Object login(User u) {
        String[] t = Store.db.issue(u);
        return m("accessToken", t[0], "userType", u.userType, "followList", Store.db.streets(u.followList, true), "name", u.name,
                "mobilePhone", u.phone, "headImg", u.headImg, "refreshToken", t[1]);
    }
}
