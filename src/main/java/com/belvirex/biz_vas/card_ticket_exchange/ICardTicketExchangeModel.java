package com.belvirex.biz_vas.card_ticket_exchange;

/**
 * Exchanges a card ticket password for a package.
 */
public interface ICardTicketExchangeModel {

    void exchange(String cardPassword, String uid, OnExchangeListener listener);

    interface OnExchangeListener {
    }
}
