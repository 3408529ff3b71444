// Stand-in for the app's backend: user summary and profile, certification (auth), and the seeded reference data.
package com.velteria.stub;

import com.velteria.stub.StubServer.Fail;
import com.velteria.stub.StubServer.Handler;
import com.velteria.stub.StubServer.Req;
import com.velteria.stub.Store.Cert;
import com.velteria.stub.Store.Danger;
import com.velteria.stub.Store.User;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.velteria.stub.StubServer.m;

final class Profile {
    static void routes(Map<String, Handler> r) {
        r.put("/userCenter/", Profile::userCenter);
        r.put("/handler/queryUserInfo", Profile::queryUserInfo);
        r.put("/handler/perfectUser", Profile::perfectUser);
        r.put("/handler/auth", Profile::auth);
        r.put("/handler/queryAuthInfo", Profile::queryAuthInfo);
        r.put("/common/queryArea", Profile::queryArea);
        r.put("/common/queryDepartment", Profile::queryDepartment);
        r.put("/common/queryConstrType", Profile::queryConstrType);
        r.put("/common/querySystemConfig", Profile::querySystemConfig);
    }

    /** UserInfoData: the counters follow the stored hazards, clock-ins, delays and points. */
    static Object userCenter(Req r) {
        Store s = Store.db;
        User u = s.user(r);
        List<Danger> mine = s.dangersOf(u);
        int award = s.award(u), consumed = s.consumed(u);
        return m("awardIntegral", award, "consumIntegral", consumed, "integral", award - consumed,
                "complaintNum", s.dangers.stream().filter(d -> d.reporterId == u.id).count(),
                "waitRectifyNum", count(mine, d -> d.dangerStatus.equals("PROVING")),
                "punishRectifyNum", count(mine, d -> d.handlerStatus.equals("PUNISH")),
                "rectifyNum", count(mine, d -> d.handlerStatus.equals("RECTIFY")),
                "clockNum", s.clocks.stream().filter(c -> c.userId == u.id).count(),
                "delayNum", s.delays.stream().filter(d -> d.userId == u.id).count(),
                "headImg", u.headImg, "mobilePhone", u.phone, "name", u.name, "userType", u.userType);
    }

    private static long count(List<Danger> l, Predicate<Danger> p) { return l.stream().filter(p).count(); }

    static Object queryUserInfo(Req r) {
        User u = Store.db.user(r);
        return m("mobilePhone", u.phone, "name", u.name, "userType", u.userType,
                "waitAuthUserType", u.waitAuth == null ? "" : u.waitAuth.userType, "wechatNick", u.wechatNick);
    }

    static Object perfectUser(Req r) {
        User u = Store.db.user(r);
        u.name = r.need("name");
        u.headImg = r.get("headImg");
        return null;
    }

    /** A certification request waits (AUDIT) until StubServer.decideAuth gives the back office's verdict. */
    static Object auth(Req r) {
        User u = Store.db.user(r);
        Cert c = new Cert();
        c.userType = r.need("userType");
        c.name = r.get("name");
        c.headImg = r.get("headImg");
        c.companyName = r.get("companyName");
        c.provinceId = r.num("provinceId");
        c.municipalId = r.num("municipalId");
        c.parentClassId = r.num("parentClassId");
        c.classId = r.num("classId");
        c.childClassId = r.num("childClassId");
        Matcher m = Pattern.compile("streetId\\D*(\\d+)").matcher(r.get("followStreet"));   // "[{streetId:12}, {streetId:34}]"
        while (m.find()) c.followList.add(Integer.parseInt(m.group(1)));
        u.waitAuth = c;
        u.authStatus = "AUDIT";
        return null;
    }

    static void decide(User u, boolean accept) {
        Cert c = u.waitAuth;
        if (c == null) return;
        if (accept) {
            u.userType = c.userType;
            if (!c.name.isEmpty()) u.name = c.name;
            if (!c.headImg.isEmpty()) u.headImg = c.headImg;
            u.companyName = c.companyName;
            u.followList = c.followList;
        }
        u.authStatus = accept ? "ACCEPT" : "REJECT";
        u.waitAuth = null;
    }

    static Object queryAuthInfo(Req r) {
        User u = Store.db.user(r);
        Cert ok = new Cert();
        if (!u.authStatus.isEmpty() && !u.authStatus.equals("REJECT")) {
            ok.userType = u.userType;
            ok.companyName = u.companyName;
            ok.followList = u.followList;
        }
        return m("authStatus", u.authStatus, "authSuccess", cert(ok), "waitAuth", cert(u.waitAuth == null ? new Cert() : u.waitAuth));
    }

    private static Object cert(Cert c) {
        return m("childClassId", c.childClassId, "classId", c.classId, "companyName", c.companyName,
                "followList", Store.db.streets(c.followList, false), "municipalId", c.municipalId,
                "parentClassId", c.parentClassId, "provinceId", c.provinceId, "userType", c.userType);
    }

    /** AreaData (level 1 province .. 4 street) under parentId (0 for level 1). */
    static Object queryArea(Req r) {
        int parent = r.num("parentId");
        return Store.db.areas.stream().filter(a -> a.preId == parent).map(a -> m("areaCode", a.areaCode, "id", a.id,
                "preId", a.preId, "name", a.name, "isShowChoose", false, "isChoose", false)).collect(Collectors.toList());
    }

    static Object queryDepartment(Req r) {
        int parent = r.num("parentId");
        return Store.db.departments.stream().filter(d -> d.parentId == parent).map(d -> m("id", d.id, "name", d.name))
                .collect(Collectors.toList());
    }

    static Object queryConstrType(Req r) {
        return Store.db.constrTypes.stream().map(t -> m("typeId", t.typeId, "typeName", t.typeName, "isChoose", false))
                .collect(Collectors.toList());
    }

    static Object querySystemConfig(Req r) {
        String key = r.need("configKey");
        return Store.db.config.stream().filter(c -> c.configKey.equals(key)).findFirst()
                .orElseThrow(() -> new Fail("N0001", "配置不存在"));
    }
}
