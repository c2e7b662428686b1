/*
 * App id and server addresses, each overridable through a JVM system property.
 */
package com.dravevel.android;

public class Config {
    public static String APPID = System.getProperty("emergent.appid", "10000");
    public static String SERVER = System.getProperty("emergent.server", "http://updates.example");
    /**
     * Computed once when the class loads, so reassigning SERVER afterwards leaves this value
     * unchanged.
     */
    public static String SERVICES = SERVER + "/appserives/Services.aspx";
}
