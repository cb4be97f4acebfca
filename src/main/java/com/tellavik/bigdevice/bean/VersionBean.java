/*
 * Carries three version-related strings with no comparison or parsing; each is null until its
 * setter runs, and the underscore field names carry straight into the getter and setter names.
 */
package com.tellavik.bigdevice.bean;

public class VersionBean {

    private String update_version;
    private String dir_name;
    private String version;

    public String getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(String update_version) {
        this.update_version = update_version;
    }

    public String getDir_name() {
        return dir_name;
    }

    public void setDir_name(String dir_name) {
        this.dir_name = dir_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
