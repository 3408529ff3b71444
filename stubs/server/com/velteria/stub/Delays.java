// Stand-in for the app's backend: work-period extension requests (apply, list, approve/reject).
package com.velteria.stub;

import com.velteria.stub.StubServer.Fail;
import com.velteria.stub.StubServer.Handler;
import com.velteria.stub.StubServer.Req;
import com.velteria.stub.Store.Delay;
import com.velteria.stub.Store.Project;
import com.velteria.stub.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.velteria.stub.StubServer.m;

final class Delays {
    static void routes(Map<String, Handler> r) {
        r.put("/handler/delayApply", Delays::delayApply);
        r.put("/handler/queryDelayRecord", Delays::queryDelayRecord);
        r.put("/handler/processDelay", Delays::processDelay);
    }

    static Object delayApply(Req r) {
        Store s = Store.db;
        User u = s.user(r);
        Delay d = new Delay();
        d.id = s.nextId++;
        d.userId = u.id;
        d.constrId = s.project(r.num("constrId")).id;
        d.expiresTime = StubServer.stamp(r.need("delayTime"));
        d.expiresReason = r.need("reason");
        s.delays.add(d);
        return null;
    }

    /** WorkDelayListData; ADMIN/SUPERVISOR: requests on projects in scope, others: their own. Unpaged: one page. */
    static Object queryDelayRecord(Req r) {
        Store s = Store.db;
        User u = s.user(r);
        boolean own = u.userType.equals("CONSTR") || u.userType.equals("CITIZEN");
        String type = r.get("constrType");
        List<Object> l = s.delays.stream().filter(d -> own ? d.userId == u.id : s.inScope(u, s.project(d.constrId)))
                .filter(d -> type.isEmpty() || s.project(d.constrId).constrType == r.num("constrType"))
                .filter(d -> StubServer.within(d.createTime, r.get("applyStart"), r.get("applyEnd")))
                .map(Delays::view).collect(Collectors.toList());
        Collections.reverse(l);
        return StubServer.page(l, r);
    }

    private static Object view(Delay d) {
        Project p = Store.db.project(d.constrId);
        List<String> photos = Stream.concat(Stream.of(p.licenceUrl), p.attachList.stream().filter(f -> f.fileType.equals("IMAGE")).map(f -> f.fileUrl))
                .filter(x -> !x.isEmpty()).distinct().collect(Collectors.toCollection(ArrayList::new));
        return m("id", d.id, "constrId", d.constrId, "licence", p.licence, "licenceUrl", String.join(",", photos), "constrArea", p.position,
                "createTime", d.createTime, "delayStatus", d.delayStatus, "expiresReason", d.expiresReason, "expiresTime", d.expiresTime);
    }

    /** ACCEPT moves the project's end to the requested date (status DELAY). */
    static Object processDelay(Req r) {
        Store s = Store.db;
        s.user(r);
        int id = r.num("delayId");
        Delay d = s.delays.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new Fail("N0001", "延期申请不存在"));
        String code = r.need("processCode");
        if (!d.delayStatus.equals("APPROVAL")) throw new Fail("D0001", "当前状态不能进行此操作");
        if (!code.equals("ACCEPT") && !code.equals("REJECT")) throw new Fail("P0001", "处理方式错误");
        d.delayStatus = code;
        if (code.equals("ACCEPT")) {
            Project p = s.project(d.constrId);
            p.endTime = d.expiresTime;
            p.status = "DELAY";
        }
        return null;
    }
}
