// Stand-in for ExoPlayer r1's ExtractorSampleSource: the stream at one URI, read through its data source.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class ExtractorSampleSource {

    private final Uri uri;
    private final DefaultUriDataSource dataSource;

    /**
     * The allocator and buffer size are ignored, and no extractor parses the container, unlike
     * ExoPlayer's.
     */
    public ExtractorSampleSource(Uri uri, DefaultUriDataSource dataSource, DefaultAllocator allocator,
            int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    /** Connects; ExoPlayer reads the returned stream. */
    public InputStream open() throws IOException {
        return dataSource.open(uri);
    }

    public void close() {
        dataSource.close();
    }
}
