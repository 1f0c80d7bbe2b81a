// Stand-in for the app's backend, which can't be had: strategies and plans.
package backend;

class StrategyApi {

	static void install(Backend b) {
	}
}
