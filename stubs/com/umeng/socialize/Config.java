// Stand-in for Umeng share's Config (not served by Maven): global share settings.
package com.umeng.socialize;

public class Config {

    public static String REDIRECT_URL;
    public static boolean DEBUG;
}
