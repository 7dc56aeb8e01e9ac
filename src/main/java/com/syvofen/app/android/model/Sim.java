/*
 * State for one SIM in the user's profile: its SimInfoModel, the key of its active subscription,
 * and a set of favorite service keys kept as a map. UserModel reads that map through
 * getFavoriteService to find which slot favors a service.
 */
package com.syvofen.app.android.model;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class Sim {
    private String activeSubscription;
    private SimInfoModel info;
    /**
     * Used as a set: presence of a key is what counts, and the methods here only ever store true.
     */
    private Map<String, Boolean> favoriteService;

    public Sim() {
        favoriteService = new HashMap<>();
    }

    public void addFavoriteService(String key) {
        this.favoriteService.put(key,true);
    }

    public String getActiveSubscription() {
        return activeSubscription;
    }

    public Map<String, Boolean> getFavoriteService() {
        return favoriteService;
    }

    @NonNull
    public SimInfoModel getInfo() {
        return info;
    }

    public void removeFavoriteService(String key) {
        if(this.favoriteService.containsKey(key)){
            this.favoriteService.remove(key);
        }
    }

    /**
     * Swaps in a new map rather than clearing the old one, so a map already returned by
     * getFavoriteService keeps its old entries.
     */
    public void removeFavoriteServices() {
        this.favoriteService = new HashMap<>();
    }

    public void setActiveSubscription(String activeSubscription) {
        this.activeSubscription = activeSubscription;
    }

    public void setInfo(SimInfoModel info) {
        this.info = info;
    }

    /**
     * A present key is removed and an absent one is added with true, so toggling "x" twice leaves
     * the map as it was.
     */
    public void toggleFavorite(String key) {
        if(this.favoriteService.containsKey(key)){
            this.favoriteService.remove(key);
        }else {
            this.favoriteService.put(key, true);
        }
    }
}
