/*
 * Holds one advert as public fields that the constructor fills by position. The cached-ad fallback
 * in BannerTest shows that an advert whose window has ended, or has not yet begun, is left out,
 * with times in Unix seconds.
 */
package com.priravan.anzhipostersdk.data;

/**
 * 广告类
 */
public final class Advert {
    public int id;
    public String adNo;
    public int adType;
    public int showModel;
    public String adTitle;
    public String adContent;
    public String logoUrl;
    public String img1;
    public String img2;
    public String img3;
    public String img4;
    /** 开始时间，Unix秒 */
    public int startTime;
    /** 结束时间，Unix秒 */
    public int endTime;
    public String displayTime;
    public String displayTimeRange;
    public String operator;
    public int platform;
    public String network;
    public String pkgName;
    public String statUrl;
    public String softUrl;

    /**
     * Arguments bind by position in field order, and many neighbouring parameters are Strings or
     * ints, so swapping two of them still compiles and silently mislabels the advert.
     */
    public Advert(int id, String adNo, int adType, int showModel, String adTitle, String adContent,
            String logoUrl, String img1, String img2, String img3, String img4, int startTime,
            int endTime, String displayTime, String displayTimeRange, String operator, int platform,
            String network, String pkgName, String statUrl, String softUrl) {
        this.id = id;
        this.adNo = adNo;
        this.adType = adType;
        this.showModel = showModel;
        this.adTitle = adTitle;
        this.adContent = adContent;
        this.logoUrl = logoUrl;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.startTime = startTime;
        this.endTime = endTime;
        this.displayTime = displayTime;
        this.displayTimeRange = displayTimeRange;
        this.operator = operator;
        this.platform = platform;
        this.network = network;
        this.pkgName = pkgName;
        this.statUrl = statUrl;
        this.softUrl = softUrl;
    }

    public String toString() {
        // Gives only the id, number, type, title, time window, package and software URL; images,
        // stat URL and targeting fields never appear in this text.
        return "Advert [id=" + id + ", adNo=" + adNo + ", adType=" + adType + ", adTitle=" + adTitle
                + ", startTime=" + startTime + ", endTime=" + endTime + ", pkgName=" + pkgName
                + ", softUrl=" + softUrl + "]";
    }
}
