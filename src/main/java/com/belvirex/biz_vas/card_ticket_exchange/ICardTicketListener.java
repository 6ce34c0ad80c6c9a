package com.belvirex.biz_vas.card_ticket_exchange;

import com.belvirex.common.bean.v2.pay.CardTicketExchangeRespone;

/**
 * Receives the card ticket an exchange password gave.
 */
public interface ICardTicketListener {

    void onSuccess(CardTicketExchangeRespone.CardTicketInfoBean cardTicketInfoBean);
}
