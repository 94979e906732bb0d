package com.android.billingclient;

/** Tests only: makes the store stand-in's purchases paid (true) or cancelled (false, its default). */
public final class TestStore {

    private TestStore() {
    }

    public static void setPaid(boolean isPaid) {
        StoreStandIn.paid = isPaid;
    }
}
