// Stand-in for the app's backend, which can't be had: experts, opinions and subscriptions.
package backend;

class ExpertApi {

	static void install(Backend b) {
	}
}
