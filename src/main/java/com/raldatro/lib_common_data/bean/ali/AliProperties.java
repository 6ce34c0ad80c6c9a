package com.raldatro.lib_common_data.bean.ali;

import java.io.Serializable;

/** The thing-model properties of an Aliyun device, each as {"value": ..., "time": ...}. */
public class AliProperties implements Serializable {

    private PropertyValue network_carrier;

    public PropertyValue getNetwork_carrier() {
        return network_carrier;
    }

    /** One property value with the time it was reported. */
    public static class PropertyValue implements Serializable {
        private String value;
        private long time;

        public String getValue() {
            return value;
        }

        public long getTime() {
            return time;
        }
    }

    /** One battery of a device: type (0 main), voltage and charge in percent. */
    public static class BatterysInfo implements Serializable {
        private int Type;
        private int V;
        private int C;

        public BatterysInfo(int type, int v, int c) {
            Type = type;
            V = v;
            C = c;
        }

        public int getType() {
            return Type;
        }

        public int getV() {
            return V;
        }

        public int getC() {
            return C;
        }
    }
}
