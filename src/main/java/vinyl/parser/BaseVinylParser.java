/*
 * Gives vinyl parsers a shared first step: parse turns the raw bytes into text, decrypting them
 * when EncryptionConfig is enabled. It then passes the text to the subclass's parseBody, or
 * returns a 3001 result without calling it when the text is null or empty.
 */
package vinyl.parser;

import response.ResponseParser;
import android.text.TextUtils;

import cn.zenrevik.base.util.EncryptionConfig;

public abstract class BaseVinylParser<T> implements ResponseParser<T> {
    @Override
    public response.ParsedResult<T> parse(byte[] resp) {
        String data = null;
        try {
            if (EncryptionConfig.isEnabled()) {
                // The text is decoded with DesCipher.decode, then decrypted with the bytes of a
                // fixed key string; any exception is logged and leaves data null.
                byte[] temp = crypto.DesCipher.decrypt(crypto.DesCipher.decode(new String(resp)), "YOUR_DES_KEY".getBytes());
                data = new String(temp);
            } else {
                data = new String(resp);
            }
        } catch (Exception e) {
            log.Logger.error("BaseVinlyParser", "DES.decrypt e: " + e);
        }
        if (TextUtils.isEmpty(data)) {
            response.ParsedResult<T> temp = new response.ParsedResult<T>();
            temp.setCode(3001);
            temp.setMessage("解析错误");
            temp.setErrorInfo("DES.decrypt fail");
            return temp;
        }
        return parseBody(data);
    }

    /**
     * Called only with non-empty text.
     */
    protected abstract response.ParsedResult<T> parseBody(String resp);
}
