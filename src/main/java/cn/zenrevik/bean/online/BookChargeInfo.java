package cn.zenrevik.bean.online;

import java.io.Serializable;

/** Charge information of a book: isVIP means the VIP membership covers it. */
public class BookChargeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isVIP;
}
