/*
 * Keeps the game's seven settings in an array indexed by SettingType ordinal, loaded from a
 * settings.txt file in the working directory. The constructor and updateSettings both go through
 * readFromFile, which first writes the defaults if the file is absent and then parses name=value
 * lines into GameSetting objects. updateSettings rewrites the whole file from the given values and
 * re-reads it, so the in-memory array always reflects what was parsed back from disk. An unknown
 * or missing setting ends the process.
 */
package Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper class to store and parse game settings.
 * 
 */
public class Settings {

    // settings descriptions
    public final static String[] settingsDescriptions = { 
            "Music Volume (0 = Disable Sound FX).",
            "Sound FX Volume (0 = Disable Sound FX).",
            "Enable/disable Fullscreen Mode (true or false). Requires game restart! (Disable on Mac)",
            "Enable animated monsters (true or false). Set to false for max game speed.",
            "Animation speed, 0-10(fastest), including battle/monster animations. Default: 7.",
            "Movement animation frames, 0-15. Default: 5. 0 = Disable animated monsters.",
            "Battle animation frames (3-15). Default: 8. Fewer animations => faster game pace.",                
    };
    /**
     * Index i here, in settingsDescriptions and in SettingType.values() must name the same
     * setting, because createFile pairs them by position, e.g. index 0 writes "music=4".
     */
    private final static String[] settingsDefaultValues = { 
            "4", "3", "true", "true", "7", "5", "8",    
    };
    // the name of the settings file
    private static final String SETTINGS_FILE_NAME = "settings.txt";
    // an array holding all available game settings
    private GameSetting[] settings = new GameSetting[SettingType.values().length];
    
    /**
     * Creates a new settings object and reads the settings file, creating it with default values if missing.
     */
    public Settings() {
        readFromFile();
    }

    // query the settings file
    private boolean isAvailable() {
        // A relative name, so the file is looked up in the process's working directory.
        File file = new File(SETTINGS_FILE_NAME);
        return file.exists();
    }
    
    /**
     * A slot can be null only if reading failed with an I/O error, because a missing setting
     * otherwise exits the process.
     */
    public GameSetting getGameSetting(SettingType settingType) {
        return settings[settingType.ordinal()];
    }
        
    // write the available settings to the settings file
    private void createFile(String[] settingsValues) {
        try {
            // Opening a PrintWriter by file name creates or truncates the file, so every call
            // replaces all earlier content.
            PrintWriter settingsFile = new PrintWriter(SETTINGS_FILE_NAME, "UTF-8");
            // Each setting becomes three lines: "# description", "name=value" and a blank line.
            // settingsValues needs at least as many entries as there are setting types.
            for (int i = 0; i < SettingType.values().length; i++) {
                settingsFile.println("# " + settingsDescriptions[i]);
                settingsFile.println(SettingType.values()[i].toString() + "=" + settingsValues[i]);
                settingsFile.println("");
            }
            settingsFile.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Settings.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Settings.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    // update the settings file and read it from disk
    public void updateSettings(String[] newSettingsValues) {
        // Writing then re-reading means a value that fails to parse is only noticed here, during
        // readFromFile.
        createFile(newSettingsValues);
        readFromFile();
    }
    
    // read and parse the settings file
    private void readFromFile() {
        // On first run the defaults are written, so the read below always finds a file unless
        // writing failed.
        if(!isAvailable()) {
            createFile(settingsDefaultValues);
        }
        
        try (BufferedReader br = new BufferedReader(new FileReader(SETTINGS_FILE_NAME))) {
            String line;
            String name;
            String setting;
            while ((line = br.readLine()) != null) {
                // Description lines start with "#" and blank lines have no "=", so only name=value
                // lines reach the parser.
                if(line.contains("=") && !line.startsWith("#")) {
                    // The line is cut at the first =; an empty value like "music=" gives "".
                    String[] keyAndValue = line.split("=", 2);
                    name = keyAndValue[0];
                    setting = keyAndValue[1];

                    // If a name appears twice, the later line overwrites the earlier slot.
                    // Integer.parseInt throws an uncaught NumberFormatException for text like
                    // "loud".
                    if(name.equals(SettingType.music.toString())) {
                        settings[SettingType.music.ordinal()] = new GameSetting(Integer.parseInt(setting));
                    } else if(name.equals(SettingType.sound.toString())) {
                        settings[SettingType.sound.ordinal()] = new GameSetting(Integer.parseInt(setting));
                    } else if(name.equals(SettingType.true_fullscreen.toString())) {
                        // Boolean.valueOf gives true only for "true" in any letter case; "yes" or
                        // "1" becomes false.
                        settings[SettingType.true_fullscreen.ordinal()] = new GameSetting(Boolean.valueOf(setting).booleanValue());
                    } else if(name.equals(SettingType.enable_monster_animations.toString())) {
                        settings[SettingType.enable_monster_animations.ordinal()] = new GameSetting(Boolean.valueOf(setting).booleanValue());
                    } else if(name.equals(SettingType.animation_speed.toString())) {
                        settings[SettingType.animation_speed.ordinal()] = new GameSetting(Integer.parseInt(setting));
                    } else if(name.equals(SettingType.battle_animation_frames.toString())) {
                        settings[SettingType.battle_animation_frames.ordinal()] = new GameSetting(Integer.parseInt(setting));
                    } else if(name.equals(SettingType.movement_animation_frames.toString())) {
                        settings[SettingType.movement_animation_frames.ordinal()] = new GameSetting(Integer.parseInt(setting));
                    } else {
                        // Any key that is not a SettingType name ends the program with status 0.
                        System.err.println("Unknown setting: " + name);
                        System.exit(0);
                    }
                }
            }
            
            // make sure that all setting have been initialized (eg that no required setting is missing!)
            System.out.println("Parsed Settings file:");
            // Walks every slot so that a setting absent from the file is caught before
            // getGameSetting can return null.
            for (int i = 0; i < settings.length; i++) {                
                if(settings[i] == null) {
                    System.err.println("Missing required setting: " + SettingType.values()[i].toString());
                    System.exit(0);
                }
                else {
                    // Only one field is set per setting, so a numeric setting prints boolean false
                    // and a boolean one prints numeric 0.
                    System.out.println(SettingType.values()[i].toString() + " boolean: " + settings[i].enabled + ", numeric = " + settings[i].numericValue);
                }
            }
        } catch (FileNotFoundException ex) {
            // FileNotFoundException is a subclass of IOException and must be caught first to
            // compile.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
