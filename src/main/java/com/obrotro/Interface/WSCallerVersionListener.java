package com.obrotro.Interface;

public interface WSCallerVersionListener {
    void onGetResponse(boolean flag, String str);
}
