/*
 * Carries a cart message as two strings, its info text and its type, with plain accessors and no
 * checks. The fixed serialVersionUID keeps serialized instances compatible with this class.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

public class CartMessage implements Serializable{

    private static final long serialVersionUID = -5717091058144973794L;
    private String messageInfo;
    private String messageType;

    public String getMessageInfo() {
        return messageInfo;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

}
