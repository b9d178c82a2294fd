package com.soltazo.android.Activity.AccountFragment.Model;

/** A subscription plan; the screen builds it itself. */
public class DepositPlanSubscribe {

    public String ID = "";
    public String Title = "";
    public int Amount;

    public DepositPlanSubscribe() {
    }
}
