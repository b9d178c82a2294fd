/* Part of the backend replacement (see Backend.java): the paths of the book page (book, volumes, tags, related, authors, promotions, comments, follows) and buying with coins. */
package backend;

final class BookRoutes {
    private BookRoutes() {}

    static void register(Backend b) {
    }
}
