// Stand-in for the quote feeds the app reads (which can't be had): real-time quotes, the K-line history and
// the GsonServlet market actions. Each instrument of the store ("instruments": code, name, price, digits) has
// a price series generated deterministically from its code: a sum of slow and fast waves around its price
// plus a small jitter every 10 seconds. Quotes read the series now; the history aggregates it into bars.
package backend;

import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

class QuoteApi {

	/** Bar length (ms) of each history period: 1, 5, 15, 30, 60 minutes, a day, a week, a month (30 days). */
	static final long MIN = 60000L;
	static final long[][] PERIODS = { { 1, MIN }, { 2, 5 * MIN }, { 3, 15 * MIN }, { 4, 30 * MIN }, { 5, 60 * MIN },
			{ 7, 1440 * MIN }, { 8, 7 * 1440 * MIN }, { 9, 30 * 1440 * MIN } };
	/** The waves' periods (minutes) and sizes (share of the price). */
	static final double[] WAVE_MIN = { 17, 97, 367, 2441, 15803, 76001, 525949 };
	static final double[] WAVE_SIZE = { 0.0008, 0.0015, 0.003, 0.006, 0.012, 0.03, 0.08 };

	/** The price series of one instrument. */
	static class Series {
		final JsonObject ins;
		final double base;
		final long seed;
		final double[] phase = new double[WAVE_MIN.length];

		Series(JsonObject ins) {
			this.ins = ins;
			base = ins.get("price").getAsDouble();
			seed = str(ins, "code").hashCode();
			Random r = new Random(seed);
			for (int i = 0; i < phase.length; i++)
				phase[i] = r.nextDouble() * 2 * Math.PI;
		}

		double at(long ms) {
			double x = 0, m = ms / (double) MIN;
			for (int i = 0; i < phase.length; i++)
				x += WAVE_SIZE[i] * Math.sin(2 * Math.PI * m / WAVE_MIN[i] + phase[i]);
			long h = (seed * 31 + ms / 10000) * 0x9E3779B97F4A7C15L;
			h = (h ^ h >>> 31) * 0xBF58476D1CE4E5B9L;
			x += 0.0004 * ((h ^ h >>> 29) % 1000 / 1000.0);
			return round(base * Math.exp(x));
		}

		double round(double v) {
			return new BigDecimal(v).setScale(ins.get("digits").getAsInt(), RoundingMode.HALF_UP).doubleValue();
		}

		/** {open, high, low, close} of from..to (ms), read every `step` ms. */
		double[] bar(long from, long to, long step) {
			double[] b = { at(from), at(from), at(from), at(to) };
			for (long t = from; t <= to; t += step) {
				double p = at(t);
				b[1] = Math.max(b[1], p);
				b[2] = Math.min(b[2], p);
			}
			b[1] = Math.max(b[1], b[3]);
			b[2] = Math.min(b[2], b[3]);
			return b;
		}

		/** The quote now: today's open, high, low and last price, yesterday's close, the change and its percent. */
		JsonObject quote() {
			long now = new Date().getTime(), day = today();
			double[] t = bar(day, now, 5 * MIN);
			double close = at(day - 1);
			JsonObject q = new JsonObject();
			q.add("code", ins.get("code"));
			q.addProperty("newPrice", t[3]);
			q.addProperty("open", t[0]);
			q.addProperty("high", t[1]);
			q.addProperty("low", t[2]);
			q.addProperty("close", close);
			q.addProperty("change", round(t[3] - close));
			q.addProperty("changePercent", new BigDecimal((t[3] - close) / close * 100).setScale(2, RoundingMode.HALF_UP).doubleValue());
			q.addProperty("time", now);
			return q;
		}
	}

	/** Today's midnight. (The clock is read through Date and Calendar, which keep the real time under Robolectric.) */
	static long today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The series of an instrument code of the store, or null. */
	static Series series(Backend b, String code) {
		JsonObject ins = b.row("instruments", "code", code);
		return ins == null ? null : new Series(ins);
	}

	static void install(Backend b) {
		// codes=C1,C2,... → the quotes of the known codes, in the order asked
		b.feed("/realtime/products", r -> {
			JsonArray list = new JsonArray();
			for (String code : r.p("codes", "").split(",")) {
				Series s = series(b, code);
				if (s != null)
					list.add(s.quote());
			}
			return list;
		});
		// product, period (1-5, 7, 8, 9), from, to (ms) → the bars within from..to, oldest first
		b.feed("/api/h", r -> {
			Series s = series(b, r.p("product"));
			long len = 0;
			for (long[] p : PERIODS)
				if (String.valueOf(p[0]).equals(r.p("period")))
					len = p[1];
			if (s == null || len == 0)
				throw fail("404", "没有这个品种或周期");
			long to = Math.min(Long.parseLong(r.p("to")), new Date().getTime());
			JsonArray list = new JsonArray();
			for (long start = Long.parseLong(r.p("from")) / len * len; start <= to; start += len) {
				double[] bar = s.bar(start, Math.min(start + len - 1, to), Math.max(10000, len / 60));
				JsonObject o = new JsonObject();
				o.addProperty("time", start);
				o.addProperty("open", bar[0]);
				o.addProperty("high", bar[1]);
				o.addProperty("low", bar[2]);
				o.addProperty("close", bar[3]);
				list.add(o);
			}
			return list;
		});
		// GsonServlet: a JSON body {action, symbol} posted to the base address
		b.feed("/", r -> {
			JsonObject res = new JsonObject();
			String symbol = r.p("symbol", "");
			if ("Com_NowMarket".equals(r.p("action"))) {
				// {data: [{SYMBOL, PRICE, CHANGE (a fraction)}]} for the symbol, or for every instrument if none
				JsonArray data = new JsonArray();
				for (JsonObject ins : b.rows("instruments", i -> symbol.isEmpty() || symbol.equals(str(i, "code")))) {
					JsonObject q = new Series(ins).quote(), e = new JsonObject();
					e.add("SYMBOL", ins.get("code"));
					e.addProperty("PRICE", q.get("newPrice").getAsString());
					e.addProperty("CHANGE", q.get("changePercent").getAsBigDecimal().movePointLeft(2).toPlainString());
					data.add(e);
				}
				res.add("data", data);
			} else if ("Com_YesterdayAndToday".equals(r.p("action"))) {
				// {data: {SYMBOL, YESTERDAY_CLOSE, OPEN, HIGH, LOW, PRICE}}
				Series s = series(b, symbol);
				if (s == null)
					throw fail("404", "没有这个品种");
				JsonObject q = s.quote(), d = new JsonObject();
				d.addProperty("SYMBOL", symbol);
				d.add("YESTERDAY_CLOSE", q.get("close"));
				d.add("OPEN", q.get("open"));
				d.add("HIGH", q.get("high"));
				d.add("LOW", q.get("low"));
				d.add("PRICE", q.get("newPrice"));
				res.add("data", d);
			} else {
				throw fail("404", "未知的 action");
			}
			return res;
		});
	}
}
