package com.obtalin.ravenesslibrarytargetspot.utils;

import android.os.AsyncTask;

/**
 * Calls a tracking URL in the background; a failing call is only logged.
 */
public class WrapperCallUrl {
    private final WsApi wsApi;

    public WrapperCallUrl(WsApi wsApi) {
        this.wsApi = wsApi;
    }

    public void execute(final String url) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    wsApi.get(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
