/* Part of the backend replacement (see Backend.java): the paths of the home pages, search, rankings, book sets and special topics. */
package backend;

final class HomeRoutes {
    private HomeRoutes() {}

    static void register(Backend b) {
    }
}
