// Stand-in for the app's backend, which can't be had: kinds and their subscriptions (KIND_ALL, COLLECT, COLLECT_KIND_LIST, KIND_INFO).
package backend;

class KindApi {

	static void install(Backend b) {
	}
}
