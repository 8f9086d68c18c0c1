package d9;

import r.CloudDataResult;

/** The cloud drive page. */
public interface CloudDriverView extends BaseView {
    void onCloudDataLoaded(CloudDataResult result);

    void onIndexChanged(int index);

    /** Back to the loading state before a (re)load. */
    void resetState();

    void onRefresh();
}
