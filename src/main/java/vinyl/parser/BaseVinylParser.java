package vinyl.parser;

import android.text.TextUtils;

import cn.zenrevik.base.util.EncryptionConfig;

public abstract class BaseVinylParser<T> implements ResponseParser<T> {
    @Override
    public common.JsonResult<T> parse(byte[] resp) {
        String data = null;
        try {
            if (EncryptionConfig.isEnabled()) {
                byte[] temp = crypto.DesCipher.decrypt(crypto.DesCipher.decode(new String(resp)), "YOUR_DES_KEY".getBytes());
                data = new String(temp);
            } else {
                data = new String(resp);
            }
        } catch (Exception e) {
            log.Logger.error("BaseVinlyParser", "DES.decrypt e: " + e);
        }
        if (TextUtils.isEmpty(data)) {
            vinyl.result.ParseResultImpl<T> temp = new vinyl.result.ParseResultImpl<T>();
            temp.setCode(3001);
            temp.setMessage("解析错误");
            temp.setErrorInfo("DES.decrypt fail");
            return temp;
        }
        return parseBody(data);
    }

    protected abstract common.JsonResult<T> parseBody(String resp);
}
