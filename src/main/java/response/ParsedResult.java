package response;

import model.JsonResult;

/** The result a ResponseParser gives: a JsonResult with the answer's raw text and error details. */
public class ParsedResult<T> extends JsonResult<T> {
}
