package com.dorrono.library.bean;

/**
 * The red-packet offer that the settings server may send: its value, the package it is for and
 * its state.
 */
public class HongbaoInfo {
    private final String value;
    private final String pkg;
    private final int state;

    /**
     * Values come as sent. SettingApi passes an empty string for a missing value or pkg, and 0 for
     * a missing state.
     */
    public HongbaoInfo(String value, String pkg, int state) {
        this.value = value;
        this.pkg = pkg;
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public String getPkg() {
        return pkg;
    }

    public int getState() {
        return state;
    }
}
