/*
 * Bundle of share settings with no setters, built through a nested Builder. The Builder takes
 * platform, title and title URL up front. One of three share*Builder calls then picks the content
 * and sets the share type. build copies every field into a new ShareParams, which
 * JalnoVelShareAPI.share hands to the plugin.
 */
package com.brimemex.jalnovel.share;

public class ShareParams {

    /**
     * These are the values the Builder stores in mShareType. A ShareParams built without any
     * share*Builder call keeps the default 0, which matches none of them.
     */
    public static final int SHARE_WAY_TEXT = 1;
    public static final int SHARE_WAY_PIC = 2;
    public static final int SHARE_WAY_WEBPAGE = 3;
    private SharePlatform mShareTo;
    private String mTitle;
    private String mTitleUrl;
    private String mUrlLink;
    private String mContent;
    private String mImageUrl;
    private String mImagePath;
    private int mShareType;

    public String getContent() {
        return mContent;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public SharePlatform getShareTo() {
        return mShareTo;
    }

    public int getShareType() {
        return mShareType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTitleUrl() {
        return mTitleUrl;
    }

    public String getUrlLink() {
        return mUrlLink;
    }

    public static class Builder {
        private SharePlatform mShareTo;
        private String mTitle;
        private String mTitleUrl;
        private String mUrlLink;
        private String mImageUrl;
        private String mContent;
        private String mImagePath;
        private int mShareType;

        public Builder(SharePlatform shareTo, String title, String titleUrl) {
            this.mShareTo = shareTo;
            this.mTitle = title;
            this.mTitleUrl = titleUrl;
        }

        /**
         * Copies the builder's current values, so changing the builder afterwards does not alter
         * an object already built.
         */
        public ShareParams build() {
            ShareParams shareParam = new ShareParams();
            shareParam.mTitle = mTitle;
            shareParam.mTitleUrl = mTitleUrl;
            shareParam.mContent = mContent;
            shareParam.mUrlLink = mUrlLink;
            shareParam.mImageUrl = mImageUrl;
            shareParam.mImagePath = mImagePath;
            shareParam.mShareTo = mShareTo;
            shareParam.mShareType = mShareType;
            return shareParam;
        }

        /**
         * Each share*Builder sets only its own fields, so calling several leaves earlier fields in
         * place while the last call decides the type. For example, shareLinkBuilder then
         * shareTextBuilder keeps the URL link and image path but yields type SHARE_WAY_TEXT.
         */
        public Builder shareImageBuilder(String content, String imagePath) {
            this.mContent = content;
            this.mImagePath = imagePath;
            this.mShareType = ShareParams.SHARE_WAY_PIC;
            return this;
        }

        public Builder shareLinkBuilder(String urlLink, String description, String imagePath) {
            this.mUrlLink = urlLink;
            this.mContent = description;
            this.mImagePath = imagePath;
            this.mShareType = ShareParams.SHARE_WAY_WEBPAGE;
            return this;
        }

        public Builder shareTextBuilder(String content) {
            this.mContent = content;
            this.mShareType = ShareParams.SHARE_WAY_TEXT;
            return this;
        }
    }
}
