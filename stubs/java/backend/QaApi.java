// Stand-in for the app's backend, which can't be had: questions and answers.
package backend;

class QaApi {

	static void install(Backend b) {
	}
}
