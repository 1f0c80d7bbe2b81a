// Stand-in for the app's backend, which can't be had: strategies (table "policies") and plans ("plans") with their
// trade logs ("traders": relType "0" strategy / "1" plan, relId), and the customer-service staff ("customerServices").
// Their comments are ForumApi's (relType "3" strategy / "4" plan); their good/bad rates count the votes of table
// "actions" (actionType "15" good / "14" bad). A purchase check stays in force: nothing here sells, so a strategy or
// plan is bought (buyStatus "1", or "2" once its buyEndTime has passed) only when table "purchases" holds a row
// {usersId, relType "3"|"4", relId, buyEndTime} that a test put there itself.
package backend;

import static backend.Backend.ERROR;
import static backend.Backend.NO_DATA;
import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class StrategyApi {

	static final String POLICY = "3", PLAN = "4", GOOD = "15", BAD = "14";

	/** One kind of item: its table, id field, field prefix, relType (comments, votes) and trade relType. */
	private static class Kind {
		final String table, id, prefix, relType, tradeType;

		Kind(String table, String id, String prefix, String relType, String tradeType) {
			this.table = table;
			this.id = id;
			this.prefix = prefix;
			this.relType = relType;
			this.tradeType = tradeType;
		}
	}

	static final Kind POLICIES = new Kind("policies", "policyId", "pc", POLICY, "0"),
			PLANS = new Kind("plans", "planId", "plan", PLAN, "1");

	static void install(Backend b) {
		// token (optional), page; expertId → that expert's; isQueryMyBuy "1" → the token's user's purchases;
		// {rows} newest first, or 111111 when there are none
		b.route("/mobi/policy/PolicyAction/queryPolicy.mobi", r -> list(b, r, POLICIES));
		b.route("/mobi/plan/PlanAction/queryPlan.mobi", r -> list(b, r, PLANS));
		// token (optional), policyId / planId → {basicInfo: the item}
		b.route("/mobi/policy/PolicyAction/queryPolicyDetail_BasicInfo.mobi", r -> {
			JsonObject d = new JsonObject();
			d.add("basicInfo", item(b, find(b, POLICIES, r.p("policyId")), POLICIES, r.optUser()));
			return d;
		});
		b.route("/mobi/plan/PlanAction/queryPlanDetail_BasicInfo.mobi", r -> {
			JsonObject d = new JsonObject();
			d.add("basicInfo", item(b, find(b, PLANS, r.p("planId")), PLANS, r.optUser()));
			return d;
		});
		// policyId / planId, page → {rows: its trades, latest first}
		b.route("/mobi/policy/PolicyAction/queryPolicyDetail_Traders.mobi", r -> r.rows(trades(b, POLICIES, r.p("policyId"))));
		b.route("/mobi/plan/PlanAction/queryPlanDetail_Traders.mobi", r -> r.rows(trades(b, PLANS, r.p("planId"))));
		// policyId → {summaryImg, kinds: {kind name: [{kind, pdRange}]}}
		b.route("/mobi/policy/PolicyAction/queryPolicyDetail_Summary.mobi", r -> {
			JsonObject p = find(b, POLICIES, r.p("policyId")), d = new JsonObject();
			d.add("summaryImg", p.get("summaryImg"));
			d.add("kinds", p.has("kinds") ? p.get("kinds") : new JsonObject());
			return d;
		});
		// planId → the plan (summaryImg, planCurProfit, planStopLine, planInitMoney, planEndTime...)
		b.route("/mobi/plan/PlanAction/queryPlanDetail_Summary.mobi", r -> item(b, find(b, PLANS, r.p("planId")), PLANS, r.optUser()));
		// token, traders (JSON [{tdopr, tdoprcontent, tdpublishtime}]), relId, relType "0" strategy / "1" plan: the
		// owner adds the entries to the item's trade log
		b.route("/mobi/policy/PolicyAction/updateTrader.mobi", r -> {
			Kind k = "1".equals(r.p("relType")) ? PLANS : POLICIES;
			JsonObject item = find(b, k, r.p("relId"));
			if (!str(item, "usersId").equals(str(r.user(), "usersId")))
				throw fail(ERROR, "只有发布者才能更新交易");
			addTrades(b, k, r.p("relId"), r.p("traders", "[]"));
			return null;
		});
		// token (an expert's), pcTitle, pcTrade, pcRiskPrefer, pcMthPrice, pcQaPrice, pcYearPrice, traders (JSON),
		// tagIds ("3,7")
		b.route("/mobi/policy/PolicyAction/addPolicy.mobi", r -> {
			JsonObject p = publish(b, r, POLICIES, "pcTitle", "pcTrade", "pcRiskPrefer", "pcMthPrice", "pcQaPrice", "pcYearPrice");
			p.addProperty("policyTag", tags(b, r.p("tagIds", "")));
			p.addProperty("pcBuyPersonNum", "0");
			p.addProperty("pcPublishTime", Backend.now());
			return null;
		});
		// token (an expert's), planTitle, planTrade, planRiskPrefer, planPrice, planExpProfit, planStopLine,
		// planInitMoney, tagIds (a JSON string "3,7"), traders (JSON), planStartTime, planEndTime, planBuyEndTime
		b.route("/mobi/plan/PlanAction/addPlan.mobi", r -> {
			JsonObject p = publish(b, r, PLANS, "planTitle", "planTrade", "planRiskPrefer", "planPrice", "planExpProfit",
					"planStopLine", "planInitMoney", "planStartTime", "planEndTime", "planBuyEndTime");
			String ids = r.p("tagIds", "\"\"");
			p.addProperty("planTag", tags(b, ids.startsWith("\"") ? JsonParser.parseString(ids).getAsString() : ids));
			p.addProperty("planBuyPersonNum", "0");
			p.addProperty("planPublishTime", Backend.now());
			return null;
		});
		// token (optional), page → {rows: the customer-service staff}
		b.route("/mobi/expert/ExpertAction/queryCustomerService.mobi", r -> r.rows(b.rows("customerServices", c -> true)));
	}

	private static JsonObject list(Backend b, Backend.Req r, Kind k) {
		JsonObject viewer = r.optUser();
		boolean bought = "1".equals(r.p("isQueryMyBuy"));
		String expert = r.p("expertId");
		if (bought)
			viewer = r.user();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : b.rows(k.table, o -> expert == null || expert.equals(str(o, "usersId")))) {
			JsonObject c = item(b, o, k, viewer);
			if (!bought || !"0".equals(str(c, "buyStatus")))
				rows.add(c);
		}
		if (rows.isEmpty())
			throw fail(NO_DATA, "暂无数据");
		String time = k.prefix + "PublishTime";
		rows.sort(Comparator.comparing((JsonObject o) -> str(o, time)).thenComparing(o -> Long.parseLong(str(o, k.id))).reversed());
		return r.rows(rows);
	}

	private static JsonObject find(Backend b, Kind k, String id) {
		JsonObject o = b.row(k.table, k.id, id);
		if (o == null)
			throw fail(ERROR, k == PLANS ? "计划不存在" : "策略不存在");
		return o;
	}

	/** The item as the app reads it: with its author's icon and name, its vote rates and the viewer's buyStatus. */
	static JsonObject item(Backend b, JsonObject o, Kind k, JsonObject viewer) {
		JsonObject c = o.deepCopy(), u = b.row("users", "usersId", str(o, "usersId"));
		c.remove("kinds");
		c.add(k.prefix + "PublicUserIcon", u.get("userIcon"));
		c.add(k.prefix + "PublicUserName", u.get("nickName"));
		int good = 0, bad = 0;
		for (JsonObject a : b.rows("actions", a -> k.relType.equals(str(a, "relType")) && str(o, k.id).equals(str(a, "relId")))) {
			good += GOOD.equals(str(a, "actionType")) ? 1 : 0;
			bad += BAD.equals(str(a, "actionType")) ? 1 : 0;
		}
		c.addProperty("goodRate", rate(good, good + bad));
		c.addProperty("badRate", rate(bad, good + bad));
		JsonObject bought = viewer == null ? null : purchase(b, viewer, k.relType, str(o, k.id));
		String end = bought == null ? null : str(bought, "buyEndTime");
		String status = bought == null ? "0" : end != null && end.compareTo(Backend.now()) < 0 ? "2" : "1";
		c.addProperty("buyStatus", status);
		if (k == POLICIES && "1".equals(status) && end != null)
			c.addProperty("remainTime", days(end) + "天");
		return c;
	}

	/** The viewer's purchase of an item (table "purchases", written only by tests), or null. */
	private static JsonObject purchase(Backend b, JsonObject viewer, String relType, String relId) {
		List<JsonObject> list = b.rows("purchases", p -> str(viewer, "usersId").equals(str(p, "usersId"))
				&& relType.equals(str(p, "relType")) && relId.equals(str(p, "relId")));
		return list.isEmpty() ? null : list.get(0);
	}

	private static String rate(int n, int of) {
		return String.format("%.2f", of == 0 ? 0 : n * 100.0 / of);
	}

	/** Whole days from now until a "yyyy-MM-dd HH:mm:ss" time. */
	private static long days(String end) {
		return Duration.between(LocalDateTime.now(), LocalDateTime.parse(end.replace(' ', 'T'))).toDays();
	}

	private static List<JsonObject> trades(Backend b, Kind k, String id) {
		find(b, k, id);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : b.rows("traders", t -> k.tradeType.equals(str(t, "relType")) && id.equals(str(t, "relId")))) {
			JsonObject c = t.deepCopy();
			c.add("reltype", t.get("relType"));
			rows.add(c);
		}
		rows.sort(Comparator.comparing((JsonObject t) -> Long.parseLong(str(t, "traderid"))).reversed());
		return rows;
	}

	private static void addTrades(Backend b, Kind k, String id, String traders) {
		for (JsonElement e : JsonParser.parseString(traders).getAsJsonArray()) {
			JsonObject in = e.getAsJsonObject(), t = new JsonObject();
			t.addProperty("traderid", b.nextId("traders", "traderid"));
			t.addProperty("relType", k.tradeType);
			t.addProperty("relId", id);
			for (String f : new String[] { "tdopr", "tdoprcontent", "tdpublishtime" })
				t.add(f, in.get(f));
			b.table("traders").add(t);
		}
	}

	/** A new item of the token's user (an expert) from the named parameters, with its trades. */
	private static JsonObject publish(Backend b, Backend.Req r, Kind k, String... fields) {
		JsonObject user = r.user();
		if (!"1".equals(str(user, "identity")))
			throw fail(ERROR, "只有专家才能发布");
		JsonObject p = new JsonObject();
		String id = b.nextId(k.table, k.id);
		p.addProperty(k.id, id);
		p.add("usersId", user.get("usersId"));
		for (String f : fields)
			p.addProperty(f, r.p(f));
		b.table(k.table).add(p);
		addTrades(b, k, id, r.p("traders", "[]"));
		return p;
	}

	/** The names of tag ids "3,7" (table "tags"), joined by ","; none → null. */
	private static String tags(Backend b, String ids) {
		JsonArray a = new JsonArray();
		for (String id : ids.split(","))
			if (!id.trim().isEmpty())
				a.add(id.trim());
		return ForumApi.tagStr(b, a.toString());
	}
}
