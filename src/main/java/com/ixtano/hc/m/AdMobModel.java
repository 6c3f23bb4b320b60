/*
 * Holds three string lists, banner, interstitial and rewarded, each replaced wholesale by its
 * setter; every getter returns the stored list or, when none was set, a fresh empty ArrayList.
 */
package com.ixtano.hc.m;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdMobModel implements Serializable {
    private List<String> banner, interstitial, rewarded;

    public List<String> getBanner() {
        // The empty list is new on each call and never stored, so adding to it leaves banner null;
        // call setBanner to keep entries.
        return banner == null ? new ArrayList<>() : banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<String> getInterstitial() {
        return interstitial == null ? new ArrayList<>() : interstitial;
    }

    public void setInterstitial(List<String> interstitial) {
        this.interstitial = interstitial;
    }

    public List<String> getRewarded() {
        return rewarded == null ? new ArrayList<>() : rewarded;
    }

    public void setRewarded(List<String> rewarded) {
        this.rewarded = rewarded;
    }

    @Override
    public String toString() {
        return "AdMobModel{" +
                "banner=" + banner +
                ", interstitial=" + interstitial +
                ", rewarded=" + rewarded +
                '}';
    }
}
