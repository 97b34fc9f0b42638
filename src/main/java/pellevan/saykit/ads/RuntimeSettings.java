/*
 * Holds the runtime block of the remote config as mutable int and string fields, each with a plain
 * getter and setter, plus Clone, which RemoteConfig.DeepCopy calls to copy this block. A fresh
 * instance takes every value from the field initializers: most ints start at 0, six start at 1, 20
 * or 4, and of the four strings all but one start empty. Setters store whatever they are given,
 * with no range or null check.
 */
package pellevan.saykit.ads;

/**
 * There is no explicit constructor, so both new RuntimeSettings() and the target Clone builds
 * start from the initializers below and nothing else.
 */
public final class RuntimeSettings {
    /**
     * Any int is kept as given, negative included; nothing in this class checks a range.
     */
    private int timestamp;
    private int segment;
    /**
     * country, ip and hash start as empty strings rather than null, so their getters return
     * non-null until a setter is handed null.
     */
    private String country = "";
    private String ip = "";
    private int debug;
    private int debug_mediation;
    private String hash = "";
    /**
     * status is one of the six ints whose default is not 0, so an instance nobody has set reads 1
     * here, not 0.
     */
    private int status = 1;
    private int gdpr_applicable;
    private int request_config_timeout;
    private int consent_ui_admob;
    /**
     * These three start at 20, 4 and 1; a caller that reads them from a fresh instance gets those
     * values, not zeros.
     */
    private int fps_tag_min_rate = 20;
    private int fps_tag_min_spikes = 4;
    private int fps_tag_enabled = 1;
    private int disable_rc_v2;
    private int disable_imp_manager;
    private int disable_cv_manager;
    private int disable_fb_purchase_manager;
    private int disable_settings_ping_events;
    private int disable_firebase_ad_impression;
    /**
     * Another int that starts at 1 rather than 0.
     */
    private int fb_purchase_ads_revenue = 1;
    private int fb_purchase_ads_revenue_session;
    private int fb_purchase_iap_revenue;
    private int firebase_ad_impression_full_data;
    private int vip_expire_at;
    private int device_power_manager_disabled;
    private int disable_new_interstitial_ads;
    private int ads_free_memory_check_enabled;
    private int ads_free_memory_count;
    private int disable_say_catalogue_cache = 1;
    private int show_app_update_popup;
    private int disable_max_cache;
    private int waterfall_check;
    /**
     * The only string whose default is not empty; its value is used here exactly as it stands.
     */
    private String max_disable_adapter_key = "x4R1e";
    private int disable_smart;
    private int banner_background_work_disabled;
    private int disable_live_request;

    /**
     * Each getter keeps the field name after the get prefix, so Kotlin code reads these as
     * properties named like the fields, for example runtime.debug_mediation or runtime.status.
     */
    public final int getTimestamp() {
        return this.timestamp;
    }

    /**
     * Setters overwrite the field in place: every holder of this same instance sees the change,
     * while a copy made earlier by Clone keeps its old value.
     */
    public final void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public final int getSegment() {
        return this.segment;
    }

    public final void setSegment(int segment) {
        this.segment = segment;
    }

    public final String getCountry() {
        return this.country;
    }

    /**
     * Storing null here replaces the empty default, and getCountry then returns null; setIp and
     * setHash behave the same way.
     */
    public final void setCountry(String country) {
        this.country = country;
    }

    public final String getIp() {
        return this.ip;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final int getDebug() {
        return this.debug;
    }

    public final void setDebug(int debug) {
        this.debug = debug;
    }

    public final int getDebug_mediation() {
        return this.debug_mediation;
    }

    public final void setDebug_mediation(int debug_mediation) {
        this.debug_mediation = debug_mediation;
    }

    public final String getHash() {
        return this.hash;
    }

    public final void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Reads 1 on an instance whose status was never set, because of the field's initializer.
     */
    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getGdpr_applicable() {
        return this.gdpr_applicable;
    }

    public final void setGdpr_applicable(int gdpr_applicable) {
        this.gdpr_applicable = gdpr_applicable;
    }

    public final int getRequest_config_timeout() {
        return this.request_config_timeout;
    }

    public final void setRequest_config_timeout(int request_config_timeout) {
        this.request_config_timeout = request_config_timeout;
    }

    public final int getConsent_ui_admob() {
        return this.consent_ui_admob;
    }

    public final void setConsent_ui_admob(int consent_ui_admob) {
        this.consent_ui_admob = consent_ui_admob;
    }

    public final int getFps_tag_min_rate() {
        return this.fps_tag_min_rate;
    }

    public final void setFps_tag_min_rate(int fps_tag_min_rate) {
        this.fps_tag_min_rate = fps_tag_min_rate;
    }

    public final int getFps_tag_min_spikes() {
        return this.fps_tag_min_spikes;
    }

    public final void setFps_tag_min_spikes(int fps_tag_min_spikes) {
        this.fps_tag_min_spikes = fps_tag_min_spikes;
    }

    public final int getFps_tag_enabled() {
        return this.fps_tag_enabled;
    }

    public final void setFps_tag_enabled(int fps_tag_enabled) {
        this.fps_tag_enabled = fps_tag_enabled;
    }

    public final int getDisable_rc_v2() {
        return this.disable_rc_v2;
    }

    public final void setDisable_rc_v2(int disable_rc_v2) {
        this.disable_rc_v2 = disable_rc_v2;
    }

    public final int getDisable_imp_manager() {
        return this.disable_imp_manager;
    }

    public final void setDisable_imp_manager(int disable_imp_manager) {
        this.disable_imp_manager = disable_imp_manager;
    }

    public final int getDisable_cv_manager() {
        return this.disable_cv_manager;
    }

    public final void setDisable_cv_manager(int disable_cv_manager) {
        this.disable_cv_manager = disable_cv_manager;
    }

    public final int getDisable_fb_purchase_manager() {
        return this.disable_fb_purchase_manager;
    }

    public final void setDisable_fb_purchase_manager(int disable_fb_purchase_manager) {
        this.disable_fb_purchase_manager = disable_fb_purchase_manager;
    }

    public final int getDisable_settings_ping_events() {
        return this.disable_settings_ping_events;
    }

    public final void setDisable_settings_ping_events(int disable_settings_ping_events) {
        this.disable_settings_ping_events = disable_settings_ping_events;
    }

    public final int getDisable_firebase_ad_impression() {
        return this.disable_firebase_ad_impression;
    }

    public final void setDisable_firebase_ad_impression(int disable_firebase_ad_impression) {
        this.disable_firebase_ad_impression = disable_firebase_ad_impression;
    }

    /**
     * Reads 1 unless a setter changed it.
     */
    public final int getFb_purchase_ads_revenue() {
        return this.fb_purchase_ads_revenue;
    }

    public final void setFb_purchase_ads_revenue(int fb_purchase_ads_revenue) {
        this.fb_purchase_ads_revenue = fb_purchase_ads_revenue;
    }

    public final int getFb_purchase_ads_revenue_session() {
        return this.fb_purchase_ads_revenue_session;
    }

    public final void setFb_purchase_ads_revenue_session(int fb_purchase_ads_revenue_session) {
        this.fb_purchase_ads_revenue_session = fb_purchase_ads_revenue_session;
    }

    public final int getFb_purchase_iap_revenue() {
        return this.fb_purchase_iap_revenue;
    }

    public final void setFb_purchase_iap_revenue(int fb_purchase_iap_revenue) {
        this.fb_purchase_iap_revenue = fb_purchase_iap_revenue;
    }

    public final int getFirebase_ad_impression_full_data() {
        return this.firebase_ad_impression_full_data;
    }

    public final void setFirebase_ad_impression_full_data(int firebase_ad_impression_full_data) {
        this.firebase_ad_impression_full_data = firebase_ad_impression_full_data;
    }

    public final int getVip_expire_at() {
        return this.vip_expire_at;
    }

    public final void setVip_expire_at(int vip_expire_at) {
        this.vip_expire_at = vip_expire_at;
    }

    public final int getDevice_power_manager_disabled() {
        return this.device_power_manager_disabled;
    }

    public final void setDevice_power_manager_disabled(int device_power_manager_disabled) {
        this.device_power_manager_disabled = device_power_manager_disabled;
    }

    public final int getDisable_new_interstitial_ads() {
        return this.disable_new_interstitial_ads;
    }

    public final void setDisable_new_interstitial_ads(int disable_new_interstitial_ads) {
        this.disable_new_interstitial_ads = disable_new_interstitial_ads;
    }

    public final int getAds_free_memory_check_enabled() {
        return this.ads_free_memory_check_enabled;
    }

    public final void setAds_free_memory_check_enabled(int ads_free_memory_check_enabled) {
        this.ads_free_memory_check_enabled = ads_free_memory_check_enabled;
    }

    public final int getAds_free_memory_count() {
        return this.ads_free_memory_count;
    }

    public final void setAds_free_memory_count(int ads_free_memory_count) {
        this.ads_free_memory_count = ads_free_memory_count;
    }

    /**
     * Also reads 1 on a fresh instance.
     */
    public final int getDisable_say_catalogue_cache() {
        return this.disable_say_catalogue_cache;
    }

    public final void setDisable_say_catalogue_cache(int disable_say_catalogue_cache) {
        this.disable_say_catalogue_cache = disable_say_catalogue_cache;
    }

    public final int getShow_app_update_popup() {
        return this.show_app_update_popup;
    }

    public final void setShow_app_update_popup(int show_app_update_popup) {
        this.show_app_update_popup = show_app_update_popup;
    }

    public final int getDisable_max_cache() {
        return this.disable_max_cache;
    }

    public final void setDisable_max_cache(int disable_max_cache) {
        this.disable_max_cache = disable_max_cache;
    }

    public final int getWaterfall_check() {
        return this.waterfall_check;
    }

    public final void setWaterfall_check(int waterfall_check) {
        this.waterfall_check = waterfall_check;
    }

    /**
     * Returns the stored reference, which is the non-empty default until the setter replaces it.
     */
    public final String getMax_disable_adapter_key() {
        return this.max_disable_adapter_key;
    }

    public final void setMax_disable_adapter_key(String max_disable_adapter_key) {
        this.max_disable_adapter_key = max_disable_adapter_key;
    }

    public final int getDisable_smart() {
        return this.disable_smart;
    }

    public final void setDisable_smart(int disable_smart) {
        this.disable_smart = disable_smart;
    }

    public final int getBanner_background_work_disabled() {
        return this.banner_background_work_disabled;
    }

    public final void setBanner_background_work_disabled(int banner_background_work_disabled) {
        this.banner_background_work_disabled = banner_background_work_disabled;
    }

    public final int getDisable_live_request() {
        return this.disable_live_request;
    }

    public final void setDisable_live_request(int disable_live_request) {
        this.disable_live_request = disable_live_request;
    }

    /**
     * Builds a fresh instance and copies all 37 fields one by one through direct field access,
     * which the private fields allow because this is the same class. Each declared field has its
     * own line here; a field added without one would come back at its declared default in every
     * copy.
     */
    public final RuntimeSettings Clone() {
        // The new object starts from the defaults, but every field is overwritten below, so the
        // copy matches this one even where a setter changed a default: status set to 0 stays 0 in
        // the copy.
        RuntimeSettings remoteConfig = new RuntimeSettings();
        remoteConfig.timestamp = this.timestamp;
        remoteConfig.segment = this.segment;
        // Strings are copied by reference; because Java strings are immutable, a later setCountry
        // on either object changes only that object's field.
        remoteConfig.country = this.country;
        remoteConfig.ip = this.ip;
        remoteConfig.debug = this.debug;
        remoteConfig.debug_mediation = this.debug_mediation;
        remoteConfig.hash = this.hash;
        // Without this line a copy of an object whose status was set to 0 would read 1 again, from
        // the initializer.
        remoteConfig.status = this.status;
        remoteConfig.gdpr_applicable = this.gdpr_applicable;
        remoteConfig.request_config_timeout = this.request_config_timeout;
        remoteConfig.consent_ui_admob = this.consent_ui_admob;
        // Likewise the non-zero defaults 20, 4 and 1 would reappear in the copy if these lines
        // were missing.
        remoteConfig.fps_tag_min_rate = this.fps_tag_min_rate;
        remoteConfig.fps_tag_min_spikes = this.fps_tag_min_spikes;
        remoteConfig.fps_tag_enabled = this.fps_tag_enabled;
        remoteConfig.disable_rc_v2 = this.disable_rc_v2;
        remoteConfig.disable_imp_manager = this.disable_imp_manager;
        remoteConfig.disable_cv_manager = this.disable_cv_manager;
        remoteConfig.disable_fb_purchase_manager = this.disable_fb_purchase_manager;
        remoteConfig.disable_settings_ping_events = this.disable_settings_ping_events;
        remoteConfig.disable_firebase_ad_impression = this.disable_firebase_ad_impression;
        remoteConfig.fb_purchase_ads_revenue = this.fb_purchase_ads_revenue;
        remoteConfig.fb_purchase_ads_revenue_session = this.fb_purchase_ads_revenue_session;
        remoteConfig.fb_purchase_iap_revenue = this.fb_purchase_iap_revenue;
        remoteConfig.firebase_ad_impression_full_data = this.firebase_ad_impression_full_data;
        remoteConfig.vip_expire_at = this.vip_expire_at;
        remoteConfig.device_power_manager_disabled = this.device_power_manager_disabled;
        remoteConfig.disable_new_interstitial_ads = this.disable_new_interstitial_ads;
        remoteConfig.ads_free_memory_check_enabled = this.ads_free_memory_check_enabled;
        remoteConfig.ads_free_memory_count = this.ads_free_memory_count;
        remoteConfig.disable_say_catalogue_cache = this.disable_say_catalogue_cache;
        remoteConfig.show_app_update_popup = this.show_app_update_popup;
        remoteConfig.disable_max_cache = this.disable_max_cache;
        remoteConfig.waterfall_check = this.waterfall_check;
        remoteConfig.max_disable_adapter_key = this.max_disable_adapter_key;
        remoteConfig.disable_smart = this.disable_smart;
        remoteConfig.banner_background_work_disabled = this.banner_background_work_disabled;
        remoteConfig.disable_live_request = this.disable_live_request;
        // Every field is an int or an immutable string, so the copy shares no state that can
        // change; altering either object afterwards leaves the other untouched.
        return remoteConfig;
    }
}
