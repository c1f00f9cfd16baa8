/* Stand-in for the danmaku library's IOUtils: closeQuietly(closeable) closes it, ignoring errors. */
package master.flame.danmaku.danmaku.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
