/*
 * Server list reply: each item names a server and its host[:port] address.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class HostResultBean {
    private boolean success;
    private List<ItemsBean> items;

    public boolean isSuccess() {
        return success;
    }

    /**
     * The item list is returned as stored and may be null; only the String fields inside each item
     * get the "" fallback.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String hostName;
        private String hostAddress;

        public String getHostName() {
            return hostName == null ? "" : hostName;
        }

        /**
         * The address comes back as stored, host alone or host:port, so any split into host and
         * port is left to the caller.
         */
        public String getHostAddress() {
            return hostAddress == null ? "" : hostAddress;
        }
    }
}
