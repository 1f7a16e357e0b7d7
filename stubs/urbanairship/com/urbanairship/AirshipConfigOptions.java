// Stand-in for Airship's AirshipConfigOptions (com.urbanairship, not served): the settings an Autopilot gives.
package com.urbanairship;

public class AirshipConfigOptions {
    public final String appKey;
    public final String appSecret;
    public final boolean inProduction;
    public final String fcmSenderId;
    public final int notificationIcon;
    public final int notificationAccentColor;
    public final int logLevel;

    private AirshipConfigOptions(Builder b) {
        inProduction = b.inProduction;
        appKey = inProduction ? b.productionAppKey : b.developmentAppKey;
        appSecret = inProduction ? b.productionAppSecret : b.developmentAppSecret;
        fcmSenderId = b.fcmSenderId;
        notificationIcon = b.notificationIcon;
        notificationAccentColor = b.notificationAccentColor;
        logLevel = inProduction ? b.productionLogLevel : b.developmentLogLevel;
    }

    public static class Builder {
        private String developmentAppKey, developmentAppSecret, productionAppKey, productionAppSecret, fcmSenderId;
        private boolean inProduction;
        /**
         * Log levels left unset stay 0 in this stub, whereas Airship's builder defaults them to
         * debug in development and error in production.
         */
        private int notificationIcon, notificationAccentColor, developmentLogLevel, productionLogLevel;

        public Builder setDevelopmentAppKey(String value) { developmentAppKey = value; return this; }

        public Builder setDevelopmentAppSecret(String value) { developmentAppSecret = value; return this; }

        public Builder setProductionAppKey(String value) { productionAppKey = value; return this; }

        public Builder setProductionAppSecret(String value) { productionAppSecret = value; return this; }

        public Builder setInProduction(boolean value) { inProduction = value; return this; }

        public Builder setFcmSenderId(String value) { fcmSenderId = value; return this; }

        public Builder setNotificationIcon(int value) { notificationIcon = value; return this; }

        public Builder setNotificationAccentColor(int value) { notificationAccentColor = value; return this; }

        public Builder setDevelopmentLogLevel(int value) { developmentLogLevel = value; return this; }

        public Builder setProductionLogLevel(int value) { productionLogLevel = value; return this; }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
