// Stand-in for the app's backend (not available here): the agent-payment endpoints that helpernew's
// ViolationPaymentNetwork and AgentListNetwork call (the host each names is the first path segment,
// see NetworkUtil): the agents serving a province (earlier_agents by their cityCode, a province
// code such as 110000) with the signed-in user's contact details, submitting an order for
// violations the helpernew query found (hn_violations) or the earlier version's query found
// (violation_records, named as AgentToPayEndpoints.earlierViolation says), and the order status of violations. The caller is named by the "said" header (an hn_users id); the body is a
// JSON object. Orders go into earlier_agent_orders, which the agent-payment endpoints of
// EarlierModulesEndpoints and AgentToPayEndpoints list, show, revoke and pay; each is the order of
// the earlier version's user with the same phone (earlier_users telphoneNo), else of the phone
// number itself. Payment is not rebuilt: a new order stays waiting for payment.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HelpernewAgentPayEndpoints implements Endpoints {

    private static final String PAYMENT = "/app.autohelper.example/sasp/platform/external";
    private static final String AGENTS = "/app.carhelper.example/sasp/platform/external";

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // the agents serving the province (cityCode, e.g. 110000), each with its scheme, its
        // completed orders (status 4) and its share of good estimates, and the said's user as the
        // order's contact: real name (empty when none), gender (1 when none) and mobile
        s.handle("GET", AGENTS + "/agent/getAgentList.at", req -> {
            JsonObject user = user(r, req);
            if (user == null) {
                return refused(401, 2, "请先登录");
            }
            JsonArray agents = new JsonArray();
            for (JsonObject a : r.where("earlier_agents", "cityCode", req.param("cityCode", ""))) {
                agents.add(agentOf(r, a));
            }
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", 0);
            out.addProperty("name", text(user, "realname"));
            out.addProperty("gender", text(user, "gender").isEmpty() ? 1 : user.get("gender").getAsInt());
            out.addProperty("mobile", text(user, "mobile"));
            out.add("result", agents);
            return out;
        });

        // a new order of the said's user for the violations named by id, with the agent's scheme
        // and the contact in the bill: waiting for payment (1); a violation that is unknown or
        // already in an open order, an unknown agent or a missing contact is refused
        s.handle("POST", PAYMENT + "/new/order/submit.at", req -> {
            JsonObject user = user(r, req);
            if (user == null) {
                return refused(401, 2, "请先登录");
            }
            JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
            JsonObject bill = object(body, "bill");
            JsonObject payAgent = object(body, "agent");
            if (text(bill, "name").trim().isEmpty() || text(bill, "mobile").trim().isEmpty()) {
                return refused(400, 1, "请填写联系人和手机号");
            }
            JsonObject agent = r.find("earlier_agents", "agentId", text(payAgent, "agentId"));
            if (agent == null) {
                return refused(400, 1, "代缴商不存在");
            }
            String owner = owner(r, user);
            JsonArray violations = new JsonArray();
            for (JsonElement p : body.has("violations") && body.get("violations").isJsonArray()
                    ? body.getAsJsonArray("violations") : new JsonArray()) {
                JsonObject pay = p.getAsJsonObject();
                for (JsonElement id : pay.has("violation_ids") && pay.get("violation_ids").isJsonArray()
                        ? pay.getAsJsonArray("violation_ids") : new JsonArray()) {
                    JsonObject v = r.find("hn_violations", "id", id.getAsString());
                    JsonObject earlier = v == null ? AgentToPayEndpoints.earlierViolation(r, id.getAsInt()) : null;
                    if (v == null && earlier == null) {
                        return refused(400, 1, "违章不存在");
                    }
                    if (orderOf(r, owner, id.getAsString()) > 0) {
                        return refused(400, 1, "违章已在订单中");
                    }
                    if (earlier != null) {
                        violations.add(earlier);
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("violationId", v.get("id").getAsInt());
                    item.addProperty("violationQueryId", text(pay, "violation_query_id"));
                    item.addProperty("plateNo", text(v, "lpn"));
                    item.addProperty("fines", text(v, "fine_number"));
                    item.addProperty("points", text(v, "deduct_points"));
                    item.addProperty("location", text(v, "address"));
                    item.addProperty("description", text(v, "behavior"));
                    item.addProperty("dateTime", v.has("time")
                            ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(v.get("time").getAsLong())) : "");
                    violations.add(item);
                }
            }
            if (violations.size() == 0) {
                return refused(400, 1, "请选择违章");
            }
            JsonObject order = AgentToPayEndpoints.newOrder(r);
            int id = order.get("orderId").getAsInt();
            order.addProperty("name", text(bill, "name"));
            order.addProperty("gender", bill.has("gender") && !bill.get("gender").isJsonNull() ? bill.get("gender").getAsInt() : 1);
            order.addProperty("mobile", text(bill, "mobile"));
            order.addProperty("totalFines", text(bill, "totalFines"));
            order.addProperty("totalServiceCharge", text(bill, "totalServiceCharge"));
            order.addProperty("totalAmount", text(bill, "totalAmount"));
            AgentToPayEndpoints.addOrder(r, owner, agent.get("agentId"), order, violations);
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", 0);
            out.addProperty("orderId", id);
            out.addProperty("orderStatus", 1);
            out.addProperty("billId", id);
            out.add("expiresTime", order.get("expiresTime"));
            out.add("orderTime", order.get("orderTime"));
            out.add("mobilePhone", agent.get("mobilePhone"));
            return out;
        });

        // each asked violation id -> the id of the user's open order holding it, 0 when none
        // (it may be paid); a closed (10) or refunded (below 0) order holds none
        s.handle("POST", PAYMENT + "/new/violation/orderStatusCheck.at", req -> {
            JsonObject user = user(r, req);
            if (user == null) {
                return refused(401, 2, "请先登录");
            }
            JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
            String owner = owner(r, user);
            JsonObject out = new JsonObject();
            for (JsonElement p : body.has("violations") && body.get("violations").isJsonArray()
                    ? body.getAsJsonArray("violations") : new JsonArray()) {
                JsonObject pay = p.getAsJsonObject();
                for (JsonElement id : pay.has("violation_ids") && pay.get("violation_ids").isJsonArray()
                        ? pay.getAsJsonArray("violation_ids") : new JsonArray()) {
                    out.addProperty(id.getAsString(), orderOf(r, owner, id.getAsString()));
                }
            }
            return out;
        });
    }

    /** An agent as the list shows it: its record, with one scheme of its toll unless it holds schemes. */
    static JsonObject agentOf(LocalServer.Records r, JsonObject record) {
        JsonObject agent = record.deepCopy();
        String id = text(record, "agentId");
        if (!agent.has("schemes")) {
            JsonObject scheme = new JsonObject();
            scheme.add("schemeId", record.get("agentId"));
            for (String field : new String[] { "tollMethod", "tollAmount", "tollAmountNumeric", "numberOfDays" }) {
                if (record.has(field)) {
                    scheme.add(field, record.get(field));
                }
            }
            JsonArray schemes = new JsonArray();
            schemes.add(scheme);
            agent.add("schemes", schemes);
        }
        if (!agent.has("totalCompletedOrder")) {
            int completed = 0;
            for (JsonObject o : r.where("earlier_agent_orders", "agentId", id)) {
                if (o.getAsJsonObject("order").get("orderStatus").getAsInt() == 4) {
                    completed++;
                }
            }
            agent.addProperty("totalCompletedOrder", completed);
        }
        if (!agent.has("praiseRate")) {
            int all = 0;
            int good = 0;
            for (JsonObject e : r.where("earlier_agent_estimates", "agentId", id)) {
                all++;
                good += e.get("appraise").getAsInt() == 1 ? 1 : 0;
            }
            agent.addProperty("praiseRate", all == 0 ? "" : good * 100 / all + "%");
        }
        return agent;
    }

    /** The hn_users record named by the said header, or null. */
    private static JsonObject user(LocalServer.Records r, LocalServer.Request req) {
        String said = req.header("said");
        return said == null || said.trim().isEmpty() ? null : r.find("hn_users", "id", said.trim());
    }

    /** Whose orders the user's are: the earlier version's user of the same phone, else the phone. */
    private static String owner(LocalServer.Records r, JsonObject user) {
        String mobile = text(user, "mobile");
        JsonObject earlier = mobile.isEmpty() ? null : r.find("earlier_users", "telphoneNo", mobile);
        return earlier != null ? earlier.get("userId").getAsString() : mobile.isEmpty() ? "said:" + text(user, "id") : mobile;
    }

    /** The id of the owner's open order holding the violation, 0 when none. */
    private static int orderOf(LocalServer.Records r, String owner, String violationId) {
        for (JsonObject o : r.where("earlier_agent_orders", "user", owner)) {
            int status = o.getAsJsonObject("order").get("orderStatus").getAsInt();
            if (status == 10 || status < 0 || !o.has("violations")) {
                continue;
            }
            for (JsonElement v : o.getAsJsonArray("violations")) {
                if (violationId.equals(text(v.getAsJsonObject(), "violationId"))) {
                    return o.getAsJsonObject("order").get("orderId").getAsInt();
                }
            }
        }
        return 0;
    }

    private static JsonObject object(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** A refusal the app reads from the error body (STATUS and ERRMSG). */
    private static LocalServer.Reply refused(int http, int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", status);
        out.addProperty("ERRMSG", message);
        return new LocalServer.Reply(http, "application/json; charset=utf-8", out);
    }
}
