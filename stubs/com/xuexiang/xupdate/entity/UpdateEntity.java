// Stand-in for XUpdate's com.xuexiang.xupdate.entity.UpdateEntity (XUpdate is not served here): what a parser found.
package com.xuexiang.xupdate.entity;

/**
 * Keeps the download URL and size in its own fields and has no ignorable, silent or MD5 settings,
 * unlike XUpdate's UpdateEntity, which holds download details in a separate download entity.
 */
public class UpdateEntity {
    private boolean hasUpdate, isAutoInstall, force;
    private int versionCode;
    private String versionName, sourceType, updateContent, downloadUrl;
    private long size;

    public boolean isHasUpdate() { return hasUpdate; }

    public UpdateEntity setHasUpdate(boolean hasUpdate) { this.hasUpdate = hasUpdate; return this; }

    public boolean isAutoInstall() { return isAutoInstall; }

    public UpdateEntity setIsAutoInstall(boolean isAutoInstall) { this.isAutoInstall = isAutoInstall; return this; }

    public boolean isForce() { return force; }

    public UpdateEntity setForce(boolean force) { this.force = force; return this; }

    public int getVersionCode() { return versionCode; }

    public UpdateEntity setVersionCode(int versionCode) { this.versionCode = versionCode; return this; }

    public String getVersionName() { return versionName; }

    public UpdateEntity setVersionName(String versionName) { this.versionName = versionName; return this; }

    public String getSourceType() { return sourceType; }

    public UpdateEntity setSourceType(String sourceType) { this.sourceType = sourceType; return this; }

    public String getUpdateContent() { return updateContent; }

    public UpdateEntity setUpdateContent(String updateContent) { this.updateContent = updateContent; return this; }

    public String getDownloadUrl() { return downloadUrl; }

    public UpdateEntity setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }

    public long getSize() { return size; }

    public UpdateEntity setSize(long size) { this.size = size; return this; }
}
