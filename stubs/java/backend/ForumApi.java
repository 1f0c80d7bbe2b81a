// Stand-in for the app's backend, which can't be had: the forum: posts, comments and replies.
package backend;

class ForumApi {

	static void install(Backend b) {
	}
}
