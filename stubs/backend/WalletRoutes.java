/* Part of the backend replacement (see Backend.java): the paths of coins, orders, trade log, bonus points, coin cards, my comments, mailbox, FAQ, bonus events. */
package backend;

final class WalletRoutes {
    private WalletRoutes() {}

    static void register(Backend b) {
    }
}
