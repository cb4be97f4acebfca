// Stand-in for XUpdate's com.xuexiang.xupdate.XUpdate (XUpdate is not served here): keeps the settings of init, and
// a check fetches its URL through the HTTP service, hands the body to the parser, and reports "no new version"
// and network or parse errors to the failure listener. A found update is kept as the one prompted; no dialog shows.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.HashMap;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();
    IUpdateHttpService httpService;
    OnUpdateFailureListener failureListener;
    public static UpdateEntity prompted;

    public static XUpdate get() { return INSTANCE; }

    public XUpdate debug(boolean debug) { return this; }

    public XUpdate isWifiOnly(boolean wifiOnly) { return this; }

    /**
     * The flag is dropped, and update() always calls asyncGet, whereas XUpdate uses it to choose
     * between a GET and a POST check request.
     */
    public XUpdate isGet(boolean get) { return this; }

    public XUpdate isAutoMode(boolean autoMode) { return this; }

    public XUpdate supportSilentInstall(boolean silent) { return this; }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) { failureListener = listener; return this; }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) { httpService = service; return this; }

    public void init(Application application) { }

    public static Builder newBuild(Context context) { return new Builder(); }

    public static class Builder {
        private String url;
        private IUpdateParser parser;

        public Builder updateUrl(String url) { this.url = url; return this; }

        public Builder updateParser(IUpdateParser parser) { this.parser = parser; return this; }

        public Builder supportBackgroundUpdate(boolean background) { return this; }

        public Builder promptWidthRatio(float ratio) { return this; }

        public void update() {
            INSTANCE.httpService.asyncGet(url, new HashMap<>(), new IUpdateHttpService.Callback() {
                public void onSuccess(String result) {
                    try {
                        // Always uses the synchronous parseJson and never asks isAsyncParser,
                        // whereas XUpdate uses the callback form for an asynchronous parser.
                        UpdateEntity entity = parser.parseJson(result);
                        if (entity != null && entity.isHasUpdate()) prompted = entity;
                        else fail(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "no new version"));
                    } catch (Exception e) {
                        fail(new UpdateError(UpdateError.CHECK_PARSE, String.valueOf(e.getMessage())));
                    }
                }

                public void onError(Throwable throwable) {
                    fail(new UpdateError(UpdateError.CHECK_NET_REQUEST, String.valueOf(throwable.getMessage())));
                }
            });
        }

        private void fail(UpdateError error) {
            if (INSTANCE.failureListener != null) INSTANCE.failureListener.onFailure(error);
        }
    }
}
