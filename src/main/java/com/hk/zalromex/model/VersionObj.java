/*
 * Wraps one Version under the key "version", matching a response; the getter and setter pass the
 * same object.
 */
package com.hk.zalromex.model;

/*
 * 后台传过来的版本
 */
public class VersionObj {

    private Version version;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
