/*
 * Saves one QuickStartGameState to a file named by a fixed relative path and reads it back, using
 * Java object serialization. save writes a single object and overwrites any earlier file. load
 * first calls isAvailable, then reads one object from the file. load returns null if the file is
 * absent, if reading or deserializing throws, or if the stored object is some other type. Errors
 * are logged and never rethrown, so callers learn of failure only through a null result from load.
 */
package game;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QuickStartFile {

    /**
     * A relative path, so it resolves against the process's working directory; save, load and
     * isAvailable all use it, which keeps them pointed at the same file.
     */
    private static final String QUICK_START_FILE_NAME = "QuickStart.inf";

    /**
     * Hero and PlaySettings are reached through the state object, so they must be serializable
     * too; otherwise writeObject throws NotSerializableException, which lands in the IOException
     * branch and is only logged.
     */
    public static void save(QuickStartGameState quickStartGameState) {
        // Write object with ObjectOutputStream; both streams are closed when done
        try (FileOutputStream f_out = new FileOutputStream(QUICK_START_FILE_NAME);
                ObjectOutputStream obj_out = new ObjectOutputStream(f_out)) {
            // Write object out to disk
            obj_out.writeObject(quickStartGameState);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Logger.getLogger(QuickStartFile.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.getLogger(QuickStartFile.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static QuickStartGameState load() {

        QuickStartGameState quickStartGameState = null;
        // A file removed between this check and the open below still ends in the
        // FileNotFoundException branch, so the method returns null rather than throwing.
        if (isAvailable()) {
            // Read from disk using FileInputStream, and the object using ObjectInputStream
            try (FileInputStream f_in = new FileInputStream(QUICK_START_FILE_NAME);
                    ObjectInputStream obj_in = new ObjectInputStream(f_in)) {
                // Read an object
                Object obj = obj_in.readObject();
                // instanceof is false for null, so a file holding a null reference also gives a
                // null result.
                if (obj instanceof QuickStartGameState) {
                    quickStartGameState = (QuickStartGameState) obj;
                }

            } catch (FileNotFoundException ex) {
                Logger.getLogger(QuickStartFile.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(QuickStartFile.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(QuickStartFile.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return quickStartGameState;

    }

    /**
     * Only tests that the file exists, not that its contents deserialize, so load can still return
     * null when this returns true.
     */
    public static boolean isAvailable() {
        File file = new File(QUICK_START_FILE_NAME);
        return file.exists();
    }

}
