/*
 * Shows a scrolling list of chat messages, or a placeholder line when there are none. Every item
 * goes through one adapter: ChatMessageHolder draws chat items and EmptyMessageHolder draws the
 * placeholder text. The empty flag records that the adapter holds only the placeholder, so the
 * placeholder is cleared before real items go in and added back whenever the list ends up empty.
 * Message text is turned into a spannable in which bracketed emoji names become images read from
 * the app's assets, and SpaceDivider spaces the items.
 */
package com.callerex.gaosil.recordplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callerex.gaosil.recordplayer.R;
import com.callerex.gaosil.util.GslPlayerLog;
import com.priroto.recyclerview.RecyclerAdapter;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GslChatView extends FrameLayout {
    private final RecyclerAdapter adapter = new RecyclerAdapter(this);
    private final RecyclerView view;
    /**
     * True only while the adapter's single item is the placeholder.
     */
    private boolean empty;

    /**
     * Builds the RecyclerView in code and adds it to fill this frame. The placeholder is added
     * before any message arrives, so a new view starts out showing it.
     */
    public GslChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.view = new RecyclerView(context);
        view.setBackgroundResource(R.drawable.gsl_record_player_chat_view_bg);
        view.setLayoutManager(new LinearLayoutManager(context));
        // 8 dp of spacing both vertically and horizontally, converted to pixels.
        view.addItemDecoration(new SpaceDivider(dp2px(8), dp2px(8)));
        view.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // With no item animator, removing the placeholder and inserting items update the list
        // without animation.
        view.setItemAnimator(null);
        view.setAdapter(adapter);
        addEmptyHolderIfNeed();
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GslChatView(Context context) {
        this(context, null);
    }

    /**
     * Leaves only the placeholder. The first call drops a showing placeholder, the clear removes
     * any messages, and the last call puts the placeholder back.
     */
    public void clearMessage() {
        removeEmptyHolderIfNeed();
        adapter.clear();
        addEmptyHolderIfNeed();
    }

    /**
     * Only ChatMessage instances are shown; any other Message is ignored, and if that leaves the
     * list empty the placeholder comes back. The list then scrolls to its last item so the newest
     * message stays in sight.
     */
    public void addMessage(Message message) {
        removeEmptyHolderIfNeed();

        if (message instanceof ChatMessage) {
            adapter.add(ChatMessageHolder.class, (ChatMessage) message);
        }

        addEmptyHolderIfNeed();
        view.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Appends in order through addMessage, which scrolls after each one. An empty list only
     * re-adds the placeholder that was taken out.
     */
    public void addMessages(List<? extends  Message> messages) {
        removeEmptyHolderIfNeed();

        for (Message message : messages) {
            addMessage(message);
        }

        addEmptyHolderIfNeed();
    }

    /**
     * Clearing the whole adapter is correct only because, while empty is true, the placeholder is
     * its sole item.
     */
    private void removeEmptyHolderIfNeed() {
        if (empty) {
            adapter.clear();
            empty = false;
        }
    }

    private void addEmptyHolderIfNeed() {
        if (adapter.getItemCount() == 0) {
            adapter.add(EmptyMessageHolder.class, "还没有学员发言");
            empty = true;
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest int. For example, 8 dp at density 2.75 gives
     * 8*2.75+0.5 = 22.5, truncated to 22.
     */
    private int dp2px(float dpNum) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dpNum * density + 0.5f);
    }

    private static class ChatMessageHolder extends RecyclerAdapter.Holder<ChatMessage> {
        private final TextView tv_name;
        private final TextView tv_content;

        public ChatMessageHolder(ViewGroup parent) {
            super(parent, R.layout.gsl_record_player_chat_view_chat_message_item);

            tv_name = (TextView) view(R.id.tv_name);
            tv_content = (TextView) view(R.id.tv_content);
        }

        @Override
        protected void onBindData(int position, ChatMessage data) {
            // Teacher is checked before self, so a sender with both flags is shown as teacher: a
            // green name with content on the left. Self gets a green name with content aligned to
            // the end. Everyone else gets a grey name with no prefix, on the left.
            if (data.isTeacher()) {
                tv_name.setGravity(Gravity.START);
                tv_name.setTextColor(0xFF00BE7B);
                tv_name.setText(String.format("[老师] %s", data.getSender()));

                tv_content.setGravity(Gravity.START);
            } else if (data.isSelf()) {
                tv_name.setGravity(Gravity.END);
                tv_name.setTextColor(0xFF00BE7B);
                tv_name.setText(String.format("[我] %s", data.getSender()));

                tv_content.setGravity(Gravity.END);
            } else {
                tv_name.setGravity(Gravity.START);
                tv_name.setTextColor(0xFF5C6369);
                tv_name.setText(data.getSender());

                tv_content.setGravity(Gravity.START);
            }
            tv_content.setText(getFace(tv_content.getContext(),data.getContent()));
        }


        /**
         * 插入表情
         *
         * @param context 上下文
         * @param text    要解析的文本
         */
        private SpannableStringBuilder getFace(Context context, String text) {
            // Null or empty text yields an empty builder, so the view never receives null.
            if(text == null || TextUtils.isEmpty(text)) {
                return new SpannableStringBuilder(TextUtils.isEmpty(text) ? "" : text);
            }
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            // Matches a bracket pair around one to three characters, such as "[开心]".
            String regexEmotion = "\\[.{1,3}\\]";
            Pattern patternEmotion = Pattern.compile(regexEmotion);
            Matcher matcherEmotion = patternEmotion.matcher(text);
            while (matcherEmotion.find()) {
                // 获取匹配到的具体字符
                String faceChar = matcherEmotion.group();

                // 截取出表情图片的名称
                String faceChinese = faceChar.substring(1, faceChar.length() - 1)+".png";


                // 转换为英文表情文件名
                String faceEnglish = emojiChineseToEnglish(faceChinese);
                // For example, "[开心]" gives "开心.png", which maps to "gsl_saas_happy.png" and is
                // opened as gslRecface/gsl_saas_happy.png. A name with no mapping keeps its own
                // name. If no such asset exists, the IOException is caught and the bracketed text
                // stays as plain characters.
                try {

                    Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open("gslRecface/"+faceEnglish));

                    ImageSpan span = new ImageSpan(context,bitmap);
                    // 将该图片替换字符串中规定的位置中
                    spannableString.setSpan(span, matcherEmotion.start(), matcherEmotion.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
            return spannableString;
        }
    }

    private static class EmptyMessageHolder extends RecyclerAdapter.Holder<String> {
        public EmptyMessageHolder(ViewGroup parent) {
            super(parent, R.layout.gsl_record_player_chat_view_chat_empty_item);
        }

        @Override
        protected void onBindData(int position, String data) {
            ((TextView) itemView).setText(data);
        }
    }

    /**
     * The first item gets spacing on all four sides, while later items get none on top, so each
     * gap between items is one vertical space rather than two. The two-argument constructor takes
     * vertical before horizontal.
     */
    private class SpaceDivider extends RecyclerView.ItemDecoration {
        private final int horizontal;
        private final int vertical;

        SpaceDivider(int space) {
            this(space, space);
        }

        SpaceDivider(int vertical, int horizontal) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (itemPosition == 0) {
                outRect.set(horizontal, vertical, horizontal, vertical);
            } else {
                outRect.set(horizontal, 0, horizontal, vertical);
            }
        }
    }
    /**
     * Maps nine Chinese emoji file names to asset names; any other name is returned unchanged.
     * Both the input and the result are logged.
     */
    private static  String emojiChineseToEnglish(String chinese){
        String english = chinese;
        GslPlayerLog.d("--->emojiChineseToEnglish before:"+chinese);
        switch (chinese){
            case "大哭.png":
                english =  "gsl_saas_cry_loudly.png";
                break;
            case "得意.png":
                english =  "gsl_saas_complacent.png";
                break;
            case "点赞.png":
                english =  "gsl_saas_like.png";
                break;
            case "发呆.png":
                english =  "gsl_saas_stare.png";
                break;
            case "嘿哈.png":
                english =  "gsl_saas_hey_ha.png";
                break;
            case "举手.png":
                english =  "gsl_saas_handup.png";
                break;
            case "开心.png":
                english =  "gsl_saas_happy.png";
                break;
            case "可爱.png":
                english =  "gsl_saas_lovely.png";
                break;
            case "困.png":
                english =  "gsl_saas_tired.png";
                break;
        }
        GslPlayerLog.d("--->emojiChineseToEnglish after:"+english);
        return english;
    }


    /**
     * Marker type; addMessage only displays the ChatMessage subtype.
     */
    public interface Message {}

    /**
     * What a chat row reads: sender name, content, and the teacher and self flags that choose its
     * colour and alignment. getId is not read in this view.
     */
    public interface ChatMessage extends Message {
        String getId();
        String getSender();
        boolean isTeacher();
        boolean isSelf();
        String getContent();
    }
}
