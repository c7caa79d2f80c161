package com.zenrilor.li.induce;

import com.zenrilor.li.dto.BaseDTO;

import java.io.Serializable;

/**
 * Answer of the upgrade check: the newest version on the server, or no data.
 */
public class AppUpGradeDto extends BaseDTO {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int versionCode;
        private String versionName;
        private String description;
        private String downloadUrl;
        /**
         * A forced upgrade cannot be dismissed.
         */
        private boolean forceUpdate;
        /**
         * Non-empty while this version is under review in a store, e.g. "Common".
         */
        private String reviewData;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public boolean getForceUpdate() {
            return forceUpdate;
        }

        public String getReviewData() {
            return reviewData;
        }
    }
}
