package d9;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;

import java.util.List;

public interface CategoryListView extends BaseView {
    void onSuccess(List<KwList<CategoryListInfo>> groups);
}
