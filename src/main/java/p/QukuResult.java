package p;

import cn.zenrevik.base.bean.online.BaseOnlineSection;

import java.util.ArrayList;
import java.util.List;

/** A music-library answer made of sections. */
public class QukuResult {
    private List<BaseOnlineSection> sections = new ArrayList<>();

    public List<BaseOnlineSection> getSections() {
        return sections;
    }

    public void setSections(List<BaseOnlineSection> sections) {
        this.sections = sections;
    }
}
