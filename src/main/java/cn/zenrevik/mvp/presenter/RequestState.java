package cn.zenrevik.mvp.presenter;

/** The state of one list request; a failed request keeps why it failed. */
public enum RequestState {
    NONE, LOADING, SUCCESS, CONNECT_FAILED, EMPTY, FAILED;

    public static final class Companion {
        private Companion() {
        }

        /** A failed result's code (model.JsonResult: 2 network, 3 empty, else server code). */
        public static RequestState fromCode(int code) {
            switch (code) {
                case 0:
                    return SUCCESS;
                case 2:
                    return CONNECT_FAILED;
                case 3:
                    return EMPTY;
                default:
                    return FAILED;
            }
        }
    }
}
