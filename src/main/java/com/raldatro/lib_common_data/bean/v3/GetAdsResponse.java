/*
 * Carries a list of advertisements on the NewBaseHeader envelope, each pairing an image URL with a
 * link URL.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/** The advertisements to show. */
public class GetAdsResponse extends NewBaseHeader {

    /**
     * Null until set, for example when the reply has no ads key, so check it before iterating.
     */
    private List<AdInfo> ads;

    public List<AdInfo> getAds() {
        return ads;
    }

    public void setAds(List<AdInfo> ads) {
        this.ads = ads;
    }

    public static class AdInfo implements Serializable {
        /**
         * Both URLs are stored as given and are not validated here.
         */
        private String image_url;
        private String link_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }
    }
}
