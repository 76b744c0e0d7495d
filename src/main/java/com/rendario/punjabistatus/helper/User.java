package com.rendario.punjabistatus.helper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The user the screens act for. Serializable so it can travel in Intent extras and Bundles. A new
 * User is a guest: every field is "", which the list requests send as they are.
 */
public class User implements Serializable {

    private String userId = "";
    private String name = "";
    private String email = "";
    private String role = "";

    public String getUserId() {
        return userId;
    }

    /**
     * Used by the profile screen, which shows the posts of a user by id only.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getRole() {
        return role;
    }

    /**
     * Takes the map that SQLiteHandler.getUserDetails() returns.
     */
    public void setUser(HashMap<String, String> user) {
        this.userId = user.get("user_id");
        this.name = user.get("name");
        this.email = user.get("email");
        this.role = user.get("role");
    }

    /**
     * Back to a guest.
     */
    public void deleteUser() {
        userId = "";
        name = "";
        email = "";
        role = "";
    }
}
