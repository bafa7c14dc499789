/*
 * Nests one page of messages as data, then messages, then each message's tags. A tag's start and
 * end are the only writable fields, so the code that fills a content's placeholders can record
 * where each value landed. A styled or tappable range can later be set over those offsets.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

/**
 * One page of the user's messages.
 */
public class MessageListBean extends OkResponse {

    private MessageListData data;

    public MessageListData getData() {
        return data;
    }

    public static class MessageListData {
        private List<MessagesDetail> messages;

        public List<MessagesDetail> getMessages() {
            return messages;
        }

        /**
         * A message: content holds {key} placeholders that its tags fill in; time is in epoch
         * milliseconds.
         */
        public static class MessagesDetail {
            private long time;
            private String content;
            private List<TagsBean> tags;

            public long getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            /**
             * Fills the placeholder {key} with value, drawn in color; start and end are where the
             * value lands in the filled text. jumperpage, when present, is the page a tap opens.
             */
            public static class TagsBean {
                private String key;
                private String value;
                private String color;
                /**
                 * These two have setters so the offsets can be stored once the filled text is
                 * known. Both stay 0 until they are set or read in.
                 */
                private int start;
                private int end;
                private JumperPage jumperpage;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }

                public String getColor() {
                    return color;
                }

                public int getStart() {
                    return start;
                }

                public void setStart(int start) {
                    this.start = start;
                }

                public int getEnd() {
                    return end;
                }

                public void setEnd(int end) {
                    this.end = end;
                }

                /**
                 * Callers check for null before calling jumper on it.
                 */
                public JumperPage getJumperpage() {
                    return jumperpage;
                }
            }
        }
    }
}
