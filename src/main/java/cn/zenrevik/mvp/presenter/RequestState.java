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

        /** Same as fromCode; the name some presenters call. */
        public static RequestState fromErrorCode(int code) {
            return fromCode(code);
        }

        /** A music-library request's state: no network is CONNECT_FAILED. */
        public static RequestState fromQukuState(cn.zenrevik.mod.quku.QukuRequestState state) {
            switch (state) {
                case LOADING:
                    return LOADING;
                case SUCCESS:
                    return SUCCESS;
                case NET_UNAVAILABLE:
                    return CONNECT_FAILED;
                default:
                    return FAILED;
            }
        }
    }
}
