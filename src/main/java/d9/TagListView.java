package d9;

/** A page the audiobook presenter drives: the loaded data, or an error code (3 empty). */
public interface TagListView extends BaseView {
    void onSuccess(java.util.List<cn.zenrevik.bean.TSTagInfo> data);

    void onError(int code);
}
