package com.obtalin.ravenesslibrarytargetspot.objet;

/**
 * The ad server's answer: the ads for one request.
 */
public class ResultTargetSpot {
    public AdTargetSpot[] Ads = new AdTargetSpot[0];

    /** One audio ad; each text getter gives "" when the server sent nothing. */
    public static class AdTargetSpot {
        String UrlMp3;
        String ImageUrl;
        String ImagePixelImpression;
        String ImageClickUrl;
        String PixelImpression;
        TrackingEventTargetSpot[] TrackingEvents;

        private static String orEmpty(String value) {
            return value == null ? "" : value;
        }

        public String getUrlMp3() {
            return orEmpty(UrlMp3);
        }

        public String getImageUrl() {
            return orEmpty(ImageUrl);
        }

        public String getImagePixelImpression() {
            return orEmpty(ImagePixelImpression);
        }

        public String getImageClickUrl() {
            return orEmpty(ImageClickUrl);
        }

        public String getPixelImpression() {
            return orEmpty(PixelImpression);
        }

        public TrackingEventTargetSpot[] getTrackingEventTargetSpots() {
            return TrackingEvents;
        }
    }

    /** A tracking URL and the event it is for (2 start, 3 to 5 the quartiles, 6 completion). */
    public static class TrackingEventTargetSpot {
        public int Event;
        public String Value;
    }
}
