// Stand-in for the app's backend, which can't be had: the financial calendar (QUERY_LIST, QUERY_INFO).
package backend;

import static backend.Backend.NO_DATA;
import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class CalendarApi {

	static void install(Backend b) {
		// date (yyyy-MM-dd), page → {rows: that day's events by time, 10 a page}
		b.route("/mobi/financecalendar/FinanceCalendarAction/queryList.mobi", r -> {
			String date = r.p("date", "");
			List<JsonObject> rows = b.rows("calendar", c -> (str(c, "fcDatetime") + " ").startsWith(date + " "));
			rows.sort(Comparator.comparing((JsonObject c) -> str(c, "fcDatetime")));
			return r.rows(rows);
		});
		// id (fcId) → the event; an unknown id has no data
		b.route("/mobi/financecalendar/FinanceCalendarAction/queryInfo.mobi", r -> {
			JsonObject c = b.row("calendar", "fcId", r.p("id"));
			if (c == null)
				throw fail(NO_DATA, "暂无数据");
			return c;
		});
	}
}
