// Stand-in for the app's backend: construction clock-ins (clock in, month calendar, detail, stage correction).
package com.velteria.stub;

import com.velteria.stub.StubServer.Fail;
import com.velteria.stub.StubServer.Handler;
import com.velteria.stub.StubServer.Req;
import com.velteria.stub.Store.Clock;
import com.velteria.stub.Store.Project;
import com.velteria.stub.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.velteria.stub.StubServer.m;

final class ClockIns {
    static void routes(Map<String, Handler> r) {
        r.put("/handler/constrClockIn", ClockIns::constrClockIn);
        r.put("/userCenter/queryConstrClockList", ClockIns::queryConstrClockList);
        r.put("/userCenter/queryClockDetail", ClockIns::queryClockDetail);
        r.put("/handler/processClockIn", ClockIns::processClockIn);
    }

    static Object constrClockIn(Req r) {
        Store s = Store.db;
        User u = s.user(r);
        Project p = s.project(r.num("constrId"));
        Clock c = new Clock();
        c.id = s.nextId++;
        c.userId = u.id;
        c.constrId = p.id;
        c.constrAreaId = r.num("constrAreaId");
        c.clockNode = r.need("clockNode");
        c.clockImage = r.get("clockImage");
        c.latitude = r.get("latitude");
        c.longitude = r.get("longitude");
        s.clocks.add(c);
        p.status = c.clockNode;      // the clock-in reports the project's stage
        return null;
    }

    /** One ClockInData per day from startTime to endTime inclusive (the calendar indexes them by grid position). */
    static Object queryConstrClockList(Req r) {
        Store s = Store.db;
        User u = s.user(r);
        boolean own = r.path.startsWith("/app/") || u.userType.equals("CITIZEN");
        String node = r.get("clockNode"), type = r.get("constrType");
        List<Clock> seen = s.clocks.stream().filter(c -> c.userId == u.id || !own && s.inScope(u, s.project(c.constrId)))
                .filter(c -> node.isEmpty() || c.clockNode.equals(node))
                .filter(c -> type.isEmpty() || s.project(c.constrId).constrType == r.num("constrType"))
                .collect(Collectors.toList());
        Collections.reverse(seen);
        List<Object> days = new ArrayList<>();
        LocalDate today = LocalDate.now(), end = LocalDate.parse(r.need("endTime").substring(0, 10));
        for (LocalDate d = LocalDate.parse(r.need("startTime").substring(0, 10)); !d.isAfter(end); d = d.plusDays(1)) {
            String day = d.toString();
            List<Object> list = seen.stream().filter(c -> c.createTime.startsWith(day)).map(c -> m("clockDate", day, "clockId", c.id,
                    "clockNode", c.clockNode, "constrId", c.constrId, "createTime", c.createTime, "licence", s.project(c.constrId).licence,
                    "userName", s.byId(c.userId).name)).collect(Collectors.toList());
            days.add(m("clockDate", day, "clockList", list, "clockType", !list.isEmpty() ? 1 : d.isAfter(today) ? 0 : 2));
        }
        return days;
    }

    private static Clock clock(int id) {
        return Store.db.clocks.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail("N0001", "打卡记录不存在"));
    }

    /** ClockDetailData. */
    static Object queryClockDetail(Req r) {
        Store s = Store.db;
        s.user(r);
        Clock c = clock(r.num("id"));
        Project p = s.project(c.constrId);
        return m("clockId", c.id, "clockNode", c.clockNode, "constrAreaId", c.constrAreaId, "constrId", c.constrId, "createTime", c.createTime,
                "imageList", c.clockImage.isEmpty() ? List.of() : Arrays.asList(c.clockImage.split(",")), "licence", p.licence,
                "position", c.latitude.isEmpty() ? p.position : p.position + " (" + c.latitude + "," + c.longitude + ")",
                "userName", s.byId(c.userId).name);
    }

    /** The app spells the parameter colckNode. */
    static Object processClockIn(Req r) {
        Store.db.user(r);
        clock(r.num("clockId")).clockNode = r.need("colckNode");
        return null;
    }
}
