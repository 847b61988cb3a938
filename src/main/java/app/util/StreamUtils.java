/*
 * Reads an entire input stream as UTF-8 text into a String, copying through a 1024-char buffer
 * until the end of the stream.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils {


    public static String readStream(final InputStream is) throws IOException {
        // A null stream yields an empty string rather than an exception.
        if (is == null) {
            return "";
        }

        final Writer writer = new StringWriter();

        char[] buffer = new char[1024];

        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }

        return writer.toString();

    }


}
