/*
 * Parameters of the init call: app id, campaign id, SDK and package versions, package name, device
 * identifiers and traits such as manufacturer, network, resolution and operator, plus an ad
 * campaign value. Every value, numeric ones included, is held as a String, so callers format
 * numbers and resolution before setting them. The class has setters only, so a request is filled
 * once and passed on whole.
 */
package com.telralia.library.dto;

public class InitRequest extends BaseRequest {
    private String time;
    private String appid;
    private String campaign_id;
    private String sdk_version;
    private String package_version;
    private String package_name;
    private String uuid;
    private String android_id;
    private String oaid;
    private String manufacturer;
    private String version;
    private String device_type;
    private String network;
    private String resolution;
    private String operator;
    /**
     * Kept apart from campaign_id; each has its own setter and neither is derived from the other
     * here.
     */
    private String ad_campaign;

    /**
     * Setters store the value as given without checks; a field that is never set stays null.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setPackage_version(String package_version) {
        this.package_version = package_version;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setAd_campaign(String ad_campaign) {
        this.ad_campaign = ad_campaign;
    }
}
