package te;

import androidx.annotation.NonNull;

import ve.EventData;

/** Receives the statistics events reported to {@code re.StatsManager}. */
public interface EventCallback {
    void onEvent(@NonNull EventData event);
}
