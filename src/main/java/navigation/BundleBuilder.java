package navigation;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.statistics.SourceType;

/** Builds page arguments (title and source under BaseKuwoFragment's keys) and reads them back. */
public final class BundleBuilder {

    private final Bundle bundle = new Bundle();

    private BundleBuilder() {
    }

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public static BundleBuilder builder() {
        return new BundleBuilder();
    }

    public BundleBuilder withTitle(String title) {
        bundle.putString(BaseKuwoFragment.KEY_TITLE, title);
        return this;
    }

    public BundleBuilder setTitle(String title) {
        return withTitle(title);
    }

    public BundleBuilder withSource(SourceType sourceType) {
        bundle.putSerializable(BaseKuwoFragment.KEY_SOURCE_TYPE, sourceType);
        return this;
    }

    public BundleBuilder setSourceType(SourceType sourceType) {
        return withSource(sourceType);
    }

    /** Puts a value of any type a Bundle holds. */
    public BundleBuilder put(String key, Object value) {
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Not a bundle value: " + key);
        }
        return this;
    }

    public Bundle build() {
        return bundle;
    }

    public static Object get(Bundle bundle, String key) {
        return bundle == null ? null : bundle.get(key);
    }

    public static Object getValue(Bundle bundle, String key) {
        return get(bundle, key);
    }

    public static Serializable getSerializable(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }
}
