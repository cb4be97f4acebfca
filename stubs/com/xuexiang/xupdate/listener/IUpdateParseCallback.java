// Stand-in for XUpdate's com.xuexiang.xupdate.listener.IUpdateParseCallback (XUpdate is not served here).
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParseCallback {
    void onParseResult(UpdateEntity updateEntity);
}
