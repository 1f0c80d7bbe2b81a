// Stand-in for the app's backend, which can't be had: the personal centre: profile, points, collections, notifications, settings, upgrade.
package backend;

class PersonalApi {

	static void install(Backend b) {
	}
}
