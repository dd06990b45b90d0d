/*
 * Pairs a MessageStatus outcome with one BatchCcInfoEntity as result data. The entity's image list
 * may still be null, so callers need to check both resultData and that list.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class GetBacthCcInfoResponse implements Serializable {

    private static final long serialVersionUID = -5646345758542160711L;

    private MessageStatus resultMessage;

    private BatchCcInfoEntity resultData;

    public MessageStatus getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(MessageStatus resultMessage) {
        this.resultMessage = resultMessage;
    }

    public BatchCcInfoEntity getResultData() {
        return resultData;
    }

    public void setResultData(BatchCcInfoEntity resultData) {
        this.resultData = resultData;
    }
}
