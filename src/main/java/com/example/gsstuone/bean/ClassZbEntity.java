package com.example.gsstuone.bean;

/**
 * The live-class entry reply: the server's code and message, and the room's live parameters.
 */
public class ClassZbEntity {
    private int code;
    private String message;
    /**
     * data holds the room's live parameters; it stays null when the reply has no data key.
     */
    private ClassZbData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ClassZbData getData() {
        return data;
    }
}
