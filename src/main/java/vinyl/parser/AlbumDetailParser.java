/*
 * Turns an encoded album-detail response into a list of VinylMusicInfo tracks inside a
 * ParsedResult. The bytes go through KwDecoder, then JSON parsing, then a status check. Decode and
 * JSON failures and a missing data object give code 3001, an empty track list gives 1002, and a
 * nonzero status gives 3003. On success, each track with a format list becomes one entry holding
 * album fields, its own name and artist, and details from its flac format entry.
 */
package vinyl.parser;

import response.ResponseParser;
import android.text.TextUtils;

import cn.zenrevik.base.bean.vinylquku.VinylMusicInfo;
import cn.zenrevik.base.util.IntParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumDetailParser implements ResponseParser<List<VinylMusicInfo>> {

    /**
     * Copied onto every track this parser builds.
     */
    private String sourceId;

    public AlbumDetailParser(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public response.ParsedResult<List<VinylMusicInfo>> parse(byte[] resp) {
        response.ParsedResult<List<VinylMusicInfo>> result = new response.ParsedResult<List<VinylMusicInfo>>();
        String data = null;
        JSONObject root = null;
        try {
            // new String(resp) uses the platform default charset; any Throwable from decoding is
            // logged and leaves data null, which the next check turns into code 3001.
            data = codec.KwDecoder.decode(new String(resp));
        } catch (Throwable e) {
            log.Logger.info("AlbumDetailParser", "parse Kwdecode fail:" + e.getMessage());
        }
        if (TextUtils.isEmpty(data)) {
            response.ParsedResult<List<VinylMusicInfo>> temp = new response.ParsedResult<List<VinylMusicInfo>>();
            temp.setCode(3001);
            temp.setMessage("解析错误");
            temp.setErrorInfo("DES.decrypt fail");
            log.Logger.error("AlbumDetailParser", "DES.decrypt fail");
            return temp;
        }
        log.Logger.debug("AlbumDetailParser", "jsonData: " + data);
        try {
            root = new JSONObject(data);
        } catch (Exception e) {
            log.Logger.error("AlbumDetailParser", "parse: " + e);
        }
        if (root == null) {
            response.ParsedResult<List<VinylMusicInfo>> temp = new response.ParsedResult<List<VinylMusicInfo>>();
            temp.setCode(3001);
            temp.setMessage("解析错误");
            temp.setErrorInfo("data is not json");
            log.Logger.error("AlbumDetailParser", "data is not json");
            return temp;
        }
        // optInt returns 0 when status is missing or not a number, so such a response is handled
        // as a success.
        int status = root.optInt("status");
        if (status == 0) {
            List<VinylMusicInfo> musicList = new ArrayList<>();
            JSONObject musicObj = root.optJSONObject("data");
            if (musicObj == null) {
                response.ParsedResult<List<VinylMusicInfo>> temp = new response.ParsedResult<List<VinylMusicInfo>>();
                temp.setCode(3001);
                temp.setMessage("解析错误");
                temp.setErrorInfo("不包含data字段");
                log.Logger.error("AlbumDetailParser", "不包含data字段");
                return temp;
            }

            String name = musicObj.optString("name");
            JSONArray list = musicObj.optJSONArray("list");
            if (list == null || list.length() == 0) {
                response.ParsedResult<List<VinylMusicInfo>> temp = new response.ParsedResult<List<VinylMusicInfo>>();
                temp.setCode(1002);
                temp.setMessage("服务器返回数据为空");
                temp.setErrorInfo("list is null or empty");
                log.Logger.error("AlbumDetailParser", "list is null or empty");
                return temp;
            }

            // Each track takes name and artist from its own entry, and album id, album name and
            // picture URL from the enclosing data object.
            for (int i = 0; i < list.length(); i++) {
                VinylMusicInfo vinylMusicInfo = new VinylMusicInfo();
                JSONObject tempMusicObj = list.optJSONObject(i);
                JSONArray format = tempMusicObj.optJSONArray("list");
                // Tracks without a format list are skipped and never added.
                if (format == null || format.length() == 0) {
                    continue;
                }
                vinylMusicInfo.setName(tempMusicObj.optString("name"));
                vinylMusicInfo.setArtist(tempMusicObj.optString("artist"));
                vinylMusicInfo.setAlbumId(musicObj.optInt("aid"));
                vinylMusicInfo.setAlbumName(name);
                vinylMusicInfo.setPicUrl(musicObj.optString("pic_204"));
                vinylMusicInfo.setSourceId(sourceId);

                for (int j = 0; j < format.length(); j++) {
                    JSONObject tempFormatObj = format.optJSONObject(j);
                    String formatStr = tempFormatObj.optString("format");
                    // Only entries whose format is exactly flac fill the audio fields; if several
                    // match, the last one's values win, and a track with none is still added with
                    // just its name, artist, album and source fields.
                    if("flac".equals(formatStr)) {
                        vinylMusicInfo.setDuration(tempFormatObj.optString("duration"));
                        vinylMusicInfo.setFileSize(tempFormatObj.optString("filesize"));
                        vinylMusicInfo.setBitPrecision(tempFormatObj.optString("bitprecision"));
                        vinylMusicInfo.setSampleRate(tempFormatObj.optString("samplerate"));
                        vinylMusicInfo.setBitrate(tempFormatObj.optString("bitrate"));
                        vinylMusicInfo.setFormat(tempFormatObj.optString("format"));
                        vinylMusicInfo.setCdnPrefix(tempFormatObj.optString("cdnpre"));
                        vinylMusicInfo.setMid(IntParser.parse(tempFormatObj.optString("mid")));
                        vinylMusicInfo.setType(1);
                        vinylMusicInfo.setSelected(false);
                    }
                }
                musicList.add(vinylMusicInfo);
            }

            // When every track was skipped the result is still code 0 with an empty list, and
            // hasData is set false to mark it.
            if (musicList.isEmpty()) {
                log.Logger.error("AlbumDetailParser", "list is empty");
                result.setHasData(false);
            }
            result.setCode(0);
            result.setMessage("success");
            result.setData(musicList);

        } else {
            // Any nonzero status is reported as a request error with the status value in the error
            // info.
            result.setCode(3003);
            result.setMessage("请求错误");
            result.setErrorInfo("status: " + status);
            log.Logger.error("AlbumDetailParser", "status: " + status);
        }
        return result;
    }

}
