/*
 * Holds five contact-related Strings (us, kf, wx_kf, wx_name, kf_mobile), each exposed by a getter
 * and setter that pass the value through unchanged. Nothing is initialized, so each getter returns
 * null until its setter is called. No format is checked on any of them.
 */
package com.dalratix.coner.ybxq.ui.page2.contactofficial;

public class ContactOfficialBean {

    private String us;
    private String kf;
    private String wx_kf;
    private String wx_name;
    private String kf_mobile;

    public String getUs() {
        return us;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public String getKf() {
        return kf;
    }

    public void setKf(String kf) {
        this.kf = kf;
    }

    public String getWx_kf() {
        return wx_kf;
    }

    public void setWx_kf(String wx_kf) {
        this.wx_kf = wx_kf;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }

    public String getKf_mobile() {
        return kf_mobile;
    }

    public void setKf_mobile(String kf_mobile) {
        this.kf_mobile = kf_mobile;
    }
}
