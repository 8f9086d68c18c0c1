package response;

/** Turns an answer body into a result. */
public interface ResponseParser<T> {
    ParsedResult<T> parse(byte[] body);
}
