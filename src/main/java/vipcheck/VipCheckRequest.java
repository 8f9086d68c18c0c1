package vipcheck;

import cn.zenrevik.open.VipFeatureType;

/** Parameters of a VIP feature check: which feature, and its value (e.g. a quality ordinal). */
public class VipCheckRequest {
    private VipFeatureType featureType;
    private String featureValue;

    public VipFeatureType getFeatureType() {
        return featureType;
    }

    public void setFeatureType(VipFeatureType featureType) {
        this.featureType = featureType;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }
}
