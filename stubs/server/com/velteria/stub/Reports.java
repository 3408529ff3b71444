// Stand-in for the app's backend: report settings and report requests (kept in memory instead of e-mailed).
package com.velteria.stub;

import com.velteria.stub.StubServer.Handler;
import com.velteria.stub.StubServer.Req;
import com.velteria.stub.Store.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.velteria.stub.StubServer.m;

final class Reports {
    private static final List<String> PARAMS = Arrays.asList("publicityParam", "dangerParam", "punishParam", "rectifyParam", "clockParam",
            "integraParam", "fileFormat");

    static void routes(Map<String, Handler> r) {
        r.put("/userCenter/queryReportParam", Reports::queryReportParam);
        r.put("/userCenter/saveReportParam", Reports::saveReportParam);
        r.put("/index/produceReport", Reports::produceReport);
    }

    /** DIYTableData; "" for every setting before the first save. */
    static Object queryReportParam(Req r) {
        User u = Store.db.user(r);
        Map<String, Object> d = m("id", u.id, "userId", u.id, "status", "", "createTime", "", "updateTime", "");
        for (String k : PARAMS) d.put(k, u.reportParam == null ? "" : u.reportParam.get(k));
        return d;
    }

    static Object saveReportParam(Req r) {
        User u = Store.db.user(r);
        u.reportParam = new HashMap<>();
        for (String k : PARAMS) u.reportParam.put(k, r.get(k));
        return null;
    }

    static Object produceReport(Req r) {
        User u = Store.db.user(r);
        Store.db.reports.add(m("userId", u.id, "emails", strings(r.need("emailJson")), "startTime", r.get("startTime"),
                "endTime", r.get("endTime"), "statisTypes", strings(r.get("statisTypeJson")), "streetIds", strings(r.get("streetIdJson"))));
        return null;
    }

    private static List<String> strings(String json) {
        return json.isEmpty() ? List.of() : Arrays.asList(StubServer.GSON.fromJson(json, String[].class));
    }
}
