/*
 * Wraps a response body so that reads go through an ExceptionCatchingSource, which stores any read
 * IOException in d for later checks. Type, length and close go to the delegate, and every source()
 * call returns the same buffered source c.
 */
package retrofit2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public final class ExceptionCatchingResponseBody extends ResponseBody {
    public final ResponseBody b;
    public IOException d;

    public final BufferedSource c;

    public ExceptionCatchingResponseBody(ResponseBody delegate) {
        this.b = delegate;
        this.c = Okio.buffer(new ExceptionCatchingSource(this, this.b.source()));
    }

    @Override
    public MediaType contentType() {
        return this.b.contentType();
    }

    @Override
    public long contentLength() {
        return this.b.contentLength();
    }

    @Override
    public BufferedSource source() {
        return this.c;
    }

    @Override
    public void close() {
        this.b.close();
    }
}
