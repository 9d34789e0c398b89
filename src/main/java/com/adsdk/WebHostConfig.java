package com.adsdk;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts of the app's own pages, the only ones that may reach the JS APIs.
 */
public class WebHostConfig {

    public static List<String> getAllowedHosts() {
        List<String> hosts = new ArrayList<>(Arrays.asList("127.0.0.1", "localhost",
                "pages.example", "m.company.example", "203.0.113.10"));
        // The server address chosen on the test screen.
        String domainHost = Uri.parse(SpUtils.getString("domain_environment", "")).getHost();
        if (domainHost != null) {
            hosts.add(domainHost);
        }
        return hosts;
    }
}
