/*
 * Callback interface that receives a boolean status and a String result.
 */
package com.obrotro.Interface;

public interface WSCallerVersionListener {
    void onGetResponse(boolean status, String result);
}
