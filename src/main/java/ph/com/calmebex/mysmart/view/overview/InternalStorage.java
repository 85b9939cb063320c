/*
 * Saves and restores one object per file in app-private internal storage using Java serialization,
 * logging and swallowing each failure so callers never see an exception: a failed save is silent
 * and a failed load returns null.
 */
package ph.com.calmebex.mysmart.view.overview;

import android.content.Context;

import com.core.log.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class InternalStorage {
    /**
     * Replaces any existing file of that name, since MODE_PRIVATE without the append flag
     * overwrites the content.
     */
    public static void saveObject(Context context, String filename, Object object) {
        try {
            // Writes the object to a private file in the app's internal storage.
            // If the file does not exist, it is created.
            FileOutputStream os = context.openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                ObjectOutputStream out = new ObjectOutputStream(os);
                // The whole object graph must be serializable; otherwise this throws
                // NotSerializableException, which lands in the IOException handler below.
                out.writeObject(object);
                out.close();
            } finally {
                // Runs even when writing fails, so the file handle is released; closing out above
                // already closes os, and a second close does no harm.
                os.close();
            }

        } catch (FileNotFoundException e) {
            Logger.error("IntenalStorage writeObject file not found", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.error("IntenalStorage writeObject IOException", e.getMessage());
            e.printStackTrace();
        }
    }

    public static Object loadObject(Context context, String filename) {
        // Stays null on any failure, so a missing file and a stored null look the same to the
        // caller.
        Object result = null;
        try {
            FileInputStream is = context.openFileInput(filename);
            try {
                ObjectInputStream in = new ObjectInputStream(is);
                result = in.readObject();
                in.close();
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            Logger.error("IntenalStorage readObject file not found", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.error("IntenalStorage readObject IOException", e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Logger.error("IntenalStorage readObject class not found", e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
}
