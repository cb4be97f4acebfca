// Stand-in for XUpdate's com.xuexiang.xupdate.entity.CheckInfoBean (XUpdate is not served here): the version-check
// answer that the parser reads with Gson.
package com.xuexiang.xupdate.entity;

public class CheckInfoBean {
    public int code;
    public String message;
    public Data data;

    public int getCode() { return code; }

    public Data getData() { return data; }

    public static class Data {
        public String buildVersion, buildVersionNo, buildDescription, buildUpdateDescription, downloadURL, buildFileSize;
        public boolean needForceUpdate;

        public String getBuildVersion() { return buildVersion; }

        public String getBuildVersionNo() { return buildVersionNo; }

        public String getBuildDescription() { return buildDescription; }

        public String getBuildUpdateDescription() { return buildUpdateDescription; }

        public String getDownloadURL() { return downloadURL; }

        public String getBuildFileSize() { return buildFileSize; }

        public boolean isNeedForceUpdate() { return needForceUpdate; }
    }
}
