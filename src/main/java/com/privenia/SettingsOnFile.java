/*
 * Stores and reads one text value per file name in app-private storage. Both directions use UTF-8,
 * so a value written by WriteToFile reads back unchanged from ReadFromFile.
 */
package com.privenia;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Settings kept as text in the app's private files. */
public class SettingsOnFile {

    public void WriteToFile(String data, String fileName, Context context) {
        // MODE_PRIVATE replaces the file's earlier contents rather than appending to them.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
        }
    }

    /** The file's text, or "" when there is no such file. */
    public String ReadFromFile(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // Reads 256-byte chunks until read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) > 0; )
                text.write(buffer, 0, n);
            // Decoding once after all bytes are in avoids splitting a multi-byte character across
            // two chunks.
            return text.toString("UTF-8");
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so it lands
            // here too.
            return "";
        }
    }
}
