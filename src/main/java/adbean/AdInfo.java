package adbean;

import java.io.Serializable;

/** One ad: its picture and the page a tap opens. */
public class AdInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String imageUrl;
    public String skipUrl;
}
