// Stand-in for XUpdate's com.xuexiang.xupdate.proxy.IUpdateHttpService (XUpdate is not served here): the HTTP
// requests of the update check.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateHttpService {
    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    void asyncGet(String url, Map<String, Object> params, Callback callBack);
}
