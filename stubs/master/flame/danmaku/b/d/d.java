/* Stand-in for the danmaku library's IOUtils (shortened name b.d.d): a(closeable) closes it, ignoring errors. */
package master.flame.danmaku.b.d;

import java.io.Closeable;
import java.io.IOException;

public class d {
	public static void a(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
