/*
 * Holds one ad's image, ad code and link URL through plain getters and setters; CycleViewPager
 * passes it back to the click listener for the tapped ad.
 */
package com.solbevex.ecmall.modle;

/** One carousel ad, filled from an entry of HomeInfoModle's ads. */
public class AdInfoModle {

    private String image;
    private String ad_code;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
