/*
 * Holds one app release: its version text, which can be set, and the apk file name, which is
 * read-only.
 */
package com.hk.zalromex.model;

/*
 * 版本
 */
public class Version {

    private String name;    //版本号，如1.1
    private String address;    //apk文件名

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }
}
