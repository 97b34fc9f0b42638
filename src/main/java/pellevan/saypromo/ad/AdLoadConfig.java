/*
 * Immutable holder of everything one ad load needs: the session, the prepared content, an optional
 * cache file, the URL, the settings and the event sink. CachedPageLoader.prepare builds it and
 * keeps it as its current request.
 */
package pellevan.saypromo.ad;

import java.io.File;

import okhttp3.HttpUrl;

public final class AdLoadConfig {
    /**
     * Declared as BaseAdSession, while the constructor accepts only DefaultAdSession.
     */
    public final BaseAdSession session;
    public final PreparedContent content;
    public final File cacheFile;
    public final HttpUrl url;
    public final AdSettings settings;
    public final EventSink sink;

    /**
     * Fields are stored as given, with no null checks. cacheFile is null when the response carried
     * no file metadata.
     */
    public AdLoadConfig(
            DefaultAdSession session,
            PreparedContent content,
            File cacheFile,
            HttpUrl url,
            AdSettings settings,
            EventSink sink
    ) {
        this.session = session;
        this.content = content;
        this.cacheFile = cacheFile;
        this.url = url;
        this.settings = settings;
        this.sink = sink;
    }

    public final BaseAdSession getSession() {
        return session;
    }

    public final PreparedContent getContent() {
        return content;
    }

    public final File getCacheFile() {
        return cacheFile;
    }

    public final AdSettings getSettings() {
        return settings;
    }

    public final HttpUrl getUrl() {
        return url;
    }

    public final EventSink getSink() {
        return sink;
    }
}
