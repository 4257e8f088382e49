// Stand-in for ExoPlayer r1's DefaultAllocator: buffer memory, not needed when nothing is kept.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
