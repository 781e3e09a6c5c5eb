/*
 * Reads a private file as an array of lines and writes an array back, both in UTF-8, with one
 * newline ending each line.
 */
package common.appcompat;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Text files of lines in the app's private storage.
 */
public final class FileStore {
	/**
	 * A file that was never written reads as no lines.
	 */
	public static String[] readLines(Context context, String fileName) {
		ArrayList<String> lines = new ArrayList<String>();
		// Checked first because openFileInput throws for a missing file, so a file that was never
		// written gives an empty array.
		if (new File(context.getFilesDir(), fileName).exists()) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), StandardCharsets.UTF_8))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					lines.add(line);
				}
			} catch (IOException ex) {
				// Other read failures become unchecked, so callers handle no checked exception.
				throw new RuntimeException(ex);
			}
		}
		return lines.toArray(new String[lines.size()]);
	}

	public static void writeLines(Context context, String fileName, String[] lines) throws IOException {
		// MODE_PRIVATE replaces the whole file, and try-with-resources closes the writer, so a
		// failure to write or close reaches the caller as IOException.
		try (Writer writer = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), StandardCharsets.UTF_8)) {
			for (String line : lines) {
				writer.write(line);
				// Every line gets its '\n', the last one too, so readLines returns the same array:
				// {"a", ""} writes "a\n\n" and reads back as "a" and "".
				writer.write('\n');
			}
		}
	}
}
