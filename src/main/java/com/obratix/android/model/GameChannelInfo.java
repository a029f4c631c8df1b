package com.obratix.android.model;

/**
 * A country/area entry of the phone-number picker: its id (sent as country_id) and its name.
 */
public class GameChannelInfo {
    private int id;
    private String name;

    public GameChannelInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
