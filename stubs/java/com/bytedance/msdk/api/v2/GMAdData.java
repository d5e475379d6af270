// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2;

import java.util.ArrayList;
import java.util.List;

/** One ad as the ad server sent it: material, landing page and trackers. */
public class GMAdData {
    public String codeId;
    public String title;
    public String description;
    public String imageUrl;
    public String iconUrl;
    public String videoUrl;
    public String actionText;
    public String landingUrl;
    public final List<String> impressionUrls = new ArrayList<>();
    public final List<String> clickUrls = new ArrayList<>();
}
