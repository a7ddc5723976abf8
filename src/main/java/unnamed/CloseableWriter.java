package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * close and flush reach writer only and leave sink untouched. writer must be set before either is
 * called.
 */
public final class CloseableWriter implements Closeable, Flushable {
    OutputBuffer sink;
    OutputWriter writer;


    @Override
    public void close() throws IOException {
        writer.close();
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }
}
