package request;

import b3.ChapterRequest;

/** Parameters of the chapter-list request (same as b3.ChapterRequest). */
public class ChapterListRequest extends ChapterRequest {
}
