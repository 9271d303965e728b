/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman;

public class AdmanRequest {
    final int siteId;
    final Region region;
    final Type type;

    AdmanRequest(Builder builder) {
        siteId = builder.siteId;
        region = builder.region;
        type = builder.type;
    }

    public static class Builder {
        private int siteId;
        private Region region = Region.EUROPE;
        private Type type = Type.ANY;

        public Builder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public AdmanRequest build() {
            return new AdmanRequest(this);
        }
    }
}
