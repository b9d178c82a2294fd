package backend;

import org.json.JSONException;
import org.json.JSONObject;

/** Test code only: plays the billing service reporting a deposit order paid (the billing stand-in never does). */
public final class Billing {
    private Billing() {}

    /** The deposit's coins go to the account, with its invoice number and a trade-log row. */
    public static void payDeposit(String email, String depositSN, String invoiceNum) throws JSONException {
        Backend b = Backend.cur();
        synchronized (b) {
            Backend.User u = Backend.account(b, email);
            for (JSONObject d : u.deposits) {
                if (d.optString("DepositSN").equalsIgnoreCase(depositSN) && !d.getBoolean("Paid")) {
                    d.put("Paid", true).put("InvoiceNum", invoiceNum);
                    u.coins += d.getInt("Coins");
                    u.coinTrades.add(WalletRoutes.trade("儲值 " + d.getInt("Coins") + " 東立幣", d.getInt("Coins"), "",
                            d.getString("DepositSN")));
                    return;
                }
            }
            throw new IllegalArgumentException("no unpaid deposit " + depositSN);
        }
    }
}
