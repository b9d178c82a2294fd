/* Part of the backend replacement (see Backend.java): the paths of news and voting. */
package backend;

final class NewsRoutes {
    private NewsRoutes() {}

    static void register(Backend b) {
    }
}
