/*
 * Portal the player activates by walking onto it; it cannot be picked up and shows no price line.
 * setExit marks it as a mini-dungeon exit and renames it "Exit". The description adds a sealed
 * line when the item is locked with a key.
 */
package Items;

import Sound.SoundEffectType;

public class MysteriousPortal extends GeneralItem{

    /**
     * -1 until setRoomBlockNumber stores a block number.
     */
    int blockNumber = -1;
    boolean miniDungeonDoor = false;
    boolean exit = false;
    
    public MysteriousPortal(){        
        super(GeneralItemType.MysteriousPortal);
        setName("Mysterious Portal");
    }
    
    @Override
    public SoundEffectType getDefaultSound(){
        return SoundEffectType.invoke_magic;
    }
    
    @Override
    public String howToUseText(){
        return "Walk on the Portal to activate it.";
    }
    
    @Override
    public boolean hasValueOrCost(){
        return false;
    }
    
    @Override
    public boolean canPickUp(){
        return false;
    }
    
    public void setRoomBlockNumber(int blockNumber){
        this.blockNumber = blockNumber;        
    }
    
    public boolean isMiniDungeonExit(){
        return exit;
    }
    
    public void setExit(){
        exit = true;
        setName("Exit");
    }
    
    @Override
    public String[] getDescription(){
                
        // The last entry is an empty string when unlocked, so the array always has six lines.
        String descriptioStrings[] = {"This portal glows in a magical light.",
            "It will teleport you into unknown territory.",
            "Plenty of treasures may be found there.",
            "Be careful, though, and be prepared.",
            "There may be dangers lurking too...",
            isLocked() ? "It is sealed and needs a key to open." : "" };
        return descriptioStrings;
    }    
}
