/*
 * Callback pair that receives a result string together with the integer key of its request.
 */
package com.pelveno.fitpasscustom.network;

public interface APICallBack {
    public void apiOnSuccess(int apiKey, String result);

    public void apiOnFailure(int apiKey, String result);
}
