/*
 * Frees memory by asking the system to end the background processes of the other packages it lists
 * as running, then shows the megabytes left and closes at once. availableMemory and getTotalRAM
 * give memory in MB to callers that need the figures.
 */
package com.MivoDex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Memory figures in MB, and the activity that frees memory by ending other apps' background processes. */
public class ClearMemory extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // A process can list several packages, and each one is ended except the app's own, so the
        // app does not end itself.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            for (String pkg : process.pkgList) {
                if (!pkg.equals(getPackageName()))
                    am.killBackgroundProcesses(pkg);
            }
        }
        Toast.makeText(this, availableMemory(this) + "mb available", Toast.LENGTH_SHORT).show();
        // finish() right after the toast means this activity never stays on screen; it exists only
        // to run the clearing.
        finish();
    }

    public static long availableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        // availMem is in bytes; dividing by 1048576 (1024 × 1024) gives whole MB, rounding down,
        // so 1200 << 20 bytes gives 1200.
        return mi.availMem / 1048576L;
    }

    /** MemTotal from /proc/meminfo, or 0 when it can't be read. */
    public static int getTotalRAM() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // A line such as "MemTotal:  3946480 kB" loses every non-digit, leaving 3946480
                // (kB), and dividing by 1024 gives 3854 MB.
                if (line.startsWith("MemTotal:"))
                    return Integer.parseInt(line.replaceAll("\\D", "")) / 1024;
            }
        } catch (IOException ex) {
        }
        return 0;
    }
}
