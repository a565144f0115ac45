// Stand-in for Tencent IM's V2TIMMessage: a text or custom message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final int elemType;
    private final String text;
    private final byte[] data;
    private long timestamp;

    V2TIMMessage(int elemType, String text, byte[] data) {
        this.elemType = elemType;
        this.text = text;
        this.data = data;
    }

    public int getElemType() { return elemType; }

    public long getTimestamp() { return timestamp; }

    void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public TextElem getTextElem() { return new TextElem(); }

    public CustomElem getCustomElem() { return new CustomElem(); }

    public class TextElem {
        public String getText() { return text; }
    }

    public class CustomElem {
        public byte[] getData() { return data; }
    }
}
