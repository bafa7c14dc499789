/*
 * Binds message rows: each row shows a formatted timestamp and the message content. When the
 * message carries tags, its content is treated as a template whose {key} placeholders are replaced
 * by tag values and then styled. fillTemplate runs first and writes each matched tag's start and
 * end offsets back onto the tag objects. bindMessage then reads those offsets to place one span
 * per tag. Tags with a jump target get a colored span that opens that target with the adapter's
 * context; others get an inert span that only drops the underline.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.JumperPage;
import com.ralvebex.tech.beans.MessageListBean;
import com.ralvebex.tech.utils.ColorUtils;
import com.ralvebex.tech.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends BaseQuickAdapter {
    public MessageAdapter(@Nullable List data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be a MessagesDetail; anything else fails this cast.
        bindMessage(helper, (MessageListBean.MessageListData.MessagesDetail) item);
    }

    protected void bindMessage(BaseViewHolder helper, MessageListBean.MessageListData.MessagesDetail message) {
        if (message != null) {
            // getTime() is used as epoch milliseconds for java.util.Date.
            helper.setText(R.id.time, DateUtils.formatDateTime(new Date(message.getTime())));
            String stringBuilder = message.getContent();
            List<MessageListBean.MessageListData.MessagesDetail.TagsBean> tagsBeans = message.getTags();
            // The content view only gets spans in this branch; a message with no tags shows its
            // plain content text.
            if (tagsBeans != null && !tagsBeans.isEmpty()) {
                // The tags' start and end offsets are set as a side effect of this call, so it
                // must run before the span loop below reads them.
                String content = fillTemplate(message, stringBuilder, tagsBeans);
                SpannableString spannableString = new SpannableString(content);
                for (MessageListBean.MessageListData.MessagesDetail.TagsBean bean : tagsBeans) {
                    final String color = bean.getColor();
                    int start = bean.getStart();
                    int end = bean.getEnd();
                    final JumperPage jumperPage = bean.getJumperpage();
                    if (jumperPage != null) {
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                jumperPage.jumper(mContext);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // An empty tag color falls back to the color_3 resource; otherwise
                                // the tag's color string goes through ColorUtils.parseColor.
                                ds.setColor(TextUtils.isEmpty(color) ? mContext.getResources().getColor(R.color.color_3) : ColorUtils.parseColor(color));
                                ds.setUnderlineText(false);
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Without a jump target the span still runs ClickableSpan's default
                        // drawing, which applies the link color, and then removes only the
                        // underline; clicks do nothing.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {

                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                TextView tvContent=helper.getView(R.id.content);
                tvContent.setText(spannableString);
                // ClickableSpan clicks reach onClick only when the TextView has LinkMovementMethod
                // set.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                helper.setText(R.id.content, stringBuilder);
            }

        }
    }

    private String fillTemplate(MessageListBean.MessageListData.MessagesDetail message, String template, List<MessageListBean.MessageListData.MessagesDetail.TagsBean> tagsBeans) {
        // Captures the text between braces, so "{name}" yields the key "name"; an empty "{}" does
        // not match.
        Pattern pattern = Pattern.compile("\\{([^\\}]+)\\}");
        // The matcher scans the original template while the local template variable is reassigned
        // below, so every placeholder in the input is visited even after earlier ones are
        // replaced.
        Matcher matcher = pattern.matcher(template);
        String value = null;
        while (matcher.find()) {
            String key = matcher.group(1);
            try {
                for (int i = 0; i < tagsBeans.size(); i++) {
                    MessageListBean.MessageListData.MessagesDetail.TagsBean tagBean = tagsBeans.get(i);
                    if (TextUtils.equals(tagBean.getKey(), key)) {
                        value = tagBean.getValue();
                        // Offsets are taken in the partly filled text, so they already account for
                        // earlier replacements. Example: "Hi {name}, see {link}" with name "Al"
                        // and link "here" gives name 3..5 and the text "Hi Al, see {link}", then
                        // link 11..15.
                        int index = template.indexOf("{" + key + "}");
                        int end = index + value.length();
                        tagBean.setStart(index);
                        tagBean.setEnd(end);
                        // String.replace swaps every occurrence of the placeholder, while start
                        // and end mark only the first one.
                        template = template.replace("{" + key + "}", value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return template;
    }

    /**
     * A ClickableSpan whose click runs its jump page with the adapter's context, and does nothing
     * while no page has been set.
     */
    private class JumperSpan extends ClickableSpan {
        private JumperPage jumperPage;

        public JumperSpan() {
        }

        public void setJumperPage(JumperPage jumperPage) {
            this.jumperPage = jumperPage;
        }

        @Override
        public void onClick(View widget) {
            if (jumperPage!=null){
                jumperPage.jumper(mContext);
            }
        }
    }
}
