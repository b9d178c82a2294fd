package com.soltazo.android.Model;

import org.json.JSONObject;

/** The e-invoice of a coin deposit. */
public class Invoice {

    public String InvoiceNum = "";

    public Invoice(JSONObject o) {
        InvoiceNum = JsonField.str(o, "InvoiceNum");
    }
}
