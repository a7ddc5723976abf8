/*
 * Forwards close() and flush() to the held Writer; both throw NullPointerException if writer was
 * never assigned.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

import okio.Buffer;

public final class CloseableWriter implements Closeable, Flushable {
    Buffer sink;
    Writer writer;


    @Override
    public void close() throws IOException {
        writer.close();
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }
}
