package com.lorsafen.wohaiwodong.bean;

/**
 * A guessing item; GslistBean is one match with the two sides and their odds.
 */
public class GuitemBean {

    public static class GslistBean {

        private int ccid;
        private String aName;
        private String bName;
        private String aDefeat;
        private String bDefeat;

        public int getCcid() {
            return ccid;
        }

        public String getaName() {
            return aName;
        }

        public String getbName() {
            return bName;
        }

        public String getaDefeat() {
            return aDefeat;
        }

        public String getbDefeat() {
            return bDefeat;
        }
    }
}
