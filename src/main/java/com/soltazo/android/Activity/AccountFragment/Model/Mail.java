package com.soltazo.android.Activity.AccountFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** A message in the user's mailbox. MailSelect is client only (ticked in manage mode). */
public class Mail {

    public String ID = "";
    public String Title = "";
    public String DBCreate = "";
    public boolean IsReaded;
    public boolean MailSelect = false;

    public Mail(JSONObject o) {
        ID = JsonField.str(o, "ID");
        Title = JsonField.str(o, "Title");
        DBCreate = JsonField.str(o, "DBCreate");
        IsReaded = o.optBoolean("IsReaded");
    }
}
