/*
 * Read-only photo detail that holds only its author. Userinfo keeps the avatar, the nickname and
 * an int isVip.
 */
package com.lorsafen.wohaiwodong.em;

/**
 * A photo's detail; user is its author.
 */
public class ImageInfo {

    private Userinfo user;

    public Userinfo getUser() {
        return user;
    }

    public static class Userinfo {

        private String avatar;
        private String user_nicename;
        private int isVip;

        public String getAvatar() {
            return avatar;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public int getIsVip() {
            return isVip;
        }
    }
}
