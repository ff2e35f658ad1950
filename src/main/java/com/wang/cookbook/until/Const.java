package com.wang.cookbook.until;

/**
 * 常量. The backend's host and port are read here, by the app and by the stub backend alike:
 * the system properties cookbook.host and cookbook.port, defaulting to this machine.
 */
public class Const {
    public static final String HOST = System.getProperty("cookbook.host", "localhost");
    public static final int PORT = Integer.getInteger("cookbook.port", 8765);
    public static final String BASE_URL = "http://" + HOST + ":" + PORT + "/";
}
