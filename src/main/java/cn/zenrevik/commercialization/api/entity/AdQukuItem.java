package cn.zenrevik.commercialization.api.entity;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;

import i3.Banner;

import java.util.List;

/** An ad row placed among library items; its parameter is the banners to show. */
public class AdQukuItem extends BaseQukuItemList {
    private static final long serialVersionUID = 1L;
    private final List<Banner> adParam;

    public AdQukuItem(List<Banner> adParam) {
        this.adParam = adParam;
    }

    public List<Banner> getAdParam() {
        return adParam;
    }
}
