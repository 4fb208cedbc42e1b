/*
 * Response body that carries only a content type and length and returns both as given. source
 * always throws IllegalStateException, so code can read a converted response's metadata but never
 * its bytes.
 */
package retrofit2;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class NoContentResponseBody extends ResponseBody {
    public final MediaType b;
    public final long c;

    public NoContentResponseBody(MediaType contentType, long contentLength) {
        this.b = contentType;
        this.c = contentLength;
    }

    @Override
    public MediaType contentType() {
        return this.b;
    }

    @Override
    public long contentLength() {
        return this.c;
    }

    @Override
    public BufferedSource source() {
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }
}
