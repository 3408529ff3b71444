// Stand-in for the app's backend: construction projects (registration, detail, map search, affiliation, permit recognition).
package com.velteria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velteria.stub.StubServer.Handler;
import com.velteria.stub.StubServer.Req;
import com.velteria.stub.StubServer.Fail;
import com.velteria.stub.Store.Blob;
import com.velteria.stub.Store.FileData;
import com.velteria.stub.Store.PArea;
import com.velteria.stub.Store.Permit;
import com.velteria.stub.Store.Project;
import com.velteria.stub.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.velteria.stub.StubServer.m;

final class Projects {
    static void routes(Map<String, Handler> r) {
        r.put("/index/queryConstrIndexMap", q -> map(q, p -> true));
        r.put("/index/queryConstrClockMap", q -> {
            User u = Store.db.user(q);     // CONSTR: only the projects it may clock in at
            return map(q, p -> !u.userType.equals("CONSTR") || Store.db.inScope(u, p));
        });
        r.put("/handler/constrDetail", Projects::constrDetail);
        r.put("/handler/importConstr", Projects::importConstr);
        r.put("/handler/registerConstr", Projects::registerConstr);
        r.put("/userCenter/queryConstrPageList", Projects::queryConstrPageList);
        r.put("/userCenter/queryRelevanceConstrPageList", Projects::queryRelevanceConstrPageList);
        r.put("/userCenter/saveRelevanceConstr", Projects::saveRelevanceConstr);
    }

    /** HomeWorkInfoData, one per project area within range metres of latitude/longitude. */
    static Object map(Req r, Predicate<Project> visible) {
        Store.db.user(r);
        double lat = Double.parseDouble(r.need("latitude")), lng = Double.parseDouble(r.need("longitude")), range = Double.parseDouble(r.need("range"));
        List<Object> out = new ArrayList<>();
        for (Project p : Store.db.projects) {
            if (!visible.test(p)) continue;
            for (PArea a : p.areas) {
                if (metres(lat, lng, Double.parseDouble(a.latitude), Double.parseDouble(a.longitude)) > range) continue;
                out.add(m("companyName", p.companyName, "constrAreaId", a.id, "constrId", p.id, "constrType", String.valueOf(p.constrType),
                        "constrTypeName", Store.db.typeName(p.constrType), "endTime", p.endTime, "latitude", a.latitude, "licence", p.licence,
                        "longitude", a.longitude, "startTime", p.startTime, "status", p.status, "liabler", p.liabler));
            }
        }
        return out;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** An area is kept (canEdit false) once a hazard or clock-in refers to it. */
    private static boolean canEdit(PArea a) {
        return Store.db.dangers.stream().noneMatch(d -> d.constrAreaId == a.id) && Store.db.clocks.stream().noneMatch(c -> c.constrAreaId == a.id);
    }

    /** ProjectDetailData. */
    static Object constrDetail(Req r) {
        Store s = Store.db;
        s.user(r);
        Project p = s.project(r.num("constrId"));
        return m("id", p.id, "licence", p.licence, "licenceUrl", p.licenceUrl, "constrType", p.constrType, "constrTypeName", s.typeName(p.constrType),
                "companyName", p.companyName, "reason", p.reason, "position", p.position, "occupiedArea", p.occupiedArea,
                "occupiedDays", p.occupiedDays, "startTime", p.startTime, "endTime", p.endTime, "liabler", p.liabler, "contact", p.contact,
                "status", p.status, "streetList", s.streets(p.streets, false),
                "areaList", p.areas.stream().map(a -> m("id", a.id, "areaType", a.areaType, "canEdit", canEdit(a),
                        "latitude", a.latitude, "longitude", a.longitude, "route", a.route)).collect(Collectors.toList()),
                "attachList", p.attachList,
                "dangerList", s.dangers.stream().filter(d -> d.constrId == p.id).map(Hazards::view).collect(Collectors.toList()));
    }

    /** Permit recognition: the permit whose photo the uploaded picture is, as the permit office stored it. */
    static Object importConstr(Req r) {
        Store s = Store.db;
        s.user(r);
        String url = r.need("imageUrl");
        Blob photo = Uploads.at(url);
        if (photo == null) throw new Fail("N0002", "图片不存在");
        for (Permit p : s.permits) {
            Blob b = s.files.get("/files/" + p.image);
            if (b == null || !Arrays.equals(b.bytes, photo.bytes)) continue;
            return m("companyName", p.companyName, "constrArea", p.constrArea, "constrType", p.constrType, "constrTypeName", s.typeName(p.constrType),
                    "contact", p.contact, "endTime", p.endTime, "id", 0, "liabler", p.liabler, "licence", p.licence, "licenceUrl", url,
                    "occupiedArea", p.occupiedArea, "occupiedDays", p.occupiedDays, "reason", p.reason, "startTime", p.startTime);
        }
        throw new Fail("P0002", "未识别到施工许可证");
    }

    /** Creates (no constrId) or updates a project owned by the token's user. */
    static Object registerConstr(Req r) {
        Store s = Store.db;
        User u = s.user(r);
        Project p;
        if (r.num("constrId") == 0) {
            p = new Project();
            p.id = s.nextId++;
            p.ownerId = u.id;
            s.projects.add(p);
        } else {
            p = s.project(r.num("constrId"));
            p.areas.removeIf(Projects::canEdit);
        }
        p.licence = r.need("licence");
        p.licenceUrl = r.get("licenceUrl");
        p.constrType = r.num("constrType");
        p.companyName = r.get("companyName");
        p.reason = r.get("reason");
        p.position = r.get("position");
        p.occupiedArea = r.get("occupiedArea");
        p.occupiedDays = r.get("occupiedDays");
        p.startTime = StubServer.stamp(r.get("startTime"));
        p.endTime = StubServer.stamp(r.get("endTime"));
        p.liabler = r.get("liabler");
        p.contact = r.get("contact");
        p.streets = new ArrayList<>();
        for (JsonElement e : array(r.get("constrArea"))) p.streets.add(e.getAsJsonObject().get("streetId").getAsInt());
        for (JsonElement e : array(r.get("constrAreaJson"))) {
            JsonObject o = e.getAsJsonObject();
            PArea a = new PArea();
            a.id = s.nextId++;
            a.areaType = o.get("areaType").getAsString();
            a.latitude = o.get("latitude").getAsString();
            a.longitude = o.get("longitude").getAsString();
            a.route = o.get("route").toString();
            p.areas.add(a);
        }
        p.attachList = new ArrayList<>();
        for (JsonElement e : array(r.get("attachImageJson"))) p.attachList.add(new FileData("IMAGE", e.getAsString()));
        for (JsonElement e : array(r.get("attachFileJson"))) p.attachList.add(new FileData("FILE", e.getAsString()));
        return m("id", p.id);
    }

    private static JsonArray array(String json) {
        return json.isEmpty() ? new JsonArray() : StubServer.GSON.fromJson(json, JsonArray.class);
    }

    /** RegisterRecordData / RelatedListData. */
    private static Object record(Project p, User u) {
        return m("companyName", p.companyName, "constrType", String.valueOf(p.constrType), "constrTypeName", Store.db.typeName(p.constrType),
                "endTime", p.endTime, "id", p.id, "liabler", p.liabler, "licence", p.licence, "position", p.position,
                "relevanceStatus", p.related.contains(u.id), "startTime", p.startTime);
    }

    static Object queryConstrPageList(Req r) {
        User u = Store.db.user(r);
        List<Object> l = Store.db.projects.stream().filter(p -> p.ownerId == u.id).map(p -> record(p, u)).collect(Collectors.toList());
        Collections.reverse(l);
        return StubServer.page(l, r);
    }

    static Object queryRelevanceConstrPageList(Req r) {
        User u = Store.db.user(r);
        String company = r.get("companyName");
        List<Object> l = Store.db.projects.stream().filter(p -> p.companyName.contains(company)).map(p -> record(p, u)).collect(Collectors.toList());
        Collections.reverse(l);
        return StubServer.page(l, r);
    }

    static Object saveRelevanceConstr(Req r) {
        User u = Store.db.user(r);
        Project p = Store.db.project(r.num("constrId"));
        if (r.get("optType").equals("1")) p.related.add(u.id);
        else p.related.remove(u.id);
        return null;
    }
}
