// Stand-in for the app's backend: the in-memory data of the stub server, loaded from seed.json and filled by the app's calls.
package com.velteria.stub;

import com.velteria.stub.StubServer.Fail;
import com.velteria.stub.StubServer.Req;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

final class Store {
    static final String BASE = "https://api.example:6080";
    static Store db;

    // ---- seed-only data
    static class Area { int id, preId; String areaCode = "", name = ""; }
    static class Dept { int id, parentId; String name = ""; }
    static class Type { int typeId; String typeName = ""; }
    static class Gift { int id, score, streetId; String name = "", imageUrl = ""; }
    static class Config { String configKey = "", configName = "", configDesc = "", configExample = "", configValue = "", paramJson = ""; }
    /** A permit as the permit office issued it, with the seeded image name of its photo. */
    static class Permit {
        int constrType;
        String image = "", licence = "", companyName = "", constrArea = "", reason = "", occupiedArea = "", occupiedDays = "",
                startTime = "", endTime = "", liabler = "", contact = "";
    }

    // ---- data the app creates (users and projects are also seeded)
    static class Cert {
        String userType = "", name = "", headImg = "", companyName = "";
        int provinceId, municipalId, parentClassId, classId, childClassId;
        List<Integer> followList = new ArrayList<>();
    }
    static class User {
        int id, integral;
        String phone = "", password = "", name = "", headImg = "", userType = "CITIZEN", companyName = "";
        String openId = "", wechatNick = "", wxData = "", authStatus = "";
        List<Integer> followList = new ArrayList<>();
        Cert waitAuth;
        Map<String, String> reportParam;
    }
    static class PArea { int id; String areaType = "", latitude = "", longitude = "", route = "[]"; }
    static class FileData { String fileType = "", fileUrl = ""; FileData(String t, String u) { fileType = t; fileUrl = u; } }
    static class Project {
        int id, constrType, ownerId;
        String owner = "", licence = "", licenceUrl = "", companyName = "", reason = "", position = "", occupiedArea = "",
                occupiedDays = "", startTime = "", endTime = "", liabler = "", contact = "", status = "PREPARE";
        List<Integer> streets = new ArrayList<>();
        List<PArea> areas = new ArrayList<>();
        List<FileData> attachList = new ArrayList<>();
        List<String> relevance = new ArrayList<>();   // seed: phones of affiliated users
        Set<Integer> related = new HashSet<>();        // affiliated user ids
    }
    static class Danger {
        int id, constrId, constrAreaId, reporterId, handlerId;
        String description = "", position = "", dangerStatus = "PROVING", handlerStatus = "", determine = "", determineUrl = "",
                rectification = "", createTime = Store.now();
        List<String> dangerPics = new ArrayList<>(), pics = new ArrayList<>();
    }
    static class Clock { int id, constrId, constrAreaId, userId; String clockNode = "", clockImage = "", latitude = "", longitude = "", createTime = Store.now(); }
    static class Delay { int id, constrId, userId; String expiresTime = "", expiresReason = "", delayStatus = "APPROVAL", createTime = Store.now(); }
    static class Exchange { int id, userId, giftId, score; String areaName = "", status = "APPROVAL", createTime = Store.now(); }
    static class Flow { int id, userId, keyId, score; String type = "", exchangeStatus = "", createTime = Store.now(); }
    static class Blob { final String type; final byte[] bytes; Blob(String t, byte[] b) { type = t; bytes = b; } }

    List<Area> areas; List<Dept> departments; List<Type> constrTypes; List<Gift> gifts; List<Config> config; List<Permit> permits;
    List<String> images;
    List<User> users; List<Project> projects;
    final List<Danger> dangers = new ArrayList<>();
    final List<Clock> clocks = new ArrayList<>();
    final List<Delay> delays = new ArrayList<>();
    final List<Exchange> exchanges = new ArrayList<>();
    final List<Flow> flows = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final Map<String, Blob> files = new HashMap<>();              // "/files/<name>" or "oss/<bucket>/<key>"
    final Map<String, String> codes = new HashMap<>();            // phone + " " + type -> code
    final Map<String, Integer> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    final Set<String> expired = new HashSet<>();
    final Map<String, String> wxNicks = new HashMap<>();          // openId -> nick seen at wechatLogin
    final Map<String, String> wxCodes = new HashMap<>(), wxTokens = new HashMap<>();   // WeChat: code / access_token -> openId
    int nextId = 1000;

    static Store seed() {
        Store s;
        try (InputStream in = open("seed.json")) {
            s = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        for (User u : s.users) {
            u.id = s.nextId++;
            if (!u.userType.equals("CITIZEN") || !u.followList.isEmpty()) u.authStatus = "ACCEPT";
        }
        for (Project p : s.projects) {
            p.id = s.nextId++;
            p.ownerId = s.byPhone(p.owner).id;
            for (String phone : p.relevance) p.related.add(s.byPhone(phone).id);
            for (PArea a : p.areas) a.id = s.nextId++;
        }
        for (String name : s.images) s.files.put("/files/" + name, Uploads.placeholder(name));
        return s;
    }

    /** A file under stubs/server (working directory) or on the class path. */
    static InputStream open(String name) throws java.io.IOException {
        Path p = Path.of("stubs", "server", name);
        if (Files.exists(p)) return Files.newInputStream(p);
        InputStream in = Store.class.getResourceAsStream("/" + name);
        if (in == null) throw new java.io.FileNotFoundException(name);
        return in;
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    // ---- users and tokens
    User byPhone(String phone) { return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null); }
    User byId(int id) { return users.stream().filter(u -> u.id == id).findFirst().orElse(null); }

    User user(Req r) {
        String t = r.get("token");
        if (expired.contains(t)) throw new Fail("E0003", "登录已过期");
        Integer id = tokens.get(t);
        if (id == null) throw new Fail("E0002", "请先登录");
        return byId(id);
    }

    String[] issue(User u) {
        String t = UUID.randomUUID().toString().replace("-", ""), rt = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        refreshTokens.put(rt, u.id);
        return new String[]{t, rt};
    }

    void checkCode(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + " " + type))) throw new Fail("C0001", "验证码错误");
    }

    // ---- areas and streets
    Area area(int id) { return areas.stream().filter(a -> a.id == id).findFirst().orElse(new Area()); }

    /** FollowData / ProjectStreetData for a street: ids as numbers, the caller's bean converts. */
    Map<String, Object> street(int streetId, boolean stringIds) {
        Area st = area(streetId), rg = area(st.preId), mu = area(rg.preId), pr = area(mu.preId);
        Object[] ids = {mu.id, pr.id, rg.id, st.id};
        if (stringIds) for (int i = 0; i < ids.length; i++) ids[i] = String.valueOf(ids[i]);
        return StubServer.m("municipalId", ids[0], "municipalName", mu.name, "provinceId", ids[1], "provinceName", pr.name,
                "regionId", ids[2], "regionName", rg.name, "streetId", ids[3], "streetName", st.name);
    }

    List<Map<String, Object>> streets(List<Integer> ids, boolean stringIds) {
        return ids.stream().map(i -> street(i, stringIds)).collect(Collectors.toList());
    }

    List<String> streetNames(Project p) { return p.streets.stream().map(i -> area(i).name).collect(Collectors.toList()); }

    // ---- projects and the hazards/clock-ins a user may see
    Project project(int id) {
        return projects.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> new Fail("N0001", "项目不存在"));
    }

    String typeName(int typeId) {
        return constrTypes.stream().filter(t -> t.typeId == typeId).map(t -> t.typeName).findFirst().orElse("");
    }

    /** ADMIN/SUPERVISOR: projects in followed streets; CONSTR: own or affiliated projects; CITIZEN: none. */
    boolean inScope(User u, Project p) {
        switch (u.userType) {
            case "ADMIN": case "SUPERVISOR": return p.streets.stream().anyMatch(u.followList::contains);
            case "CONSTR": return p.ownerId == u.id || p.related.contains(u.id);
            default: return false;
        }
    }

    List<Danger> dangersOf(User u) {
        List<Danger> l = dangers.stream().filter(d -> d.reporterId == u.id || d.handlerId == u.id || inScope(u, project(d.constrId)))
                .collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    // ---- points
    int sum(User u, String type) { return flows.stream().filter(f -> f.userId == u.id && f.type.equals(type)).mapToInt(f -> f.score).sum(); }
    int award(User u) { return u.integral + sum(u, "DANGER_AWARD"); }
    int consumed(User u) { return sum(u, "EXCHANGE_GIFT") - sum(u, "EXCHANGE_BACK"); }

    Flow flow(User u, String type, int score, int keyId, String status) {
        Flow f = new Flow();
        f.id = nextId++; f.userId = u.id; f.type = type; f.score = score; f.keyId = keyId; f.exchangeStatus = status;
        flows.add(f);
        return f;
    }

}
