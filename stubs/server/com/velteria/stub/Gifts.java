// Stand-in for the app's backend: points, the gift catalogue and gift exchanges.
package com.velteria.stub;

import com.velteria.stub.StubServer.Fail;
import com.velteria.stub.StubServer.Handler;
import com.velteria.stub.StubServer.Req;
import com.velteria.stub.Store.Exchange;
import com.velteria.stub.Store.Gift;
import com.velteria.stub.Store.User;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.velteria.stub.StubServer.m;

final class Gifts {
    static void routes(Map<String, Handler> r) {
        r.put("/common/queryGift", Gifts::queryGift);
        r.put("/handler/exchangeApply", Gifts::exchangeApply);
        r.put("/handler/processExchange", Gifts::processExchange);
        r.put("/userCenter/queryIntegralFlowPageList", Gifts::queryIntegralFlowPageList);
        r.put("/userCenter/queryGiftAreaPageList", Gifts::mine);
        r.put("/handler/queryExchange", Gifts::mine);
        r.put("/handler/queryAllExchange", q -> {
            Store.db.user(q);
            return list(q, e -> StubServer.within(e.createTime, q.get("applyStart"), q.get("applyEnd")));
        });
    }

    static Object queryGift(Req r) {
        Store.db.user(r);
        return Store.db.gifts.stream().filter(g -> g.streetId == r.num("streetId")).map(g -> m("id", g.id, "name", g.name, "score", g.score))
                .collect(Collectors.toList());
    }

    private static Gift gift(int id) {
        return Store.db.gifts.stream().filter(g -> g.id == id).findFirst().orElseThrow(() -> new Fail("N0001", "礼品不存在"));
    }

    /** The points are taken at once (EXCHANGE_GIFT) and given back if the exchange is rejected (EXCHANGE_BACK). */
    static Object exchangeApply(Req r) {
        Store s = Store.db;
        User u = s.user(r);
        Gift g = gift(r.num("giftId"));
        if (s.award(u) - s.consumed(u) < g.score) throw new Fail("G0001", "积分不足");
        Exchange e = new Exchange();
        e.id = s.nextId++;
        e.userId = u.id;
        e.giftId = g.id;
        e.score = g.score;
        e.areaName = s.area(r.num("regionId")).name + s.area(r.num("streetId")).name;
        s.exchanges.add(e);
        s.flow(u, "EXCHANGE_GIFT", g.score, e.id, e.status);
        return null;
    }

    static Object processExchange(Req r) {
        Store s = Store.db;
        s.user(r);
        int id = r.num("exchangeId");
        Exchange e = s.exchanges.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new Fail("N0001", "兑换申请不存在"));
        String code = r.need("processCode");
        if (!e.status.equals("APPROVAL")) throw new Fail("D0001", "当前状态不能进行此操作");
        if (!code.equals("ACCEPT") && !code.equals("REJECT")) throw new Fail("P0001", "处理方式错误");
        e.status = code;
        s.flows.stream().filter(f -> f.keyId == e.id).forEach(f -> f.exchangeStatus = code);
        if (code.equals("REJECT")) s.flow(s.byId(e.userId), "EXCHANGE_BACK", e.score, e.id, code);
        return null;
    }

    static Object queryIntegralFlowPageList(Req r) {
        User u = Store.db.user(r);
        List<Object> l = Store.db.flows.stream().filter(f -> f.userId == u.id).map(f -> m("auditor", "", "auditorId", 0,
                "createTime", f.createTime, "exchangeStatus", f.exchangeStatus, "id", f.id, "keyId", f.keyId, "score", f.score,
                "type", f.type, "updateTime", f.createTime, "userId", f.userId)).collect(Collectors.toList());
        Collections.reverse(l);
        return StubServer.page(l, r);
    }

    static Object mine(Req r) {
        User u = Store.db.user(r);
        return list(r, e -> e.userId == u.id);
    }

    /** Every field of GiftListData, WaitHandleCitizenGiftExchangeData and AdminGiftListData. */
    private static Object list(Req r, Predicate<Exchange> keep) {
        List<Object> l = Store.db.exchanges.stream().filter(keep).map(e -> {
            Gift g = gift(e.giftId);
            return m("id", e.id, "giftName", g.name, "name", g.name, "areaName", e.areaName, "receiveArea", e.areaName,
                    "createTime", e.createTime, "exchangeDate", e.createTime, "imageUrl", g.imageUrl, "imageUrls", g.imageUrl,
                    "score", e.score, "status", e.status, "exchangeStatus", e.status);
        }).collect(Collectors.toList());
        Collections.reverse(l);
        return StubServer.page(l, r);
    }
}
