/*
 * Holds client configuration: URLs, agreement and protocol text, flags kept as strings, a
 * heartbeat interval and nested ad, quit-dialog and web-order models. Instances move between
 * Android components as a Parcelable: writeToParcel writes fields in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Only seventeen fields
 * cross the parcel; adMob, audienceNetworkModel and query2report_web_order are skipped, so a
 * rebuilt copy has them null. Getters return fields as stored, so unset strings come back null.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigModel extends BaseModel implements Parcelable {

    private String password_url;

    private String agreement_url;//协议地址

    private String agreement;//协议内容

    private String protocol_content;//启动协议文案

    private String pay_url;

    private String use_randname;//是否启用前缀匹配

    private String before_service_url;//启动上报接口地址

    private String randname_prefix;//前缀

    private String service_url;

    private String broadcast;

    private String suggest_url;//建议提交

    private String help_url;//帮助中心

    private String show_badge;//红点

    private QuitModel quitModel;//信息弹窗

    private String switchThird;//切换三方

    private String heartbeat_url;//心跳

    private int status_interval;//心跳间隔

    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR has adMob null even when the
     * sender held one.
     */
    private AdMobModel adMob;

    /**
     * Like adMob, skipped by both writeToParcel and the Parcel constructor.
     */
    private AudienceNetworkModel audienceNetworkModel;

    /**
     * Also left out of the parcel; only the original object, not a parceled copy, keeps this
     * value.
     */
    private WebOrderModel query2report_web_order;

    /**
     * Leaves every reference field null and status_interval 0 until setters fill them.
     */
    public ConfigModel() {
    }

    /**
     * Reads must match writeToParcel slot for slot: inserting a write before pay_url without a
     * matching read here would put that value into pay_url and shift every later field by one.
     */
    protected ConfigModel(Parcel in) {
        password_url = in.readString();
        agreement_url = in.readString();
        agreement = in.readString();
        pay_url = in.readString();
        use_randname = in.readString();
        randname_prefix = in.readString();
        broadcast = in.readString();
        suggest_url = in.readString();
        help_url = in.readString();
        show_badge = in.readString();
        // Uses QuitModel's class loader so the nested object can be rebuilt; a null quitModel
        // written by writeToParcel reads back as null.
        quitModel = in.readParcelable(QuitModel.class.getClassLoader());
        switchThird = in.readString();
        heartbeat_url = in.readString();
        // The only int slot, sitting between heartbeat_url and service_url exactly as in
        // writeToParcel; reading it at any other position would misread string data as the
        // interval.
        status_interval = in.readInt();
        // service_url, protocol_content and before_service_url come last here although declared
        // earlier; the parcel order, not the declaration order, decides where each is read.
        service_url = in.readString();
        protocol_content = in.readString();
        before_service_url = in.readString();
    }

    /**
     * Writes seventeen values; a new field must be added here and in the Parcel constructor at the
     * same position, or it is lost in transit.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(password_url);
        dest.writeString(agreement_url);
        dest.writeString(agreement);
        dest.writeString(pay_url);
        dest.writeString(use_randname);
        dest.writeString(randname_prefix);
        dest.writeString(broadcast);
        dest.writeString(suggest_url);
        dest.writeString(help_url);
        dest.writeString(show_badge);
        // Passes flags on so the nested QuitModel writes itself under the same flags.
        dest.writeParcelable(quitModel, flags);
        dest.writeString(switchThird);
        dest.writeString(heartbeat_url);
        dest.writeInt(status_interval);
        dest.writeString(service_url);
        dest.writeString(protocol_content);
        dest.writeString(before_service_url);
    }

    /**
     * Zero declares that no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling; renaming or
     * removing it stops ConfigModel from being read back from a parcel.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel in) {
            return new ConfigModel(in);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            // Returns an array of the given size filled with nulls, used when a parcel holds an
            // array of ConfigModel.
            return new ConfigModel[size];
        }
    };

    /**
     * Camel-case accessor for the snake_case field status_interval; returns 0 when no interval was
     * set or parceled.
     */
    public int getStatusInterval() {
        return status_interval;
    }

    public void setStatusInterval(int status_interval) {
        this.status_interval = status_interval;
    }

    public String getPassword_url() {
        return password_url;
    }

    public void setPassword_url(String password_url) {
        this.password_url = password_url;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    /**
     * Returns the raw string, which may be null; callers interpret the flag value themselves.
     */
    public String getUse_randname() {
        return use_randname;
    }

    public void setUse_randname(String use_randname) {
        this.use_randname = use_randname;
    }

    public String getRandname_prefix() {
        return randname_prefix;
    }

    public void setRandname_prefix(String randname_prefix) {
        this.randname_prefix = randname_prefix;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getSuggest_url() {
        return suggest_url;
    }

    public void setSuggest_url(String suggest_url) {
        this.suggest_url = suggest_url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getShow_badge() {
        return show_badge;
    }

    public void setShow_badge(String show_badge) {
        this.show_badge = show_badge;
    }

    public QuitModel getQuitModel() {
        return quitModel;
    }

    public void setQuitModel(QuitModel quitModel) {
        this.quitModel = quitModel;
    }

    public String getSwitchThird() {
        return switchThird;
    }

    public void setSwitchThird(String switchThird) {
        this.switchThird = switchThird;
    }

    public String getHeartbeat_url() {
        return heartbeat_url;
    }

    public void setHeartbeat_url(String heartbeat_url) {
        this.heartbeat_url = heartbeat_url;
    }

    public String getProtocol_content() {
        return protocol_content;
    }

    public void setProtocol_content(String protocol_content) {
        this.protocol_content = protocol_content;
    }

    public String getBefore_service_url() {
        return before_service_url;
    }

    public void setBefore_service_url(String before_service_url) {
        this.before_service_url = before_service_url;
    }

    public AdMobModel getAdMob() {
        return adMob;
    }

    public void setAdMob(AdMobModel adMob) {
        this.adMob = adMob;
    }

    public AudienceNetworkModel getAudienceNetworkModel() {
        return audienceNetworkModel;
    }

    public void setAudienceNetworkModel(AudienceNetworkModel audienceNetworkModel) {
        this.audienceNetworkModel = audienceNetworkModel;
    }

    public WebOrderModel getQuery2report_web_order() {
        return query2report_web_order;
    }

    public void setQuery2report_web_order(WebOrderModel query2report_web_order) {
        this.query2report_web_order = query2report_web_order;
    }
}
