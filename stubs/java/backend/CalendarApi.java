// Stand-in for the app's backend, which can't be had: the financial calendar (QUERY_LIST, QUERY_INFO).
package backend;

class CalendarApi {

	static void install(Backend b) {
	}
}
