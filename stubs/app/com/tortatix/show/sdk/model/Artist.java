/* Stand-in: the live-show SDK's artist answer (com.tortatix.show.sdk.model). */
package com.tortatix.show.sdk.model;

public class Artist {
    private final Data data;

    public Artist(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Artist{nick=" + data.nick + ", uuid=" + data.uuid + ", resident=" + data.resident + "}";
    }

    public static class Data {
        private final String nick;
        private final String uuid;
        private final boolean resident;

        public Data(String nick, String uuid, boolean resident) {
            this.nick = nick;
            this.uuid = uuid;
            this.resident = resident;
        }

        public String getNick() {
            return nick;
        }

        public String getUuid() {
            return uuid;
        }

        public boolean isResident() {
            return resident;
        }
    }
}
