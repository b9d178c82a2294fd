/* Part of the backend replacement (see Backend.java): the paths of the comic reader (comic data, next/previous volume, reading records). */
package backend;

final class ReaderRoutes {
    private ReaderRoutes() {}

    static void register(Backend b) {
    }
}
