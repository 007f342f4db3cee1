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

/**
 * save complete state of game. The saved state can only be loaded once and is
 * deleted after loading.
 *
 */
public class FullGameStateSaveAndLoad {
	
	/**
	 * The file name is relative, so the save lands in the process working directory and a later
	 * load only finds it when run from the same directory.
	 */
	private static final String SAVED_FILE_FILE_NAME = "SaveGame.inf";

	public FullGameStateSaveAndLoad() {
	}

	/**
	 * Writes the whole state graph with Java serialization, so every object reachable from
	 * playingState must be Serializable or the write fails with an IOException. Returns whether
	 * the game was saved.
	 */
	public static boolean save(PlayingState playingState)
	{
		try (FileOutputStream f_out = new FileOutputStream(SAVED_FILE_FILE_NAME);
				ObjectOutputStream obj_out = new ObjectOutputStream(f_out))
		{
			obj_out.writeObject ( playingState );
			return true;
		}
		catch (IOException ex) 
		{
			ex.printStackTrace();
			// An I/O failure is logged and reported to the caller as false.
			BetaTestHandler.log("Error, could not Save Game: " + ex.toString() + "\n");
			BetaTestHandler.saveAndCloseLogfile();
			Logger.getLogger(FullGameStateSaveAndLoad.class.getName()).log(Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Returns null when no save exists, when reading fails, or when the file holds some other
	 * type.
	 */
	public static PlayingState load() 
	{
		PlayingState playingState = null;
		
		if(isAvailable())
		{
			try (FileInputStream f_in = new FileInputStream (SAVED_FILE_FILE_NAME);
					ObjectInputStream obj_in = new ObjectInputStream (f_in))
			{
				Object obj = obj_in.readObject();
	    
				if (obj instanceof PlayingState) 
				{
					playingState = (PlayingState) obj;
				}
			
				f_in.close();
				// The file is deleted once it has been read, even when its content was not a
				// PlayingState, so a save can be loaded at most once.
				deleteOld();
				
			} 
			catch (FileNotFoundException ex) {
				// A read failure skips the delete, so the same file is tried again on the next
				// load.
				Logger.getLogger(QuickStartFile.class.getName()).log(Level.SEVERE, null, ex);
			} 
			catch (IOException ex) {
				Logger.getLogger(QuickStartFile.class.getName()).log(Level.SEVERE, null, ex);
			} 
			catch (ClassNotFoundException ex) {
				Logger.getLogger(QuickStartFile.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		
		return playingState;
	}

	private static void deleteOld() {
		File file = new File(SAVED_FILE_FILE_NAME);
		
		if(file.exists())
		{
			file.delete();
		}
		
	}

	public static boolean isAvailable() {
		File file = new File(SAVED_FILE_FILE_NAME);
		return file.exists();
	}

}
