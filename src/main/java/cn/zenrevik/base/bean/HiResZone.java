package cn.zenrevik.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One zone of the Hi-Res page: a titled group of modules (song lists, albums, songs). */
public class HiResZone implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String title;
    private String type;
    private List<HiResModule> modules = new ArrayList<>();

    /** One entry of a zone; type "8" is a song list, "13" an album, others a song. */
    public static class HiResModule implements Serializable {
        private static final long serialVersionUID = 1L;

        private long id;
        private String type;
        private String name;
        private String artist;
        private String imageUrl;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getArtist() {
            return artist;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<HiResModule> getModules() {
        return modules;
    }

    public void setModules(List<HiResModule> modules) {
        this.modules = modules;
    }
}
