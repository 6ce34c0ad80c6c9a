/*
 * Wraps one notice object with a title and content. Each level stays null until set, so readers
 * must check getNotice() before reading its fields.
 */
package com.belvirex.biz_dm.bean.notice;

/**
 * System notice shown once on the device list.
 */
public class Notice {
    private NoticeInfo notice;

    public NoticeInfo getNotice() {
        return notice;
    }

    public void setNotice(NoticeInfo notice) {
        this.notice = notice;
    }

    /**
     * Static nested class, so it can be created without an enclosing Notice.
     */
    public static class NoticeInfo {
        private String notice_title;
        private String notice_content;

        public String getNotice_title() {
            return notice_title;
        }

        public void setNotice_title(String notice_title) {
            this.notice_title = notice_title;
        }

        public String getNotice_content() {
            return notice_content;
        }

        public void setNotice_content(String notice_content) {
            this.notice_content = notice_content;
        }
    }
}
