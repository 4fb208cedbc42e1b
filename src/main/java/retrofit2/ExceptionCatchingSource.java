/*
 * Forwards reads to the wrapped source. When a read fails, it records the IOException in the
 * owning body's d field before rethrowing it, so the caller still sees the failure, and a later
 * failure overwrites an earlier one.
 */
package retrofit2;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

public final class ExceptionCatchingSource extends ForwardingSource {
    public final ExceptionCatchingResponseBody b;

    public ExceptionCatchingSource(ExceptionCatchingResponseBody body, BufferedSource source) {
        super(source);
        this.b = body;
    }

    @Override
    public long read(Buffer buffer, long byteCount) throws IOException {
        try {
            return super.read(buffer, byteCount);
        } catch (IOException e) {
            this.b.d = e;
            throw e;
        }
    }
}
