/*
 * Reports 4G card details as a list of FlowCardInfo entries on the NewBaseHeader envelope. Each
 * entry pairs a card's ICCID with a nested FlowInfo holding the data left. Reading that value
 * takes two steps, getFlow_card_info and then getFlow_info, and either level may be null.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/** The 4G card info of an Aliyun device. */
public class QueryAliCardInfoResponse extends NewBaseHeader {

    /**
     * One entry per card. The list is not keyed, so a caller matches entries by comparing iccid.
     */
    private List<FlowCardInfo> flow_card_info;

    public List<FlowCardInfo> getFlow_card_info() {
        return flow_card_info;
    }

    public void setFlow_card_info(List<FlowCardInfo> flow_card_info) {
        this.flow_card_info = flow_card_info;
    }

    public static class FlowCardInfo implements Serializable {
        private String iccid;
        /**
         * A nested object rather than a flat field. It is null when absent, so check it before
         * calling getRest_of_flow.
         */
        private FlowInfo flow_info;

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public FlowInfo getFlow_info() {
            return flow_info;
        }

        public void setFlow_info(FlowInfo flow_info) {
            this.flow_info = flow_info;
        }
    }

    public static class FlowInfo implements Serializable {
        /**
         * The remaining data as text; its unit and format come from the server and are not parsed
         * here.
         */
        private String rest_of_flow;

        public String getRest_of_flow() {
            return rest_of_flow;
        }

        public void setRest_of_flow(String rest_of_flow) {
            this.rest_of_flow = rest_of_flow;
        }
    }
}
