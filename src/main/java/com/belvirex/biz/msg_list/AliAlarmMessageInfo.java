/*
 * Holds one alarm event as four reply fields that are read only through getters, plus a select
 * flag for the list UI. compareTo converts both UTC strings through TimeUtil.timeToUTCLong on
 * every call, so sorting parses the times again for each comparison.
 */
package com.belvirex.biz.msg_list;

import java.io.Serializable;

/**
 * One alarm event of an Ali-platform camera, mapped by Gson from the event query reply. Sorts newest
 * first by its UTC time; two infos are equal when their event ids are.
 */
public class AliAlarmMessageInfo implements Serializable, Comparable<AliAlarmMessageInfo> {

    private String eventId;
    private String eventType;
    private String eventTimeUTC;
    private String eventPicUrl;
    /**
     * Not part of the reply. MessageListAdapter toggles it in edit mode, and equals and hashCode
     * ignore it.
     */
    private boolean select;

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventTimeUTC() {
        return eventTimeUTC;
    }

    public String getEventPicUrl() {
        return eventPicUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int compareTo(AliAlarmMessageInfo other) {
        // The arguments are swapped so later times sort first; times that parse to 2000 and 1000
        // put the 2000 event first. Long.compare avoids the overflow a subtraction could cause.
        return Long.compare(TimeUtil.timeToUTCLong(other.eventTimeUTC), TimeUtil.timeToUTCLong(eventTimeUTC));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AliAlarmMessageInfo)) {
            return false;
        }
        String otherId = ((AliAlarmMessageInfo) o).eventId;
        // Null-safe comparison, so two infos that both lack an id are equal.
        return eventId == null ? otherId == null : eventId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0.
        return eventId == null ? 0 : eventId.hashCode();
    }

    @Override
    public String toString() {
        return "AliAlarmMessageInfo{eventId=" + eventId + ", eventType=" + eventType + ", eventTimeUTC=" + eventTimeUTC + "}";
    }
}
