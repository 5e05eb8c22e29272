/*
 * Supplies the API hosts to call. A static block registers three fixed hosts under the key cn, and
 * getDefault returns them unless SdkContext.sdk_domain names a non-blank domain.
 */
package com.telralia.library.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostList {

    public final static Map<String, List<Host>> HOSTS = new HashMap<>();

    static {
        List<Host> cn = new ArrayList<Host>();
        cn.add(new Host("https://api1.example", 15, ""));
        cn.add(new Host("https://api2.example", 15, ""));
        cn.add(new Host("https://api3.example", 15, ""));
        HOSTS.put("cn", cn);
    }

    public final static List<Host> getDefault() {
        if(SdkContext.sdk_domain==null||SdkContext.sdk_domain.trim().equals("")){
            // The shared cn list itself is returned, not a copy.
            return HOSTS.get("cn");
        }else {
            // Builds a fresh one-entry list on each call, with the same timeout 15 and empty host
            // as the built-in entries.
            List<Host> domain = new ArrayList<Host>();
            domain.add(new Host(SdkContext.sdk_domain, 15, ""));
            return domain;
        }
    }

    public static class Host {
        public Host(String url, int timeout, String host) {
            this.url = url;
            this.timeout = timeout;
            this.host = host;
        }
        public String url;
        public int timeout;
        public String host;
    }
}
