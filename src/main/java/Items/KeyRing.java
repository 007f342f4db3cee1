/*
 * Holds the player's collected keys in insertion order; the ring cannot be picked up and shows no
 * price line. Unlocking scans the keys in order, hands each one to the item's lock, and removes
 * the key that works, so each key is spent once. getRandomKeyToDrop removes and returns one random
 * key, and the description lists the keys by name.
 */
package Items;

import Sound.SoundEffectType;

import java.util.ArrayList;

public class KeyRing extends GeneralItem {
    
    private ArrayList<Key> keyRing = new ArrayList<>();
    
    public KeyRing(){
        super(GeneralItemType.KeyRing);
        setName("Key Ring - a Collection of your Keys");
    }
    
    @Override
    public boolean hasValueOrCost(){
        return false;
    }
            
    @Override
    public SoundEffectType getDefaultSound(){
        return SoundEffectType.keys_long;        
    }
    
    @Override
    public boolean canPickUp(){
        return false;
    }
    
    /**
     * Picks a uniform index with Item.diceRoller, then removes and returns that key; null when the
     * ring is empty.
     */
    public Key getRandomKeyToDrop(){
        
        if(keyRing.size() > 0){

            int indexToRemove = Item.diceRoller.nextInt(keyRing.size());
            Key key = keyRing.get(indexToRemove);
            keyRing.remove(indexToRemove);
            return key;
        }else{
            return null;
        }        
    }
    
    @Override
    public String howToUseText(){
        return " ";
    }
    
    public boolean canUnlock(Item item){
        return findMatchingKey(item) >= 0;
    }
    
    /**
     * Index of the first key the item accepts, or -1 if none. Item.canUnlock accepts any key when
     * the item is unlocked, so an unlocked item matches index 0 whenever the ring holds a key.
     */
    public int findMatchingKey(Item item){
                
        for(int i=0; i<keyRing.size(); i++){
            if(item.canUnlock(keyRing.get(i))){
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Removes the key inside the loop and returns at once, so the shifted indices are never
     * visited. An already unlocked item accepts only a null key in Item.tryUnlock, so here it
     * returns false and keeps all keys, while canUnlock returns true.
     */
    public boolean tryUnlock(Item item){
                
        for(int i=0; i<keyRing.size(); i++){
            if(item.tryUnlock(keyRing.get(i))){
                keyRing.remove(i);
                return true;
            }
        }
        return false;
    }
    
    @Override
    public String[] getDescription(){
        
        // Three header lines plus one "- name" line per key, e.g. two keys give a five-line array.
        if(keyRing.size() > 0){
            String[] description = new String[keyRing.size() + 3];
            description[0] = "Keys can be used to open doors and chests.";
            description[1] = " ";
            description[2] = "You have the following key(s) in your Key Ring:";
                    
            for(int i=0; i<keyRing.size(); i++){
                description[i+3] = "- " + keyRing.get(i).getName();
            }
            return description;            
        }else{
            String[] description = new String[1];
            description[0] = "You have no keys in your key ring.";
            return description;
        }            
    }
    
    public void add(Key key){
        keyRing.add(key);
    }
    
    public int getSize(){
        return keyRing.size();
    }    
}
