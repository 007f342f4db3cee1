package Settings;

/**
 * A game-setting is either a boolean or a numeric value.
 * 
 */
public class GameSetting {

    /**
     * Only one of the two fields is set by each constructor; the other keeps its Java default of
     * false or 0.
     */
    boolean enabled;
    int numericValue;

    public GameSetting(boolean enabled) { 
        this.enabled = enabled;
    }
    public GameSetting(int numeric) { 
        numericValue = numeric;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public int getNumericValue() {
        return numericValue;
    }
}
