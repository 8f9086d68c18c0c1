package jsonparse;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import model.JsonResult;

/**
 * Reads an answer body {"code":200,"msg":..,"data":..}: a body with another code gives that code
 * as the error; an unreadable body gives ERROR_PARSE. parseJson turns a good body into the result.
 */
public abstract class JsonBodyParser<T> {

    public abstract JsonResult<T> parseJson(JSONObject json) throws Exception;

    public JsonResult<T> parse(byte[] body) {
        String raw = body == null ? "" : new String(body, StandardCharsets.UTF_8);
        JsonResult<T> result;
        try {
            JSONObject json = new JSONObject(raw);
            int code = json.optInt("code", -1);
            if (code != 200) {
                result = JsonResult.failure(code == JsonResult.CODE_SUCCESS ? JsonResult.ERROR_UNKNOWN : code, json.optString("msg"));
            } else {
                result = parseJson(json);
            }
        } catch (Exception e) {
            result = JsonResult.failure(JsonResult.ERROR_PARSE, "bad answer");
            result.setErrorInfo(String.valueOf(e));
        }
        result.setRawResponse(raw);
        return result;
    }
}
