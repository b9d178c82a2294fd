/* Part of the backend replacement (see Backend.java): the paths of the bookcase (purchase history, follows, reading history). */
package backend;

final class BookcaseRoutes {
    private BookcaseRoutes() {}

    static void register(Backend b) {
    }
}
