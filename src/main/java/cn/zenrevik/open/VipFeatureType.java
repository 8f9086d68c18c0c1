package cn.zenrevik.open;

/**
 * Kinds of VIP feature a VIP check can ask about.
 */
public enum VipFeatureType {
    VIP_QUALITY
}
