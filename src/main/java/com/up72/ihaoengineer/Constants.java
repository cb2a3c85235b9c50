package com.up72.ihaoengineer;

public class Constants {

    /**
     * The web app's base URL, ending in '/'; set with -DbaseHostUrl, else this machine's upload server stand-in.
     */
    public static String baseHostUrl = System.getProperty("baseHostUrl", "http://127.0.0.1:8080/");
}
