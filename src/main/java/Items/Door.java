/*
 * A door map item that cannot be picked up and has no value or cost. Its name is chosen at
 * construction from the current dungeon level, so a door must be built while a playing state with
 * a level exists. The description reports the key's name when the door is locked.
 */
package Items;

import Sound.SoundEffectType;

import game.Game;

/**
 * Door.
 * 
 */
public class Door extends GeneralItem {
    
    /**
     * Stays -1 until setRoomBlockNumber assigns the room block.
     */
    int blockNumber = -1;// room block the door belongs to
    
    public Door() {
        super(GeneralItemType.Door);
        // Levels 1 to 7 each get their own name; any other level, such as 0 or 8, falls to the
        // default.
        switch (Game.getPlayingState().dungeonLevel) {
            case 1:
                setName("Murky moss covered Wooden Door.");
                break;
            case 2:
                setName("Thick Wooden Door");
                break;
            case 3:
                setName("Old Dungeon Door");
                break;
            case 4:
                setName("Ornamented Crypt Door");
                break;
            case 5:
                setName("Fine Ornate Wooden Door");
                break;
            case 6:
                setName("Frosty Wooden Door");
                break;
            case 7:
                setName("Ornate Skull Door");
                break;
            default:
                setName("Rusty Old Door");
                break;
                
            
        }
        
    }
    
    @Override
    public SoundEffectType getOpenSound() {
        return SoundEffectType.open_door;
    }
    
    @Override
    public String howToUseText() {
        return "Walk on the Door to Open/Unlock it.";
    }
    
    public void setRoomBlockNumber(int blockNumber) {
        this.blockNumber = blockNumber;
    }
    
    @Override
    public boolean hasValueOrCost() {
        return false;
    }
    
    @Override
    public boolean canPickUp() {
        return false;
    }
    
    /**
     * Left empty, because the constructor has already set the name.
     */
    protected void assignName() {
        
    }
    
    protected void assignType() {
        type = GeneralItemType.Door;
    }
    
    @Override
    public String[] getDescription() {
        String descriptioStrings[] = new String[2];
        // Only calls getKey when isLocked is true, so an unlocked door never needs a key.
        descriptioStrings[0] = isLocked() ? "It is locked with a " + getKey().getName() + "." : "The door is closed.";
        // The second line is an empty string, so the array keeps the two-line layout used by the
        // other items.
        descriptioStrings[1] = "";
        return descriptioStrings;
    }
    
}
