/* Part of the backend replacement (see Backend.java): the paths of registration, the account tab and the profile. */
package backend;

final class AccountRoutes {
    private AccountRoutes() {}

    static void register(Backend b) {
    }
}
