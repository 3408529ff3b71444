// Stand-in for the app's backend: hazards (report, verdict, rectification, reject, close) and their lists and detail.
package com.velteria.stub;

import com.velteria.stub.StubServer.Fail;
import com.velteria.stub.StubServer.Handler;
import com.velteria.stub.StubServer.Req;
import com.velteria.stub.Store.Danger;
import com.velteria.stub.Store.Project;
import com.velteria.stub.Store.User;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.velteria.stub.StubServer.m;

final class Hazards {
    /** Points a citizen earns for a hazard report. */
    static final int DANGER_AWARD = 10;

    static void routes(Map<String, Handler> r) {
        r.put("/handler/addDanger", Hazards::addDanger);
        r.put("/handler/processDanger", Hazards::processDanger);
        r.put("/handler/rectifyDanger", Hazards::rectifyDanger);
        r.put("/handler/rejectDanger", q -> step(q, "REJECTED", "PROVING", "RECTIFIED"));
        r.put("/handler/completeDanger", q -> step(q, "COMPLETED", "RECTIFIED"));
        r.put("/common/queryConstrDangerDetail", q -> view(danger(q)));
        r.put("/handler/queryPageDanger", Hazards::queryPageDanger);
        r.put("/handler/queryDangerList", q -> {
            User u = Store.db.user(q);
            return list(q, Store.db.dangersOf(u), d -> d.reporterId == u.id);
        });
        r.put("/userCenter/queryConstrDangerPageList", q -> list(q, Store.db.dangersOf(Store.db.user(q)), d -> true));
        r.put("/userCenter/queryPunishConstrDangerPageList", q -> list(q, Store.db.dangersOf(Store.db.user(q)), d -> d.handlerStatus.equals("PUNISH")));
        r.put("/userCenter/queryRectifyConstrDangerPageList", q -> list(q, Store.db.dangersOf(Store.db.user(q)), d -> d.handlerStatus.equals("RECTIFY")));
    }

    /** Every field of DangerData, DangerDetailData, CitizenProposalData and ProjectDangerData, none null. */
    static Map<String, Object> view(Danger d) {
        Store s = Store.db;
        Project p = s.project(d.constrId);
        List<String> streets = s.streetNames(p);
        return m("id", d.id, "dangerId", d.id, "imageUrl", d.dangerPics.isEmpty() ? "" : d.dangerPics.get(0), "licence", p.licence,
                "companyName", p.companyName, "createTime", d.createTime, "reportDate", d.createTime, "streetName", String.join(",", streets),
                "constrArea", streets, "constrType", p.constrType, "constrTypeName", s.typeName(p.constrType), "constrId", p.id,
                "constrAreaId", d.constrAreaId, "position", d.position, "description", d.description, "dangerPics", d.dangerPics,
                "dangerStatus", d.dangerStatus, "handlerStatus", d.handlerStatus, "determine", d.determine, "determineUrl", d.determineUrl,
                "rectification", d.rectification, "pics", d.pics);
    }

    private static Danger danger(Req r) {
        int id = r.num("dangerId");
        return Store.db.dangers.stream().filter(d -> d.id == id).findFirst().orElseThrow(() -> new Fail("N0001", "隐患不存在"));
    }

    private static List<String> urls(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static Danger at(Req r, String... from) {
        Danger d = danger(r);
        if (!Arrays.asList(from).contains(d.dangerStatus)) throw new Fail("D0001", "当前状态不能进行此操作");
        return d;
    }

    static Object addDanger(Req r) {
        Store s = Store.db;
        User u = s.user(r);
        Project p = s.project(r.num("constrId"));
        Danger d = new Danger();
        d.id = s.nextId++;
        d.constrId = p.id;
        d.constrAreaId = r.num("constrAreaId");
        d.reporterId = u.id;
        d.description = r.need("description");
        d.position = r.get("position").isEmpty() ? p.position : r.get("position");
        d.dangerPics = urls(r.get("dangerPics"));
        s.dangers.add(d);
        if (u.userType.equals("CITIZEN")) s.flow(u, "DANGER_AWARD", DANGER_AWARD, d.id, "");
        return m("dangerId", d.id);
    }

    static Object processDanger(Req r) {
        User u = Store.db.user(r);
        Danger d = at(r, "PROVING");
        String h = r.need("handlerStatus");
        if (!h.equals("PUNISH") && !h.equals("RECTIFY")) throw new Fail("P0001", "处理方式错误");
        d.handlerStatus = h;
        d.determine = r.get("determine");
        d.determineUrl = r.get("determineUrl");
        d.handlerId = u.id;
        d.dangerStatus = "WAIT_REORGANIZE";
        return null;
    }

    static Object rectifyDanger(Req r) {
        Store.db.user(r);
        Danger d = at(r, "WAIT_REORGANIZE");
        d.rectification = r.need("rectification");
        d.pics = urls(r.get("pics"));
        d.dangerStatus = "RECTIFIED";
        return null;
    }

    private static Object step(Req r, String to, String... from) {
        User u = Store.db.user(r);
        Danger d = at(r, from);
        d.dangerStatus = to;
        d.handlerId = u.id;
        return null;
    }

    /** The role's hazards, filtered by constrType, dangerStatus and report time queryStart..queryEnd. */
    static Object queryPageDanger(Req r) {
        Store s = Store.db;
        String type = r.get("constrType"), status = r.get("dangerStatus");
        return list(r, s.dangersOf(s.user(r)), d -> (type.isEmpty() || s.project(d.constrId).constrType == r.num("constrType"))
                && (status.isEmpty() || d.dangerStatus.equals(status)) && StubServer.within(d.createTime, r.get("queryStart"), r.get("queryEnd")));
    }

    private static Object list(Req r, List<Danger> l, Predicate<Danger> keep) {
        return StubServer.page(l.stream().filter(keep).map(Hazards::view).collect(Collectors.toList()), r);
    }
}
