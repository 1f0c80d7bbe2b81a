// Stand-in for the app's backend, which can't be had: headlines and dated news of the backend (TOP_LIST, TOP_INFO, NEWS_LIST, NEWS_INFO).
package backend;

class NewsApi {

	static void install(Backend b) {
	}
}
