/*
 * Holds the reply to exchanging a card ticket: the subscription id it produced and the ticket's
 * details. The nested ticket class has the same fourteen string fields as
 * PayPassBean.CardTicketBean but is a separate type, so passing values from one to the other means
 * copying each field. Nothing is parsed, checked or computed; getters and setters only pass
 * references.
 */
package com.belvirex.common.bean.v2.pay;

import java.io.Serializable;

/**
 * Body of the card ticket exchange reply.
 */
public class CardTicketExchangeRespone implements Serializable {

    /**
     * A string id, null until set; this class does not tie it to the ticket below.
     */
    private String subscribe_id;
    /**
     * Null until set; callers reading ticket fields through it must check for that first.
     */
    private CardTicketInfoBean card_ticket_info;

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public CardTicketInfoBean getCard_ticket_info() {
        return card_ticket_info;
    }

    public void setCard_ticket_info(CardTicketInfoBean card_ticket_info) {
        this.card_ticket_info = card_ticket_info;
    }

    /**
     * The card ticket the password names.
     */
    public static class CardTicketInfoBean implements Serializable {

        /**
         * Every ticket field starts null and is set on its own, so a ticket can be only partly
         * filled.
         */
        private String card_ticket_no;
        /**
         * The password comes back with the ticket and is held as plain text.
         */
        private String card_ticket_pwd;
        /**
         * Owner id is stored apart from any user id held elsewhere; nothing here compares the two.
         */
        private String owner_id;
        private String card_ticket_name;
        private String card_ticket_desc;
        private String product_name;
        private String product_desc;
        /**
         * Duration and its unit are separate strings, left for the reader to combine.
         */
        private String product_duration_unit;
        private String product_duration;
        /**
         * Discount and deduct amount are text; any arithmetic on them needs parsing first.
         */
        private String card_ticket_discount;
        private String card_ticket_deduct_amount;
        /**
         * The expiry is stored as given; no comparison with the current time is made here.
         */
        private String expire_at;
        private String card_ticket_type;
        /**
         * Free text, not an enum, so any value is kept.
         */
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
