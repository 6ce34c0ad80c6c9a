/*
 * Gathers everything the payment page needs to redeem a card ticket into one serializable object.
 * The outer class holds app, phone and device details as strings, plus two nested objects: a
 * request header and the ticket itself. Each getter and setter passes a reference only, there is
 * no constructor taking values, and nested objects are null until set. The header and ticket
 * classes here are separate types from the similarly shaped ones in PassToJsPayResultBean and
 * CardTicketExchangeRespone, so values move between them only field by field.
 */
package com.belvirex.common.bean.js;

import java.io.Serializable;

/**
 * What the payment page is given to redeem a card ticket: header, app, phone, device and ticket.
 */
public class PayPassBean implements Serializable {

    /**
     * Null until setHeader is called; readers of getHeader must allow for that.
     */
    private HeaderBean header;
    private String home_name;
    /**
     * Text whose values this class does not interpret; the page decides what each one means.
     */
    private String page_type;
    /**
     * Phone details are split into OS type, model and system version, each a free string set
     * separately.
     */
    private String phone_os_type;
    private String app_version;
    /**
     * phone_model appears both here and in the header; the two are independent fields, so setting
     * one leaves the other unchanged.
     */
    private String phone_model;
    private String system_version;
    private String device_model;
    /**
     * Device model and name are kept apart from the header's device list and are not checked
     * against it.
     */
    private String device_name;
    /**
     * Null until setCard_ticket is called; holding the ticket here keeps its number and password
     * together with the rest of the request.
     */
    private CardTicketBean card_ticket;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public String getHome_name() {
        return home_name;
    }

    public void setHome_name(String home_name) {
        this.home_name = home_name;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public String getPhone_os_type() {
        return phone_os_type;
    }

    public void setPhone_os_type(String phone_os_type) {
        this.phone_os_type = phone_os_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public CardTicketBean getCard_ticket() {
        return card_ticket;
    }

    public void setCard_ticket(CardTicketBean card_ticket) {
        this.card_ticket = card_ticket;
    }

    /**
     * The request header handed to the payment page.
     */
    public static class HeaderBean implements Serializable {

        /**
         * All eight header fields are strings with no default beyond null and no checks, so an
         * unset user_id or token stays null in any serialized form of this object.
         */
        private String user_id;
        private String token;
        /**
         * A single string, not a list; how several devices are joined is left to the caller.
         */
        private String device_list;
        /**
         * Stored as text even if it holds a number, so any ordering or incrementing must be done
         * by the caller.
         */
        private String seqno;
        private String package_name;
        private String client_version;
        private String phone_model;
        private String language;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getDevice_list() {
            return device_list;
        }

        public void setDevice_list(String device_list) {
            this.device_list = device_list;
        }

        public String getSeqno() {
            return seqno;
        }

        public void setSeqno(String seqno) {
            this.seqno = seqno;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getClient_version() {
            return client_version;
        }

        public void setClient_version(String client_version) {
            this.client_version = client_version;
        }

        public String getPhone_model() {
            return phone_model;
        }

        public void setPhone_model(String phone_model) {
            this.phone_model = phone_model;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    /**
     * The card ticket being redeemed.
     */
    public static class CardTicketBean implements Serializable {

        /**
         * No constructor: every ticket field is null until its setter runs, and fields are set one
         * at a time, so a half-filled ticket is possible.
         */
        private String card_ticket_no;
        /**
         * The ticket password is kept as plain text next to its number and goes along with any
         * serialized copy of this object.
         */
        private String card_ticket_pwd;
        private String owner_id;
        private String card_ticket_name;
        private String card_ticket_desc;
        private String product_name;
        private String product_desc;
        /**
         * Unit and amount are two strings that this class neither combines nor parses, so a
         * duration of "12" and its unit stay two separate values.
         */
        private String product_duration_unit;
        private String product_duration;
        /**
         * Discount and deduct amount are both strings, so no arithmetic or rounding happens here;
         * the reader has to parse them.
         */
        private String card_ticket_discount;
        private String card_ticket_deduct_amount;
        /**
         * The expiry is a string in whatever form it was set; nothing here compares it with the
         * current time.
         */
        private String expire_at;
        /**
         * Free text, not an enum, so any value is accepted.
         */
        private String card_ticket_type;
        private String mode;

        public String getCard_ticket_no() {
            return card_ticket_no;
        }

        public void setCard_ticket_no(String card_ticket_no) {
            this.card_ticket_no = card_ticket_no;
        }

        public String getCard_ticket_pwd() {
            return card_ticket_pwd;
        }

        public void setCard_ticket_pwd(String card_ticket_pwd) {
            this.card_ticket_pwd = card_ticket_pwd;
        }

        public String getOwner_id() {
            return owner_id;
        }

        public void setOwner_id(String owner_id) {
            this.owner_id = owner_id;
        }

        public String getCard_ticket_name() {
            return card_ticket_name;
        }

        public void setCard_ticket_name(String card_ticket_name) {
            this.card_ticket_name = card_ticket_name;
        }

        public String getCard_ticket_desc() {
            return card_ticket_desc;
        }

        public void setCard_ticket_desc(String card_ticket_desc) {
            this.card_ticket_desc = card_ticket_desc;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_desc() {
            return product_desc;
        }

        public void setProduct_desc(String product_desc) {
            this.product_desc = product_desc;
        }

        public String getProduct_duration_unit() {
            return product_duration_unit;
        }

        public void setProduct_duration_unit(String product_duration_unit) {
            this.product_duration_unit = product_duration_unit;
        }

        public String getProduct_duration() {
            return product_duration;
        }

        public void setProduct_duration(String product_duration) {
            this.product_duration = product_duration;
        }

        public String getCard_ticket_discount() {
            return card_ticket_discount;
        }

        public void setCard_ticket_discount(String card_ticket_discount) {
            this.card_ticket_discount = card_ticket_discount;
        }

        public String getCard_ticket_deduct_amount() {
            return card_ticket_deduct_amount;
        }

        public void setCard_ticket_deduct_amount(String card_ticket_deduct_amount) {
            this.card_ticket_deduct_amount = card_ticket_deduct_amount;
        }

        public String getExpire_at() {
            return expire_at;
        }

        public void setExpire_at(String expire_at) {
            this.expire_at = expire_at;
        }

        public String getCard_ticket_type() {
            return card_ticket_type;
        }

        public void setCard_ticket_type(String card_ticket_type) {
            this.card_ticket_type = card_ticket_type;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
