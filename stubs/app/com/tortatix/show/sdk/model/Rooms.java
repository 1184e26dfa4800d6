/* Stand-in: the live-show SDK's room list (com.tortatix.show.sdk.model); its text is a JSON array. */
package com.tortatix.show.sdk.model;

import org.json.JSONArray;

public class Rooms {
    private final JSONArray rooms;

    public Rooms(JSONArray rooms) {
        this.rooms = rooms;
    }

    @Override
    public String toString() {
        return rooms.toString();
    }
}
