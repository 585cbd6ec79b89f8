/*
 * Plain data holder for a push message payload, with the notification's text fields nested in
 * MContentEntity.
 */
package com.example.jpushdemo;

public class JpushMessage {

    public String ad_id;

    public MContentEntity m_content;
    public int n_builder_id;
    public int n_only;
    public int show_type;

    public static class MContentEntity {
        public String n_content;
        public int n_flag;
        public String n_title;
        public int ad_t;
    }
}
